package com.emc.unisphere.urc.protocolupgrade.rules;

import static com.emc.unisphere.urc.engine.rule.run.IRunRuleResult.RuleResultType.ACTION_REQUIRED;
import static com.emc.unisphere.urc.engine.rule.run.IRunRuleResult.RuleResultType.NO_ACTION_NEEDED;
import static com.emc.unisphere.urc.protocolupgrade.rules.SystemXml.assertResult;
import static com.emc.unisphere.urc.protocolupgrade.rules.SystemXml.message;
import static org.junit.Assert.assertFalse;

import com.emc.unisphere.urc.engine.rule.run.IRunRuleResult;

import org.junit.Test;

/** No data mover now; two ports per I/O module, at most eight on an SP. */
public class FreeFrontEndPortRule4PUTest {

    private static final String FREE_A = "<port sp='A' slot='0' inUse='false' enabled='true'/>";
    private static final String FREE_B = "<port sp='B' slot='0' inUse='false' enabled='true'/>";
    private static final String DISABLED_A = "<port sp='A' slot='0' inUse='false' enabled='false'/>";
    private static final String DISABLED_B = "<port sp='B' slot='0' inUse='false' enabled='false'/>";
    private static final String USED_A = "<port sp='A' slot='0' inUse='true' enabled='true'/>";
    private static final String USED_B = "<port sp='B' slot='0' inUse='true' enabled='true'/>";

    private static IRunRuleResult _run(String targetModel, int targetDataMovers, int slotsPerSP, String... ports)
        throws Exception {
        SystemXml system = new SystemXml("VNX5300", 0, targetModel, targetDataMovers).variable("$PORT_PER_SLIC", "2")
            .variable("$MAX_FC_PORT_IN_SLIC_" + targetModel, "8").variable("$SLIC_SLOTS_PER_SP", "" + slotsPerSP);
        for (String port : ports) {
            system.add(port);
        }
        return system.run(new FreeFrontEndPortRule4PU());
    }

    @Test
    public void passesWithEnoughFreeEnabledPorts() throws Exception {
        IRunRuleResult result = _run("VNX5300", 2, 3, FREE_A, FREE_B);
        assertResult(result, NO_ACTION_NEEDED, message("FREE_FRONT_END_PORT_RULE_PASS", 2, 2));
        assertFalse(result.toString().contains(message("FREE_FRONT_END_PORT_RULE_NOTE")));
    }
}
