// Stand-in for the rule engine: what a rule's run gives back.
package com.emc.unisphere.urc.engine.rule.run;

public interface IRunRuleResult {

    enum RuleResultType {
        NO_ACTION_NEEDED, ACTION_RECOMMENDED, ACTION_REQUIRED, MANUAL_CHECK_REQUIRED
    }

    RuleResultType getResultType();
}
