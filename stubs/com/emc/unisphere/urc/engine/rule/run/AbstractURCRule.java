// Stand-in for the rule engine: the base of every rule plug-in.
package com.emc.unisphere.urc.engine.rule.run;

import com.emc.unisphere.urc.engine.SystemConfiguration;
import com.emc.unisphere.urc.engine.URCException;
import com.emc.unisphere.urc.engine.URCSession;
import com.emc.unisphere.urc.engine.report.object.ISubText;
import com.emc.unisphere.urc.engine.report.object.TextWithLink;
import com.emc.unisphere.urc.engine.variable.ExpressionParser;
import com.emc.unisphere.urc.engine.variable.VariableParseException;
import com.emc.unisphere.urc.engine.variable.valueObject.IValueObject;
import com.emc.unisphere.urc.engine.variable.valueObject.PlainValueObject;

import java.text.MessageFormat;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class AbstractURCRule {

    private URCSession _session;
    private Map<String, String> _params;

    public abstract IRunRuleResult runRule();

    /** The host hands the rule its session and its params before it runs it. */
    public void init(URCSession session, Map<String, String> params) {
        _session = session;
        _params = params;
    }

    protected URCSession getURCSession() {
        return _session;
    }

    protected ExpressionParser getExpressionParser() {
        return _session.getExpressionPaser();
    }

    protected SystemConfiguration getTargetConfiguration() {
        return _session.getTargetConfiguration();
    }

    protected IValueObject parseVariable(String name) throws VariableParseException {
        return getExpressionParser().parseVariableExpression(name);
    }

    protected PlainValueObject getParamValueByName(String name) throws URCException {
        String value = _params.get(name);
        if (value == null) {
            throw new URCException("no parameter " + name + " for " + getClass().getSimpleName());
        }
        return new PlainValueObject(value);
    }

    /** The key's text in the bundle "messages" of the rule's package; "" for a blank or unknown key. */
    protected String getLocalizedMessage(String key) {
        if (key == null || key.trim().isEmpty()) {
            return "";
        }
        try {
            return ResourceBundle.getBundle(getClass().getPackageName() + ".messages").getString(key);
        } catch (MissingResourceException e) {
            return "";
        }
    }

    protected String getFormattedLocalizedMessage(String key, Object... arguments) {
        return MessageFormat.format(getLocalizedMessage(key), arguments);
    }

    protected ISubText getLocalizedMessageAsIText(String key) {
        return new TextWithLink(getLocalizedMessage(key));
    }

    protected ISubText getFormattedLocalizedMessageAsIText(String key, Object... arguments) {
        return new TextWithLink(getFormattedLocalizedMessage(key, arguments));
    }

    protected TextWithLink getConstructedTextWithLink(String key) {
        return new TextWithLink(getLocalizedMessage(key));
    }

    protected String getNotAvailableShortAsString() {
        return "N/A";
    }

    protected String getNotAvailableFullAsString() {
        return "Not available";
    }

    protected String getCannotBeDeterminedAsString() {
        return "Cannot be determined";
    }
}
