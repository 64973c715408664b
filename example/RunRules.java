// The host's part: loads a system file, runs each of its rules and prints the result.
import com.emc.unisphere.urc.engine.URCSession;
import com.emc.unisphere.urc.engine.rule.run.AbstractURCRule;

import java.io.File;
import java.util.Map;

public class RunRules {

    public static void main(String[] args) throws Exception {
        URCSession session = new URCSession(new File(args[0]));
        for (Map.Entry<String, Map<String, String>> rule : session.getRules().entrySet()) {
            AbstractURCRule urcRule = (AbstractURCRule) Class.forName(rule.getKey()).getDeclaredConstructor().newInstance();
            urcRule.init(session, rule.getValue());
            System.out.println(urcRule.runRule() + "\n");
        }
    }
}
