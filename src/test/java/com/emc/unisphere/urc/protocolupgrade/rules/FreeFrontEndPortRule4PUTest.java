/*
 * Checks FreeFrontEndPortRule4PU, which weighs the ports the target's data movers need against the
 * free, enabled front-end ports and the I/O modules that empty slots could add. Each case runs a
 * VNX5300 with no data mover now, a given target model and data mover count, two ports per module,
 * at most eight per SP for the target model, and a chosen number of slots per SP. Each case then
 * lists its port elements. Expected texts carry the worked counts as message arguments.
 */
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

    /**
     * The six port elements all sit in slot 0 and differ only in SP, inUse and enabled, which
     * decide whether a port is free, free but disabled, or used.
     */
    private static final String FREE_A = "<port sp='A' slot='0' inUse='false' enabled='true'/>";
    private static final String FREE_B = "<port sp='B' slot='0' inUse='false' enabled='true'/>";
    private static final String DISABLED_A = "<port sp='A' slot='0' inUse='false' enabled='false'/>";
    private static final String DISABLED_B = "<port sp='B' slot='0' inUse='false' enabled='false'/>";
    private static final String USED_A = "<port sp='A' slot='0' inUse='true' enabled='true'/>";
    private static final String USED_B = "<port sp='B' slot='0' inUse='true' enabled='true'/>";

    private static IRunRuleResult _run(String targetModel, int targetDataMovers, int slotsPerSP, String... ports)
        throws Exception {
        // The max-port variable name ends with the target model, so the limit is defined only for
        // the model being run.
        SystemXml system = new SystemXml("VNX5300", 0, targetModel, targetDataMovers).variable("$PORT_PER_SLIC", "2")
            .variable("$MAX_FC_PORT_IN_SLIC_" + targetModel, "8").variable("$SLIC_SLOTS_PER_SP", "" + slotsPerSP);
        for (String port : ports) {
            system.add(port);
        }
        // Calling with no ports leaves the file without port data, which the last test relies on.
        return system.run(new FreeFrontEndPortRule4PU());
    }

    @Test
    public void passesWithEnoughFreeEnabledPorts() throws Exception {
        // Two data movers and two free enabled ports give the pass with 2 and 2, and three slots
        // per SP leave room, so the note must be absent.
        IRunRuleResult result = _run("VNX5300", 2, 3, FREE_A, FREE_B);
        assertResult(result, NO_ACTION_NEEDED, message("FREE_FRONT_END_PORT_RULE_PASS", 2, 2));
        assertFalse(result.toString().contains(message("FREE_FRONT_END_PORT_RULE_NOTE")));
    }

    @Test
    public void passCarriesTheNoteWhenNoPortWouldBeLeft() throws Exception {
        // One slot per SP, so no I/O module can be added and the two free ports are all there is.
        assertResult(_run("VNX5500", 2, 1, FREE_A, FREE_B), NO_ACTION_NEEDED,
            message("FREE_FRONT_END_PORT_RULE_NOTE") + "\n- " + message("FREE_FRONT_END_PORT_RULE_NO_MORE_DM"));
        // On a VNX5300 target the same ports expect the note followed directly by the mirror-view
        // text after a blank line, and never the no-more-data-mover text.
        IRunRuleResult atMaximum = _run("VNX5300", 2, 1, FREE_A, FREE_B);
        assertResult(atMaximum, NO_ACTION_NEEDED,
            "\n\n" + message("FREE_FRONT_END_PORT_RULE_NOTE") + message("FREE_FRONT_END_PORT_RULE_NO_MIRROR_VIEW"));
        assertFalse(atMaximum.toString().contains(message("FREE_FRONT_END_PORT_RULE_NO_MORE_DM")));
    }

    @Test
    public void requiresActionWhenTooFewFreePortsAreEnabled() throws Exception {
        // Two disabled ports give the none-enabled text with 2, 1 and 1. One free and one disabled
        // port give the unenabled-port text with the same numbers, plus the action to add the
        // missing port.
        assertResult(_run("VNX5300", 2, 3, DISABLED_A, DISABLED_B), ACTION_REQUIRED,
            message("FREE_FRONT_END_PORT_RULE_NONE_ENABLED_PORT", 2, 1, 1));
        assertResult(_run("VNX5300", 2, 3, FREE_A, DISABLED_B), ACTION_REQUIRED,
            message("FREE_FRONT_END_PORT_RULE_UNENABLED_PORT", 2, 1, 1),
            message("FREE_FRONT_END_PORT_RULE_MISSING_PORT_ACTION"));
    }

    @Test
    public void asksForEnoughModulesRoundedUp() throws Exception {
        // 4 ports needed, 1 free: 3 more at 2 a module make 2 modules on each SP.
        assertResult(_run("VNX5700", 4, 3, FREE_A, USED_B), ACTION_REQUIRED,
            message("FREE_FRONT_END_PORT_RULE_WARNING1", 4, 1), message("FREE_FRONT_END_PORT_RULE_ACTION1", 4));
    }

    /**
     * In the first run, the third argument of WARNING2, 6, is the 2 free ports plus the 4 that new
     * modules bring, and ACTION2 asks for those 4.
     */
    @Test
    public void modulesCoveringPartOfTheNeed() throws Exception {
        // 8 ports needed, 2 free; two empty slots on each SP give 4 more.
        assertResult(_run("VNX7500", 8, 3, FREE_A, FREE_B), ACTION_REQUIRED,
            message("FREE_FRONT_END_PORT_RULE_WARNING2", 8, 2, 6), message("FREE_FRONT_END_PORT_RULE_ACTION2", 4),
            message("FREE_FRONT_END_PORT_RULE_NOTE"));
        // With one slot per SP no module fits. WARNING3 gets 8 needed, 2 free and 2, and ACTION3
        // gets 6, the ports still missing, and 2.
        assertResult(_run("VNX7500", 8, 1, FREE_A, FREE_B), ACTION_REQUIRED,
            message("FREE_FRONT_END_PORT_RULE_WARNING3", 8, 2, 2), message("FREE_FRONT_END_PORT_RULE_ACTION3", 6, 2));
    }

    @Test
    public void failsBelowTheTargetMinimumEvenWithModules() throws Exception {
        // Both ports are in use and one slot per SP allows no module, so 8 needed against 0 free
        // gives the failure texts rather than a warning.
        assertResult(_run("VNX7500", 8, 1, USED_A, USED_B), ACTION_REQUIRED,
            message("FREE_FRONT_END_PORT_RULE_FAILURE", 8, 0), message("FREE_FRONT_END_PORT_RULE_FAILURE_ACTION", 8));
    }

    @Test
    public void noPortDataIsAnInternalError() throws Exception {
        // No port element at all is expected to give the internal error with manual instructions,
        // not a count of zero free ports.
        assertResult(_run("VNX5300", 2, 3), ACTION_REQUIRED, message("COMMON_RULE_INTERNAL_ERROR"),
            message("FREE_FRONT_END_PORT_RULE_MANUAL_INSTRUCTION"));
    }
}
