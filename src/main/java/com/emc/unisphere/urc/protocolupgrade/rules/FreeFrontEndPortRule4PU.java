/*
 * Rule that checks whether the source system has enough free front-end ports for the data movers
 * the upgrade adds, at one port per added data mover. runRule takes data mover counts from the
 * source and target configurations, the target model's minimum and maximum from RackSpaceCheck,
 * and port and slot figures from a SubSystem built on the expression parser. It then picks one
 * localized result: pass, ports not enabled, IO modules needed, modules cover only part of the
 * need, or failure. The private helpers count the modules needed, test whether ports end up
 * exactly used, and append the shared implication note. A URCException anywhere gives an
 * internal-error result with manual instructions.
 */
package com.emc.unisphere.urc.protocolupgrade.rules;

import com.emc.unisphere.urc.engine.URCException;
import com.emc.unisphere.urc.engine.logging.IURCLogger;
import com.emc.unisphere.urc.engine.logging.URCLoggerManager;
import com.emc.unisphere.urc.engine.report.object.Bullet;
import com.emc.unisphere.urc.engine.report.object.ISubText;
import com.emc.unisphere.urc.engine.report.object.TextContainer;
import com.emc.unisphere.urc.engine.report.object.TextWithLink;
import com.emc.unisphere.urc.engine.rule.run.AbstractURCRule;
import com.emc.unisphere.urc.engine.rule.run.DefaultRuleResult;
import com.emc.unisphere.urc.engine.rule.run.IRunRuleResult;
import com.emc.unisphere.urc.engine.variable.ExpressionParser;
import com.emc.unisphere.urc.engine.wrappers.PortConstants;
import com.emc.unisphere.urc.engine.wrappers.PortUIUtility;
import com.emc.unisphere.urc.engine.wrappers.SubSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks whether enough free front-end ports are available for the data movers
 * added by the protocol upgrade, taking free IO module slots into account.
 */
public class FreeFrontEndPortRule4PU extends AbstractURCRule {

