package com.emc.unisphere.urc.protocolupgrade.rules;

import com.emc.unisphere.urc.engine.report.object.ISubText;
import com.emc.unisphere.urc.engine.rule.run.AbstractURCRule;
import com.emc.unisphere.urc.engine.rule.run.DefaultRuleResult;
import com.emc.unisphere.urc.engine.rule.run.IRunRuleResult;

import java.util.HashMap;

/**
 * Always returns a manual-check result. It carries rack-space guidance for known models and a
 * no-definition message for any other model.
 */
public class RackSpaceCheck extends AbstractURCRule {

    private static int FileMaxCSs = 2;

    /**
     * Each value is {min DMs, max DMs}. A model missing from the map makes both getters return -1.
     */
    public static HashMap<String, int[]> FileMinMaxDMsbyHW = new HashMap<String, int[]>();

    /**
     * Rack space for the DMs, indexed by DM count 0 to 8. Each pair of DMs shares a step, e.g. 3
     * DMs gives 4. The largest max DM count in the map must not exceed 8.
     */
    private static int[] FileRackSpace = {
        0, 2, 2, 4, 4, 6, 6, 8, 8
    };

    public static final Integer FILE_RACK_SPACE_NO_DEF = -1;

    static {
        FileMinMaxDMsbyHW.put("VNX5300", new int[] {
            1, 2
        }); // HW, min DMs, max DMs
        FileMinMaxDMsbyHW.put("VNX5500", new int[] {
            1, 3
        });
        FileMinMaxDMsbyHW.put("VNX5700", new int[] {
            2, 4
        });
        FileMinMaxDMsbyHW.put("VNX7500", new int[] {
            2, 8
        });
    }

    @Override
    public IRunRuleResult runRule() {

        ISubText reqsText = null;
        ISubText verifyText = null;
        ISubText maxConfigText = null;

        String hwModel = getTargetConfiguration().getHwModel();
        int currentDM = getTargetConfiguration().getNumOfDataMover();

        int maxDM = getMaxDMsbyHW(hwModel);
        int currentRack = getFileRackSpace(hwModel, currentDM);
        int maxRack = getFileRackSpace(hwModel);

        // -1 from getMaxDMsbyHW marks an unknown model.
        if (maxDM != -1 && currentRack != FILE_RACK_SPACE_NO_DEF && maxRack != FILE_RACK_SPACE_NO_DEF) {
            reqsText = getLocalizedMessageAsIText("RACK_SPACE_RULE_REQS");
            verifyText = getFormattedLocalizedMessageAsIText("RACK_SPACE_RULE_VERIFY", currentRack);

            // The max-config hint appears only when the current layout is smaller than the full
            // one; otherwise the text is empty.
            if (currentRack < maxRack) {
                maxConfigText = getFormattedLocalizedMessageAsIText("RACK_SPACE_RULE_MAX_CONFIG", maxDM, maxRack);
            } else {
                maxConfigText = getLocalizedMessageAsIText("");
            }

            return new DefaultRuleResult(this, IRunRuleResult.RuleResultType.MANUAL_CHECK_REQUIRED, reqsText, verifyText,
                maxConfigText);

        }

        // There are no definitions of hwModel

        return DefaultRuleResult.createRuleResultManualCheckRequired(
            this,
            getFormattedLocalizedMessage("RACK_SPACE_RULE_NO_DEFINITION", hwModel), // Description
                                                                                    // for
                                                                                    // hwModel
            "", "");

    }

    public static int getMinDMsbyHW(String hwModel) {
        try {
            // An unknown model yields a null array, and the exception on indexing it becomes -1.
            return FileMinMaxDMsbyHW.get(hwModel)[0];
        } catch (Exception e) {
            return -1;
        }

    }

    public static int getMaxDMsbyHW(String hwModel) {
        try {
            return FileMinMaxDMsbyHW.get(hwModel)[1];
        } catch (Exception e) {
            return -1;
        }

    }

    /**
     * It returns max possible rack space for the platform including all CS and all DMs.
     * 
     * @param hwModel
     *            : string of hardware model
     * @return integer: returns number of rack space for full configuration.
     */
    public static int getFileRackSpace(String hwModel) {
        // -1 stands for the maximum DM and CS counts.
        return getFileRackSpace(hwModel, -1, -1);
    }

    /**
     * It returns necessary rack space for maximum number of CS and specified number of DM.
     * 
     * @param hwModel
     *            : string of hardware model
     * @param numDMs
     *            : integer of number of DM
     * @return integer: returns the specified number of rack space including max CS and number of DMs.
     */
    public static int getFileRackSpace(String hwModel, int numDMs) {
        return getFileRackSpace(hwModel, numDMs, -1);
    }

    /**
     * It returns necessary rack space for specified numbers of CS and DM.
     * 
     * @param hwModel
     *            : string of hardware model
     * @param numDMs
     *            : integer of number of DM
     * @param numCSs
     *            : integer of number of CS
     * @return integer: returns the specified number of rack space including number of DMs and CS.
     */
    public static int getFileRackSpace(String hwModel, int numDMs, int numCSs) {
        int rackSpace = 0;

        int maxDM = getMaxDMsbyHW(hwModel);
        int maxCS = FileMaxCSs;

        // Checked before the -1 defaults are applied. numDMs must be -1 or between 0 and maxDM for
        // the table lookup below.
        if (maxDM < 0 || maxCS < 0 || (numDMs > maxDM) || (numCSs > maxCS)) {
            return FILE_RACK_SPACE_NO_DEF;
        }

        if (numDMs == -1) {
            numDMs = maxDM;
        }

        if (numCSs == -1) {
            numCSs = maxCS;
        }

        // For example, VNX5500 with 3 DMs and the default 2 CSs gives 2 + 4 = 6. A full VNX7500
        // gives 2 + 8 = 10.
        rackSpace = numCSs + FileRackSpace[numDMs];

        return rackSpace;
    }

}
