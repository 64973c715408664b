// Stand-in for the rule engine: an empty line inside a TextContainer.
package com.emc.unisphere.urc.engine.report.object;

public class NewLine implements ISubText {

    public String toString() {
        return "";
    }
}