    private IURCLogger _logger = URCLoggerManager.getUrcLogger(this);
    @Override
    public IRunRuleResult runRule() {
        try {
            int currentDM = 0;
            int targetDM = 0;
            int deltaDM = 0;
            int portsToAdded = 0;
            int leastFreeablePortsAfterAdded=0;
            int enabledFreePortNum = 0;
            // The initial 2 is overwritten from PortConstants before any use.
            int portsPerIoModule = 2;

            IRunRuleResult ruleResult = null;
            
            ExpressionParser parser = getExpressionParser();
            currentDM = getURCSession().getSourceConfiguration().getNumOfDataMover();
            String targetModel = getTargetConfiguration().getHwModel();
            targetDM = getTargetConfiguration().getNumOfDataMover();
            
            // The minimum sets the lower threshold for the partial-coverage branch; the maximum
            // only decides which form of the implication note is shown.
            int leastDM = RackSpaceCheck.getMinDMsbyHW(targetModel);
            int mostDMTarget = RackSpaceCheck.getMaxDMsbyHW(targetModel);
            boolean isTargetDMInMax = targetDM == mostDMTarget;
            
            // deltaDM is zero or negative when the target has no more data movers than the source;
            // portsToAdded is then at most zero, and the pass-before-upgrade branch is taken for
            // any non-negative free port count.
            deltaDM = targetDM -  currentDM ;
            portsToAdded = deltaDM;//dm:port = 1:1
            // Ports that must be added to reach the target model's minimum data mover count; for
            // example, leastDM 2 and currentDM 1 give 1.
            leastFreeablePortsAfterAdded = leastDM - currentDM;
           
            SubSystem ss = SubSystem.createSubSystem(parser);
            // freeablePorts decides whether the need can be met before the upgrade at all;
            // enabledFreePortNum decides whether it can be met without further port work.
            int freeablePorts =  ss.getFreePortNumber();
            enabledFreePortNum = ss.getFreeEnabledPortNumber();
            
           
            // The addable module count is limited both by empty slots and by the remaining FC port
            // capacity divided by ports per module, and the integer division rounds down. Example:
            // 3 empty slots, 8 max ports, 4 in use and 2 ports per module give min(3, 2) = 2, and
            // with 1 free port the ports after upgrade are 1 + 2*2 = 5.
            portsPerIoModule = PortConstants.getPortPerSlic(parser);
            // number of IO modules per SP that can still be added
            int addableIoModulesPerSP = Math.min (ss.getEmptySlotsNumberPerSP(), 
                    (PortConstants.getMaxFCPortInSlic(parser, targetModel) - ss.getIOPortsOnSlicInUseNumberPerSP())
                    /portsPerIoModule
                    );
                        
            //free = current free ports + ports of IO modules that can be added
            int freeablePortsAfterUpgrade = freeablePorts + addableIoModulesPerSP*portsPerIoModule;
                     
            if(freeablePorts>=portsToAdded){//pass before upgrade
                // True when the added ports exactly consume the post-upgrade free ports; even a
                // pass then carries the implication note.
                boolean isRuleFailedAfterUpgrade = _isPortsUsedupAfterUpgrade(freeablePortsAfterUpgrade, portsToAdded);
                // A pass needs the enabled free ports, not just the free ports, to cover the added
                // data movers.
                if(enabledFreePortNum >= portsToAdded){  
                    String howWhat = getFormattedLocalizedMessage("FREE_FRONT_END_PORT_RULE_PASS",
                            new Object[]{portsToAdded, enabledFreePortNum});
                    TextContainer textContainer = new TextContainer(howWhat);
                    if(isRuleFailedAfterUpgrade){
                    	_addImplicationMessage(textContainer,isTargetDMInMax);                         
                    }
                    return new DefaultRuleResult(this, IRunRuleResult.RuleResultType.NO_ACTION_NEEDED, textContainer,
                    								getLocalizedMessageAsIText("COMMON_RULE_PASS_ACTION"),
                    								PortUIUtility.createIOModulePortAddtionalRef(ss, 2));
                }else{
                	// The per-SP port counts go into the message, whose wording differs between no
                	// enabled free port and too few enabled ones.
                	int portNumberofSPA = ss.getPortNumberofSPA();
		        	int portNumberofSPB = ss.getPortNumberofSPB();
                    ISubText errorMsg = null;
		            if(enabledFreePortNum == 0){
		            	errorMsg = getFormattedLocalizedMessageAsIText("FREE_FRONT_END_PORT_RULE_NONE_ENABLED_PORT"
                                ,new Object[]{portsToAdded,portNumberofSPA,portNumberofSPB} );
		            }else{
		            	errorMsg = getFormattedLocalizedMessageAsIText("FREE_FRONT_END_PORT_RULE_UNENABLED_PORT"
		            			, new Object[]{portsToAdded,portNumberofSPA,portNumberofSPB});
		            }

                    TextContainer notesDescription = new TextContainer(new ISubText[]{errorMsg});
                    if(isRuleFailedAfterUpgrade){
                    	_addImplicationMessage(notesDescription, isTargetDMInMax);
                    }
                    
                    // The action is a lead sentence followed by three bulleted remedies appended
                    // to the same container.
                    TextContainer text = new TextContainer(new ISubText[]{getLocalizedMessageAsIText("FREE_FRONT_END_PORT_RULE_UNENABLED_PORT_ACTION")});
                    
                    Bullet bullet = new Bullet(new String[]{
                    		getLocalizedMessage("FREE_FRONT_END_PORT_RULE_UNINITIALIZED_PORT_ACTION")
                            ,getLocalizedMessage("FREE_FRONT_END_PORT_RULE_MISSING_PORT_ACTION")
                            ,getLocalizedMessage("FREE_FRONT_END_PORT_RULE_OTHER_PORT_ACTION")});
                    		text.append(bullet);
                    ruleResult = new DefaultRuleResult(this
                            , IRunRuleResult.RuleResultType.ACTION_REQUIRED
                            , notesDescription
                            , text
                            , PortUIUtility.createIOModulePortAddtionalRef(ss,6)
                            );
                 
                }
            }else{//not pass before upgrade
            
                // Current free ports fall short but modules cover the need. Example: 4 ports to
                // add, 1 free, 2 per module: _calculateIOModuleNeeded gives ceil(3/2) = 2, and the
                // message receives 2*2 = 4.
                if(freeablePortsAfterUpgrade>=portsToAdded){
                    String notesDescription = getFormattedLocalizedMessage("FREE_FRONT_END_PORT_RULE_WARNING1",
                            new Object[]{portsToAdded,freeablePorts});
                    TextContainer textContainer = new TextContainer(notesDescription);
                    if(_isPortsUsedupAfterUpgrade(freeablePortsAfterUpgrade, portsToAdded)){ //No extra port after upgrade
                    	_addImplicationMessage(textContainer, isTargetDMInMax);
                    }
                    int reqModulesInNumber = _calculateIOModuleNeeded(portsToAdded,freeablePorts);
                    ISubText whatToDo = getFormattedLocalizedMessageAsIText("FREE_FRONT_END_PORT_RULE_ACTION1",
                            new Object[]{2*reqModulesInNumber});
                    ruleResult = new DefaultRuleResult(this, IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                            textContainer ,
                            whatToDo,
                            PortUIUtility.createIOModulePortAddtionalRef(ss,7));
                }else if(freeablePortsAfterUpgrade < portsToAdded && freeablePortsAfterUpgrade >= leastFreeablePortsAfterAdded){
                    // When modules can still be added, the action offers 2*addableIoModulesPerSP;
                    // otherwise it reports the shortfall against current free ports and the
                    // reachable count.
                    if(addableIoModulesPerSP !=0){
                        String notesDescription = getFormattedLocalizedMessage("FREE_FRONT_END_PORT_RULE_WARNING2",
                                new Object[]{portsToAdded,freeablePorts,freeablePortsAfterUpgrade});
                        TextContainer notesTextContainer = new TextContainer(notesDescription);
                        _addImplicationMessage(notesTextContainer,isTargetDMInMax);
                        
                        ISubText whatToDo = getFormattedLocalizedMessageAsIText("FREE_FRONT_END_PORT_RULE_ACTION2",
                                new Object[]{2*addableIoModulesPerSP});
                        ruleResult = new DefaultRuleResult(this,IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                                notesTextContainer,
                                whatToDo,
                                PortUIUtility.createIOModulePortAddtionalRef(ss,7)
                                );
                    }else{
                        String notesDescription = getFormattedLocalizedMessage("FREE_FRONT_END_PORT_RULE_WARNING3",
                                new Object[]{portsToAdded,freeablePorts,freeablePortsAfterUpgrade});
                        TextContainer notesTextContainer = new TextContainer(notesDescription);
                        _addImplicationMessage(notesTextContainer, isTargetDMInMax);
                        
                        ISubText whatToDo = getFormattedLocalizedMessageAsIText("FREE_FRONT_END_PORT_RULE_ACTION3",
                                new Object[]{portsToAdded-freeablePorts,freeablePortsAfterUpgrade});
                        ruleResult = new DefaultRuleResult(this,IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                                notesTextContainer,
                                whatToDo,
                                PortUIUtility.createIOModulePortAddtionalRef(ss,2)
                        );
                    
                    }
                }else{
                    // Below even the minimum threshold: the failure texts report only the
                    // shortfall against the current free ports.
                    ISubText notesDescription = getFormattedLocalizedMessageAsIText("FREE_FRONT_END_PORT_RULE_FAILURE",
                            new Object[]{portsToAdded,freeablePorts});
                    
                    ISubText whatToDo = getFormattedLocalizedMessageAsIText("FREE_FRONT_END_PORT_RULE_FAILURE_ACTION",
                            new Object[]{portsToAdded-freeablePorts});
                    ruleResult = new DefaultRuleResult(this,IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                            notesDescription,
                            whatToDo,
                            PortUIUtility.createIOModulePortAddtionalRef(ss,3));
                
                }
            
            }
            // Every branch assigns ruleResult except the direct pass, which returns earlier.
            return ruleResult;
        } catch (URCException e) {
            // Covers URCExceptions from the configuration reads, SubSystem creation and
            // PortConstants calls alike.
            _logger.exception(e);
            return DefaultRuleResult.createRuleResultActionRequired(
                    this
                    , getLocalizedMessage("COMMON_RULE_INTERNAL_ERROR")//howWhat
                    , getLocalizedMessage("FREE_FRONT_END_PORT_RULE_MANUAL_INSTRUCTION")//whatToDo
                    , getNotAvailableShortAsString());//pointTo substitute
        }
    }

