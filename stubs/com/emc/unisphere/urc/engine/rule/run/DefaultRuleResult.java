// Stand-in for the rule engine: a rule's result type with its three texts.
package com.emc.unisphere.urc.engine.rule.run;

import com.emc.unisphere.urc.engine.report.object.IText;
import com.emc.unisphere.urc.engine.report.object.TextWithLink;

public class DefaultRuleResult implements IRunRuleResult {

    private final AbstractURCRule _rule;
    private final RuleResultType _resultType;
    private final IText _howWhat;
    private final IText _whatToDo;
    private final IText _pointTo;

    public DefaultRuleResult(AbstractURCRule rule, RuleResultType resultType, IText howWhat, IText whatToDo,
        IText pointTo) {
        _rule = rule;
        _resultType = resultType;
        _howWhat = howWhat;
        _whatToDo = whatToDo;
        _pointTo = pointTo;
    }

    public DefaultRuleResult(AbstractURCRule rule, RuleResultType resultType, String howWhat, String whatToDo,
        String pointTo) {
        this(rule, resultType, new TextWithLink(howWhat), new TextWithLink(whatToDo), new TextWithLink(pointTo));
    }

    public static DefaultRuleResult createRuleResultActionRequired(AbstractURCRule rule, String howWhat,
        String whatToDo, String pointTo) {
        return new DefaultRuleResult(rule, RuleResultType.ACTION_REQUIRED, howWhat, whatToDo, pointTo);
    }

    public static DefaultRuleResult createRuleResultManualCheckRequired(AbstractURCRule rule, String howWhat,
        String whatToDo, String pointTo) {
        return new DefaultRuleResult(rule, RuleResultType.MANUAL_CHECK_REQUIRED, howWhat, whatToDo, pointTo);
    }

    public RuleResultType getResultType() {
        return _resultType;
    }

    public String toString() {
        return "[" + _rule.getClass().getSimpleName() + "] " + _resultType + "\nResult: " + _howWhat
            + "\nTo do: " + _whatToDo + "\nSee: " + _pointTo;
    }
}
