/*
 * Rule that always returns action required, with a header followed by a bullet list of manual
 * steps. The steps come from the comma-separated keys in the "messageKeys" parameter. Keys that
 * are blank or localize to the empty string are dropped. A parameter error replaces the list with
 * the internal-error key.
 */
package com.emc.unisphere.urc.protocolupgrade.rules;

import com.emc.unisphere.urc.engine.URCException;
import com.emc.unisphere.urc.engine.report.object.Bullet;
import com.emc.unisphere.urc.engine.report.object.ISubText;
import com.emc.unisphere.urc.engine.report.object.TextContainer;
import com.emc.unisphere.urc.engine.report.object.TextWithLink;
import com.emc.unisphere.urc.engine.rule.run.AbstractURCRule;
import com.emc.unisphere.urc.engine.rule.run.DefaultRuleResult;
import com.emc.unisphere.urc.engine.rule.run.IRunRuleResult;

import java.util.ArrayList;
import java.util.List;

public class ManualCheck extends AbstractURCRule {

    public IRunRuleResult runRule(){
        List<String> steps = new ArrayList<String>();
        /*
         * get the value of "messageKeys", which should be list of message keys separated by comma.
         * Just split the list and then append related step messages sequentially.
         */
        List<String> messageKeys = new ArrayList<String>();
		try {
			messageKeys.addAll(this.getParamValueByName("messageKeys").getValueAsList(","));
		} catch (URCException e) {
			// The fallback key passes through the same filter below, so it shows as a single
			// bullet only if it localizes to non-empty text.
			messageKeys.add("COMMON_RULE_INTERNAL_ERROR");
		}
        
        
        for(String msg : messageKeys){
            // The empty check is made on the untrimmed localized text, while the trimmed text is
            // what gets stored.
            if(msg != null && msg.trim().length() != 0 && !getLocalizedMessage(msg).equals("") ){
                steps.add(getLocalizedMessage(msg).trim());
            }
        }
        
        Bullet howWhat_bullets = new Bullet(steps);
        // The same empty container serves as both the second and the third result text.
        TextContainer whyInState = new TextContainer("");        
        TextContainer howWhat_text = new TextContainer(new ISubText[]{new TextWithLink(getLocalizedMessage("MANUAL_RULE_HEADER")), howWhat_bullets});
        return new DefaultRuleResult(this, IRunRuleResult.RuleResultType.ACTION_REQUIRED, howWhat_text, whyInState,whyInState);
    }

}
