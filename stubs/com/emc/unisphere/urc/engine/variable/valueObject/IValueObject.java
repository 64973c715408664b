// Stand-in for the rule engine: the value of a variable or a rule parameter.
package com.emc.unisphere.urc.engine.variable.valueObject;

public interface IValueObject {

    String getValueAsString();
}
