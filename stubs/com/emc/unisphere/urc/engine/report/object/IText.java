// Stand-in for the rule engine: a text of a rule result; each one renders itself in toString().
package com.emc.unisphere.urc.engine.report.object;

public interface IText {
}
