/*
 * Checks DomainCheck on the number of values in the $systems variable. Two values pass, three
 * require action, and three names written as one comma-joined attribute are still expected to
 * pass.
 */
package com.emc.unisphere.urc.protocolupgrade.rules;

import static com.emc.unisphere.urc.engine.rule.run.IRunRuleResult.RuleResultType.ACTION_REQUIRED;
import static com.emc.unisphere.urc.engine.rule.run.IRunRuleResult.RuleResultType.NO_ACTION_NEEDED;
import static com.emc.unisphere.urc.protocolupgrade.rules.SystemXml.assertResult;
import static com.emc.unisphere.urc.protocolupgrade.rules.SystemXml.message;

import org.junit.Test;

public class DomainCheckTest {

    @Test
    public void passesWithTwoSystems() throws Exception {
        // Each value element is one system, so two of them count as a pair of systems.
        assertResult(new SystemXml().add("<variable name='$systems'><value>APM001</value><value>APM002</value></variable>")
            .run(new DomainCheck()), NO_ACTION_NEEDED, message("DOMIAN_CHECK_RULE_RESULT_SINGLE_SYSTEM"));
    }

    @Test
    public void requiresActionWithThreeSystems() throws Exception {
        assertResult(new SystemXml().add("<variable name='$systems'><value>A</value><value>B</value><value>C</value></variable>")
            .run(new DomainCheck()), ACTION_REQUIRED, message("DOMAIN_CHECK_RULE_RESULT_MULTI_SYSTEM"),
            message("DOMAIN_CHECK_RULE_RESULT_MULTI_SYSTEM_ACTION"));
    }

    @Test
    public void systemsNotGivenAsAnArrayKeepThePass() throws Exception {
        // Written through variable(), $systems is a single value attribute rather than value
        // children, and the test expects a pass although the text names three systems.
        assertResult(new SystemXml().variable("$systems", "A,B,C").run(new DomainCheck()), NO_ACTION_NEEDED,
            message("DOMIAN_CHECK_RULE_RESULT_SINGLE_SYSTEM"));
    }
}
