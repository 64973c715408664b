/*
 * Checks UserDiskSpaceCheck, which totals the capacity of unbound disks and lists them as bus |
 * enclosure | slot | GB rows. Every disk here sits on bus 0, enclosure 1, so the slot picks out a
 * row.
 */
package com.emc.unisphere.urc.protocolupgrade.rules;

import static com.emc.unisphere.urc.engine.rule.run.IRunRuleResult.RuleResultType.ACTION_RECOMMENDED;
import static com.emc.unisphere.urc.engine.rule.run.IRunRuleResult.RuleResultType.NO_ACTION_NEEDED;
import static com.emc.unisphere.urc.protocolupgrade.rules.SystemXml.assertResult;
import static com.emc.unisphere.urc.protocolupgrade.rules.SystemXml.message;
import static org.junit.Assert.assertFalse;

import com.emc.unisphere.urc.engine.rule.run.IRunRuleResult;

import org.junit.Test;

public class UserDiskSpaceCheckTest {

    private static String _disk(int slot, int capacityGB, boolean unbound) {
        return "<disk bus='0' enclosure='1' slot='" + slot + "' capacityGB='" + capacityGB + "' unbound='" + unbound + "'/>";
    }

    @Test
    public void totalsTheUnboundDisks() throws Exception {
        // The bound 900 GB disk is left out, so 300 + 200 gives 500 GB over 2 disks, and slot 2
        // appears as its own row.
        assertResult(new SystemXml().add(_disk(0, 900, false)).add(_disk(1, 300, true)).add(_disk(2, 200, true))
            .run(new UserDiskSpaceCheck()), NO_ACTION_NEEDED, message("DISK_SPACE_CHECK_RULE_PASS_RESULT_SPACE_AVAILABLE", 500, 2),
            "0 | 1 | 2 | 200");
    }

    @Test
    public void noUnboundDiskOnlyRecommendsAction() throws Exception {
        // With no unbound disk the result only recommends action instead of requiring it.
        assertResult(new SystemXml().add(_disk(0, 900, false)).run(new UserDiskSpaceCheck()), ACTION_RECOMMENDED,
            message("DISK_SPACE_CHECK_RULE_WARNING_RESULT_NO_SPACE"));
    }

    @Test
    public void moreThanTenUnboundDisksAreAllTotalledButTenListed() throws Exception {
        SystemXml system = new SystemXml();
        // Eleven 10 GB disks fill slots 0 to 10.
        for (int slot = 0; slot < 11; slot++) {
            system.add(_disk(slot, 10, true));
        }
        IRunRuleResult result = system.run(new UserDiskSpaceCheck());
        // The total covers all eleven disks, 110 GB, yet only the row for slot 9 appears and the
        // row for slot 10 does not, so at most ten rows are listed.
        assertResult(result, NO_ACTION_NEEDED, message("DISK_SPACE_CHECK_RULE_PASS_RESULT_SPACE_AVAILABLE", 110, 11),
            "0 | 1 | 9 | 10");
        assertFalse(result.toString().contains("0 | 1 | 10 | 10"));
    }
}
