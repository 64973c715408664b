/*
 * Rule that reports whether a software package, named by a session variable, is installed on the
 * system. It reads the package name and a site name from two variables, builds the missing-package
 * texts first, then asks URCWrapperHelper for the package. Only a non-null lookup switches the
 * result to a pass with the installed message. Any parse or lookup exception is logged and leaves
 * the action-required result in place.
 */
package com.emc.unisphere.urc.protocolupgrade.rules;

import com.emc.unisphere.urc.engine.URCException;
import com.emc.unisphere.urc.engine.logging.IURCLogger;
import com.emc.unisphere.urc.engine.logging.URCLoggerManager;
import com.emc.unisphere.urc.engine.rule.run.AbstractURCRule;
import com.emc.unisphere.urc.engine.rule.run.DefaultRuleResult;
import com.emc.unisphere.urc.engine.rule.run.IRunRuleResult;
import com.emc.unisphere.urc.engine.variable.VariableParseException;
import com.emc.unisphere.urc.engine.wrappers.Software;
import com.emc.unisphere.urc.engine.wrappers.URCWrapperHelper;

public class BTUPrepCheck extends AbstractURCRule {
    private IURCLogger _logger = URCLoggerManager.getUrcLogger(this);
    @Override
    public IRunRuleResult runRule() {

        // Action required is the default, so a failed variable parse or a failed lookup ends as a
        // failure rather than a pass.
        IRunRuleResult.RuleResultType resultType = IRunRuleResult.RuleResultType.ACTION_REQUIRED;
        String packageName = "" ;
        String siteName= "" ;
        
        try {
            packageName = parseVariable("$PU_DEFAULT_BTU_PREP_PKGNAME").getValueAsString();
            siteName = parseVariable("$PU_DEFAULT_BTU_PREP_PKG_SITE_NAME").getValueAsString();
        } catch (VariableParseException e) {
            _logger.exception(e);
        }
        
        // The missing-package texts are built before the lookup so they stand as the result unless
        // the package is found; siteName is still the empty string here if parsing failed.
        String howWhat = getFormattedLocalizedMessage("BTU_PREP_RULE_MISSING", new Object[]{siteName});
        String whatToDo = getLocalizedMessage("BTU_PREP_RULE_INSTALL");
        String pointTo = getLocalizedMessage("BTU_PREP_RULE_REF");

        Software btuPrepSoftware = null;
        try {
            // If the name variable failed to parse, packageName is the empty string when it
            // reaches this lookup.
            btuPrepSoftware = URCWrapperHelper.getSoftwareByName(packageName, getExpressionParser());
        } catch (URCException e) {
            _logger.exception(e);
        }
        if (btuPrepSoftware != null) {
            // 1) BTUr present on system => rule passes
            resultType = IRunRuleResult.RuleResultType.NO_ACTION_NEEDED;
            howWhat = getFormattedLocalizedMessage("BTU_PREP_RULE_INSTALLED", new Object[]{siteName});
            whatToDo = getLocalizedMessage("COMMON_RULE_PASS_ACTION");
            pointTo = getNotAvailableShortAsString();
        }

        return new DefaultRuleResult(this, resultType, howWhat, whatToDo, pointTo);
    }
}
