// Stand-in for the rule engine: a plain line of text.
package com.emc.unisphere.urc.engine.report.object;

public class TextWithLink implements ISubText {

    private final String _text;

    public TextWithLink(String text) {
        _text = text;
    }

    public String toString() {
        return _text;
    }
}
