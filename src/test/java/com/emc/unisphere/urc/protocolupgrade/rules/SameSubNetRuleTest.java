package com.emc.unisphere.urc.protocolupgrade.rules;

import static com.emc.unisphere.urc.engine.rule.run.IRunRuleResult.RuleResultType.ACTION_REQUIRED;
import static com.emc.unisphere.urc.engine.rule.run.IRunRuleResult.RuleResultType.NO_ACTION_NEEDED;
import static com.emc.unisphere.urc.protocolupgrade.rules.SystemXml.assertResult;
import static com.emc.unisphere.urc.protocolupgrade.rules.SystemXml.message;

import com.emc.unisphere.urc.engine.rule.run.IRunRuleResult;

import org.junit.Test;

public class SameSubNetRuleTest {

    private static String _sp(String name, String ip, String ipv6) {
        // The mask is the same for every SP, so subnets differ only by address, and an empty ipv6
        // means the SP has none.
        return "<sp name='" + name + "' ip='" + ip + "' mask='255.255.255.0' ipv6='" + ipv6 + "'/>";
    }

    private static IRunRuleResult _run(String... sps) throws Exception {
        SystemXml system = new SystemXml();
        for (String sp : sps) {
            system.add(sp);
        }
        return system.run(new SameSubNetRule());
    }

    @Test
    public void passesInOneSubnet() throws Exception {
        assertResult(_run(_sp("SPA", "192.0.2.10", ""), _sp("SPB", "192.0.2.11", "")), NO_ACTION_NEEDED,
            message("SAME_SUB_NET_RULE_PASS_RESULT"), "SPB | 192.0.2.11 | 255.255.255.0");
    }

    @Test
    public void requiresActionInDifferentSubnets() throws Exception {
        assertResult(_run(_sp("SPA", "192.0.2.10", ""), _sp("SPB", "198.51.100.11", "")), ACTION_REQUIRED,
            message("SAME_SUB_NET_RULE_FAIL_RESULT"), message("SAME_SUB_NET_RULE_FAIL_ACTION"));
    }

    @Test
    public void oneDifferingSPInTheMiddleKeepsTheFailure() throws Exception {
        // The differing SP sits between two that match, so comparing only the first and last SP
        // would miss it.
        assertResult(_run(_sp("SPA", "192.0.2.10", ""), _sp("SPB", "198.51.100.11", ""), _sp("SPC", "192.0.2.12", "")),
            ACTION_REQUIRED, message("SAME_SUB_NET_RULE_FAIL_RESULT"));
    }

    @Test
    public void ipv6OnOneSPIsComparedAndListed() throws Exception {
        // Only SPA has IPv6; this is expected to fail and to add an IPv6 table with SPA's address,
        // prefix included.
        assertResult(_run(_sp("SPA", "192.0.2.10", "2001:db8::10/64"), _sp("SPB", "192.0.2.11", "")), ACTION_REQUIRED,
            message("SAME_SUB_NET_RULE_IP_ADD_TABLE_TITLE_IPV6"), "SPA | 2001:db8::10/64");
    }

    @Test
    public void noSPDataIsAnInternalError() throws Exception {
        // With no sp element the internal error and the manual instructions are expected.
        assertResult(_run(), ACTION_REQUIRED, message("COMMON_RULE_INTERNAL_ERROR"),
            message("SAME_SUB_NET_RULE_MANUAL_INSTRUCTION"));
    }
}
