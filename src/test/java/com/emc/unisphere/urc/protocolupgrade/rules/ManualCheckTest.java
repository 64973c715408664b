/*
 * Checks ManualCheck, which turns its messageKeys param, a comma-separated list of bundle keys,
 * into a header followed by one "- " line per key, with ACTION_REQUIRED in each case here.
 */
package com.emc.unisphere.urc.protocolupgrade.rules;

import static com.emc.unisphere.urc.engine.rule.run.IRunRuleResult.RuleResultType.ACTION_REQUIRED;
import static com.emc.unisphere.urc.protocolupgrade.rules.SystemXml.assertResult;
import static com.emc.unisphere.urc.protocolupgrade.rules.SystemXml.message;

import org.junit.Test;

public class ManualCheckTest {

    @Test
    public void listsTheStepsOfTheMessageKeys() throws Exception {
        assertResult(new SystemXml().run(new ManualCheck(), "messageKeys", "BTU_PREP_RULE_INSTALL,DISK_SPACE_CHECK_RULE_REF"),
            ACTION_REQUIRED, message("MANUAL_RULE_HEADER") + "\n- " + message("BTU_PREP_RULE_INSTALL") + "\n- "
                + message("DISK_SPACE_CHECK_RULE_REF") + "\n");
    }

    @Test
    public void skipsBlankAndUnknownKeysInOrder() throws Exception {
        // A blank entry and a key absent from the bundle are expected to add no line, and the
        // remaining keys keep their given order.
        assertResult(new SystemXml().run(new ManualCheck(), "messageKeys", "DISK_SPACE_CHECK_RULE_REF, ,NO_SUCH_KEY,BTU_PREP_RULE_INSTALL"),
            ACTION_REQUIRED, message("MANUAL_RULE_HEADER") + "\n- " + message("DISK_SPACE_CHECK_RULE_REF") + "\n- "
                + message("BTU_PREP_RULE_INSTALL") + "\n");
    }

    @Test
    public void missingKeysGiveTheInternalErrorStep() throws Exception {
        // Without the param the only line under the header is the internal error text.
        assertResult(new SystemXml().run(new ManualCheck()), ACTION_REQUIRED,
            message("MANUAL_RULE_HEADER") + "\n- " + message("COMMON_RULE_INTERNAL_ERROR") + "\n");
    }
}
