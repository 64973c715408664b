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
        return new SystemXml("VNX5300", 0, targetModel, targetDataMovers).run(new RackSpaceCheck());
    }

    @Test
    public void belowTheMaximumGivesTheMaxConfigHint() throws Exception {
        // Two control stations and two data movers take 4 units; three data movers, the most, take 6.
        assertResult(_run("VNX5500", 2), MANUAL_CHECK_REQUIRED, message("RACK_SPACE_RULE_VERIFY", 4),
            message("RACK_SPACE_RULE_MAX_CONFIG", 3, 6));
    }
}
