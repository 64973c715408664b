package com.emc.unisphere.urc.protocolupgrade.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.emc.unisphere.urc.engine.URCSession;
import com.emc.unisphere.urc.engine.rule.run.AbstractURCRule;
import com.emc.unisphere.urc.engine.rule.run.IRunRuleResult;

import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Builds a small system file for a test, loads it through the session and runs a rule as the
 * example host does.
 */
final class SystemXml {

    private final StringBuilder _xml;

    /** A system of that model and data movers now, planned as the target model and data movers. */
    SystemXml(String model, int dataMovers, String targetModel, int targetDataMovers) {
        _xml = new StringBuilder("<system model='" + model + "' dataMovers='" + dataMovers + "'><target model='"
            + targetModel + "' dataMovers='" + targetDataMovers + "'/>");
    }

    SystemXml() {
        this("VNX5300", 0, "VNX5300", 2);
    }

    SystemXml add(String element) {
        _xml.append(element);
        return this;
    }

    SystemXml variable(String name, String value) {
        return add("<variable name='" + name + "' value='" + value + "'/>");
    }

    /** Writes the file with a &lt;rule&gt; of the given params (name, value, ...), loads it and runs the rule. */
    IRunRuleResult run(AbstractURCRule rule, String... params) throws Exception {
        StringBuilder ruleElement = new StringBuilder("<rule class='" + rule.getClass().getName() + "'>");
        for (int i = 0; i < params.length; i += 2) {
            ruleElement.append("<param name='" + params[i] + "' value='" + params[i + 1] + "'/>");
        }
        File file = File.createTempFile("system", ".xml");
        file.deleteOnExit();
        Files.writeString(file.toPath(), _xml + ruleElement.toString() + "</rule></system>");
        URCSession session = new URCSession(file);
        rule.init(session, session.getRules().get(rule.getClass().getName()));
        return rule.runRule();
    }

    /** The key's text in the rules' bundle, formatted as the rules format it. */
    static String message(String key, Object... arguments) {
        return MessageFormat.format(
            ResourceBundle.getBundle(SystemXml.class.getPackageName() + ".messages").getString(key), arguments);
    }

    static void assertResult(IRunRuleResult result, IRunRuleResult.RuleResultType resultType, String... texts) {
        assertEquals(result.toString(), resultType, result.getResultType());
        for (String text : texts) {
            assertTrue("no '" + text + "' in\n" + result, result.toString().contains(text));
        }
    }
}
