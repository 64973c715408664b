// Stand-in for the rule engine: a text that can stand inside a TextContainer.
package com.emc.unisphere.urc.engine.report.object;

public interface ISubText extends IText {
}
