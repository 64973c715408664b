/*
 * Checks RackSpaceCheck, which here always asks for a manual check and states the rack units the
 * target needs, counted from the target model and its data movers. The last test calls the static
 * getFileRackSpace directly in its one-, two- and three-argument forms.
 */
package com.emc.unisphere.urc.protocolupgrade.rules;

import static com.emc.unisphere.urc.engine.rule.run.IRunRuleResult.RuleResultType.MANUAL_CHECK_REQUIRED;
import static com.emc.unisphere.urc.protocolupgrade.rules.SystemXml.assertResult;
import static com.emc.unisphere.urc.protocolupgrade.rules.SystemXml.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.emc.unisphere.urc.engine.rule.run.IRunRuleResult;

import org.junit.Test;

public class RackSpaceCheckTest {

    private static IRunRuleResult _run(String targetModel, int targetDataMovers) throws Exception {
        // The source is fixed at VNX5300 with no data mover, so only the target changes the
        // expected units.
        return new SystemXml("VNX5300", 0, targetModel, targetDataMovers).run(new RackSpaceCheck());
    }

    @Test
    public void belowTheMaximumGivesTheMaxConfigHint() throws Exception {
        // Two control stations and two data movers take 4 units; three data movers, the most, take 6.
        assertResult(_run("VNX5500", 2), MANUAL_CHECK_REQUIRED, message("RACK_SPACE_RULE_VERIFY", 4),
            message("RACK_SPACE_RULE_MAX_CONFIG", 3, 6));
    }

    @Test
    public void atTheMaximumGivesNoHint() throws Exception {
        // VNX5300 with two data movers is expected to be at its maximum, so the hint, which would
        // read 2 and 4, must not appear.
        IRunRuleResult result = _run("VNX5300", 2);
        assertResult(result, MANUAL_CHECK_REQUIRED, message("RACK_SPACE_RULE_VERIFY", 4));
        assertFalse(result.toString().contains(message("RACK_SPACE_RULE_MAX_CONFIG", 2, 4)));
    }

    @Test
    public void tooManyDataMoversOrAnUnknownModelHaveNoDefinition() throws Exception {
        // Three data movers exceed what VNX5300 takes, and VNX9999 is unknown; both cases give the
        // no-definition text naming the model.
        assertResult(_run("VNX5300", 3), MANUAL_CHECK_REQUIRED, message("RACK_SPACE_RULE_NO_DEFINITION", "VNX5300"));
        assertResult(_run("VNX9999", 2), MANUAL_CHECK_REQUIRED, message("RACK_SPACE_RULE_NO_DEFINITION", "VNX9999"));
    }

    @Test
    public void fileRackSpaceInItsThreeForms() {
        // One argument gives 10 for VNX7500. VNX5500 with 3 data movers gives 6, the same 6 as in
        // the hint above, and 5 with a third argument of 1. Four data movers, or a third argument
        // of 3, give the no-definition value.
        assertEquals(10, RackSpaceCheck.getFileRackSpace("VNX7500"));
        assertEquals(6, RackSpaceCheck.getFileRackSpace("VNX5500", 3));
        assertEquals(5, RackSpaceCheck.getFileRackSpace("VNX5500", 3, 1));
        assertEquals(RackSpaceCheck.FILE_RACK_SPACE_NO_DEF.intValue(), RackSpaceCheck.getFileRackSpace("VNX5500", 4));
        assertEquals(RackSpaceCheck.FILE_RACK_SPACE_NO_DEF.intValue(), RackSpaceCheck.getFileRackSpace("VNX5500", 3, 3));
    }
}
