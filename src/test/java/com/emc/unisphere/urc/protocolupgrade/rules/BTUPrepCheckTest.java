/*
 * Checks BTUPrepCheck against small system files. Each case builds a file through SystemXml with
 * the package site variable set and adds one software element. It then runs the rule and matches
 * the result type and the bundle texts the result must contain.
 */
package com.emc.unisphere.urc.protocolupgrade.rules;

import static com.emc.unisphere.urc.engine.rule.run.IRunRuleResult.RuleResultType.ACTION_REQUIRED;
import static com.emc.unisphere.urc.engine.rule.run.IRunRuleResult.RuleResultType.NO_ACTION_NEEDED;
import static com.emc.unisphere.urc.protocolupgrade.rules.SystemXml.assertResult;
import static com.emc.unisphere.urc.protocolupgrade.rules.SystemXml.message;

import org.junit.Test;

public class BTUPrepCheckTest {

    /**
     * The site name is the same in every case, so the expected messages pass it as their argument;
     * each case decides for itself whether to set the package name variable.
     */
    private static SystemXml _system(String software) {
        return new SystemXml().variable("$PU_DEFAULT_BTU_PREP_PKG_SITE_NAME", "support.example.com").add(software);
    }

    @Test
    public void passesWhenThePackageIsInstalled() throws Exception {
        // The software name equals $PU_DEFAULT_BTU_PREP_PKGNAME, so the package counts as
        // installed.
        assertResult(_system("<software name='BTUPrep' revision='1.0'/>").variable("$PU_DEFAULT_BTU_PREP_PKGNAME", "BTUPrep")
            .run(new BTUPrepCheck()), NO_ACTION_NEEDED, message("BTU_PREP_RULE_INSTALLED", "support.example.com"));
    }

    @Test
    public void requiresActionWhenThePackageIsAbsent() throws Exception {
        assertResult(_system("<software name='Other' revision='1.0'/>").variable("$PU_DEFAULT_BTU_PREP_PKGNAME", "BTUPrep")
            .run(new BTUPrepCheck()), ACTION_REQUIRED, message("BTU_PREP_RULE_MISSING", "support.example.com"),
            message("BTU_PREP_RULE_INSTALL"));
    }

    @Test
    public void anUndefinedNameLeavesTheSiteUnreadAndRequiresAction() throws Exception {
        // The name variable is not set here, so the listed BTUPrep does not count. The expected
        // missing text carries an empty site argument even though the site variable is set.
        assertResult(_system("<software name='BTUPrep' revision='1.0'/>").run(new BTUPrepCheck()), ACTION_REQUIRED,
            message("BTU_PREP_RULE_MISSING", ""));
    }
}