    /**
     * Returns 0 when current free ports suffice, otherwise the shortfall divided by ports per
     * module and rounded up; for example, 5 needed, 2 free and 2 per module give 1.5, then 2. It
     * reads ports per module again through the parser, so it must agree with the value used in
     * runRule.
     */
    private int _calculateIOModuleNeeded(int portsToAdded, int freeablePorts) {
        if(freeablePorts >= portsToAdded){
            return 0;
        }else{
            //round up to integer
            double ioNumFloat =(double) (portsToAdded - freeablePorts)/ 
                                           PortConstants.getPortPerSlic(getExpressionParser());
            return  (int) Math.ceil(ioNumFloat);
        }
    }

    private boolean _isPortsUsedupAfterUpgrade(int freeablePortsAfterUpgrade, int portsToAdded) {
        // Only exact equality counts; a surplus or a deficit both return false.
        return freeablePortsAfterUpgrade == portsToAdded;
    }

    /**
     * Appends the implication message to the given TextContainer.
     */
    private void _addImplicationMessage(TextContainer textContainer, boolean isTargetDMInMax) {
        String note = getLocalizedMessage("FREE_FRONT_END_PORT_RULE_NOTE");
        String noMirrorView = getLocalizedMessage("FREE_FRONT_END_PORT_RULE_NO_MIRROR_VIEW");
        ArrayList<String> bulletList = new ArrayList<String>();
        // Below the maximum data mover count, the note is followed by two bullets, one about
        // further data movers; at the maximum, a newline and the note joined with the no-mirror
        // text are appended, with no bullets.
        if(!isTargetDMInMax){
            textContainer.append(new TextWithLink(note));
            bulletList.add(getLocalizedMessage("FREE_FRONT_END_PORT_RULE_NO_MORE_DM"));
            bulletList.add(noMirrorView);
            textContainer.append(new Bullet(bulletList));
        }else{
            textContainer.appendNewline();
            textContainer.append(new TextWithLink(note.concat(noMirrorView)));            
        }
    }
}
