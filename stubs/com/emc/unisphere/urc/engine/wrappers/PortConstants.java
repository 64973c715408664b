// Stand-in for the rule engine: port figures read from the system file's variables.
package com.emc.unisphere.urc.engine.wrappers;

import com.emc.unisphere.urc.engine.URCException;
import com.emc.unisphere.urc.engine.variable.ExpressionParser;

public class PortConstants {

    /** $PORT_PER_SLIC; a missing or bad value is an unchecked error. */
    public static int getPortPerSlic(ExpressionParser parser) {
        try {
            return URCWrapperHelper._intVariable(parser, "$PORT_PER_SLIC");
        } catch (URCException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** $MAX_FC_PORT_IN_SLIC_ followed by the model. */
    public static int getMaxFCPortInSlic(ExpressionParser parser, String hwModel) throws URCException {
        return URCWrapperHelper._intVariable(parser, "$MAX_FC_PORT_IN_SLIC_" + hwModel);
    }
}
