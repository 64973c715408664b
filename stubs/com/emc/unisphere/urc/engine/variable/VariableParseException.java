// Stand-in for the rule engine: thrown for a variable that the system file does not define.
package com.emc.unisphere.urc.engine.variable;

import com.emc.unisphere.urc.engine.URCException;

public class VariableParseException extends URCException {

    public VariableParseException(String message) {
        super(message);
    }
}
