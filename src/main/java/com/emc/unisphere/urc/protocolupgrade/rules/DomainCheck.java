/*
 * Rule that counts the entries of the $systems variable and asks for action when there are more
 * than two. getDomains evaluates the variable through the session's expression parser, throws a
 * URCException for a non-array value, and collects the string value of each plain entry. runRule
 * compares that count with the limit. On a URCException only the message is logged, and the
 * default single-system pass result is returned.
 */
package com.emc.unisphere.urc.protocolupgrade.rules;

import com.emc.unisphere.urc.engine.URCException;
import com.emc.unisphere.urc.engine.logging.IURCLogger;
import com.emc.unisphere.urc.engine.logging.URCLoggerManager;
import com.emc.unisphere.urc.engine.report.object.ISubText;
import com.emc.unisphere.urc.engine.rule.run.AbstractURCRule;
import com.emc.unisphere.urc.engine.rule.run.DefaultRuleResult;
import com.emc.unisphere.urc.engine.rule.run.IRunRuleResult;
import com.emc.unisphere.urc.engine.variable.ExpressionParser;
import com.emc.unisphere.urc.engine.variable.valueObject.ArrayValueObject;
import com.emc.unisphere.urc.engine.variable.valueObject.IValueObject;
import com.emc.unisphere.urc.engine.variable.valueObject.PlainValueObject;

import java.util.ArrayList;
import java.util.List;

public class DomainCheck extends AbstractURCRule {

	private static final String VAR_SYSTEMS = "$systems";
	private static IURCLogger _logger = URCLoggerManager
			.getUrcLogger(DomainCheck.class);

	@Override
	public IRunRuleResult runRule() {
		ExpressionParser parser = getURCSession().getExpressionPaser();
		ISubText pointTo = getLocalizedMessageAsIText("");		

		// The pass texts are the defaults and are replaced only when more than two entries are
		// found, so an exception also yields a pass.
		IRunRuleResult.RuleResultType resultType = IRunRuleResult.RuleResultType.NO_ACTION_NEEDED;
		ISubText howWhat = getLocalizedMessageAsIText("DOMIAN_CHECK_RULE_RESULT_SINGLE_SYSTEM");
		ISubText whatToDo = getLocalizedMessageAsIText("COMMON_RULE_PASS_ACTION");
		try {
			// An empty list passes as well, since only a size above two changes the result.
			List<String> domains = getDomains(parser);
			//only pass if there's 1 system or 2 systems
			if (domains.size() > 2) {
				resultType = IRunRuleResult.RuleResultType.ACTION_REQUIRED;
				howWhat = getLocalizedMessageAsIText("DOMAIN_CHECK_RULE_RESULT_MULTI_SYSTEM");
				whatToDo = getLocalizedMessageAsIText("DOMAIN_CHECK_RULE_RESULT_MULTI_SYSTEM_ACTION");
			}
		} catch (URCException e) {
			_logger.error(e.getMessage());
		}
		return new DefaultRuleResult(this, resultType, howWhat,whatToDo, pointTo);
	}

	/**
	 * Returns the string of each array element that is a PlainValueObject and skips every other
	 * element kind, so skipped elements do not count toward the limit; for example, three plain
	 * entries plus one nested array give a list of three.
	 */
	private List<String> getDomains(ExpressionParser parser)
			throws URCException {
		IValueObject value = parser.parseVariableExpression(VAR_SYSTEMS);
		// The exception thrown here reaches runRule, which logs it and keeps the pass result.
		if (!(value instanceof ArrayValueObject)) {
			throw new URCException(
					"The valueObject should be an ArrayValueObject object");
		}

		ArrayValueObject arrayValueObject = (ArrayValueObject) value;
		int num = arrayValueObject.getLength();

		List<String> sourceConnectedSysList = new ArrayList<String>();
		for (int i = 0; i < num; i++) {
			IValueObject valueObject = arrayValueObject.getValueAt(i);
			if (valueObject instanceof PlainValueObject) {
				sourceConnectedSysList.add(valueObject.getValueAsString());
			}

		}

		return sourceConnectedSysList;

	}
}
