/*
 * Totals the capacity of unbound disks and reports either a pass or a recommendation to add space,
 * with a table of the free disks. runRule walks the disk list once and collects the unbound disks
 * and their summed capacity. It picks the result type from that total and builds detail text: the
 * table, a footer and a reference link when unbound disks exist, otherwise just the link. A
 * URCException gives an action-required internal-error result.
 */
package com.emc.unisphere.urc.protocolupgrade.rules;

import com.emc.unisphere.urc.engine.URCException;
import com.emc.unisphere.urc.engine.logging.IURCLogger;
import com.emc.unisphere.urc.engine.logging.URCLoggerManager;
import com.emc.unisphere.urc.engine.report.object.ISubText;
import com.emc.unisphere.urc.engine.report.object.IText;
import com.emc.unisphere.urc.engine.report.object.NewLine;
import com.emc.unisphere.urc.engine.report.object.Table;
import com.emc.unisphere.urc.engine.report.object.TableRow;
import com.emc.unisphere.urc.engine.report.object.TextContainer;
import com.emc.unisphere.urc.engine.report.object.TextWithLink;
import com.emc.unisphere.urc.engine.rule.run.AbstractURCRule;
import com.emc.unisphere.urc.engine.rule.run.DefaultRuleResult;
import com.emc.unisphere.urc.engine.rule.run.IRunRuleResult;
import com.emc.unisphere.urc.engine.wrappers.Disk;
import com.emc.unisphere.urc.engine.wrappers.URCWrapperHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserDiskSpaceCheck extends AbstractURCRule {
    private IURCLogger _logger = URCLoggerManager.getUrcLogger(UserDiskSpaceCheck.class);

    public IRunRuleResult runRule() {
        try {
            List<Disk> disks = URCWrapperHelper.getDisks(this.getExpressionParser());
            List<Disk> freeDisks = new ArrayList<Disk>();
            // Running total in GB over unbound disks only. It is also passed as the first argument
            // of the pass message.
            int freeSpace = 0;
            Iterator<Disk> diskIterator = disks.iterator();

            while(diskIterator.hasNext()) {
                Disk disk = diskIterator.next();
                // Disks that are not unbound are skipped and add nothing to the total or the
                // table.
                if(disk.isUnboundDisk()) {
                    _logger.debug("free disk, bus: " + disk
                            .Bus() + ", enclosure: " + disk.Enclosure() + ", slot: " + disk.getBankSlotString());
                    freeSpace += disk.CapacityInGBs();
                    freeDisks.add(disk);
                }
            }

            IRunRuleResult.RuleResultType resultType;
            ISubText resultText;
            ISubText actionText;
            // The decision rests on total capacity, not on disk count. Unbound disks of 600 and
            // 300 GB give freeSpace 900, and the pass message receives {900, 2}.
            if(freeSpace == 0) {
                resultType = IRunRuleResult.RuleResultType.ACTION_RECOMMENDED;
                resultText = this.getLocalizedMessageAsIText("DISK_SPACE_CHECK_RULE_WARNING_RESULT_NO_SPACE");
                actionText = this.getLocalizedMessageAsIText("DISK_SPACE_CHECK_RULE_NO_SPACE_ACTION");
            } else {
                resultType = IRunRuleResult.RuleResultType.NO_ACTION_NEEDED;
                resultText = this.getFormattedLocalizedMessageAsIText("DISK_SPACE_CHECK_RULE_PASS_RESULT_SPACE_AVAILABLE", new Object[]{freeSpace, freeDisks.size()});
                actionText = this.getLocalizedMessageAsIText("COMMON_RULE_PASS_ACTION");
            }

            IText text = null;
            TextWithLink refText = new TextWithLink(this.getLocalizedMessage("DISK_SPACE_CHECK_RULE_REF"));
            // This depends on the count, not the capacity, so unbound disks whose capacities sum
            // to zero still get a table under the no-space warning.
            if(freeDisks.size() > 0) {
                String title = this.getLocalizedMessage("DISK_SPACE_CHECK_RULE_UNBOUND_DISK_TABLE_TITLE");
                String[] headers = new String[]{this.getLocalizedMessage("DISK_SPACE_CHECK_RULE_UNBOUND_DISK_TABLE_HEADER_BUS"), this.getLocalizedMessage("DISK_SPACE_CHECK_RULE_UNBOUND_DISK_TABLE_HEADER_ENCLOSURE"), this.getLocalizedMessage("DISK_SPACE_CHECK_RULE_UNBOUND_DISK_TABLE_HEADER_SLOT"), this.getLocalizedMessage("DISK_SPACE_CHECK_RULE_UNBOUND_DISK_TABLE_HEADER_CAPACITY")};
                Table table = new Table(title, headers);

                // at most the first 10 free disks are listed
                for(int i = 0; i < freeDisks.size()
                        && i < 10; ++i) {
                    Disk freeDisk = freeDisks.get(i);
                    String[] rows = new String[]{String.valueOf(freeDisk.Bus()),
                                    String.valueOf(freeDisk.Enclosure()),
                                    freeDisk.getBankSlotString(),
                                    String.valueOf(freeDisk.CapacityInGBs()) };
                    table.addTableRow(new TableRow(rows));
                }

                TextWithLink footer = new TextWithLink(this.getLocalizedMessage("DISK_SPACE_CHECK_RULE_UNBOUND_DISK_TABLE_FOOTER"));
                // Order in the report: the table, its footer, a line break, then the reference
                // link.
                text = new TextContainer(new ISubText[]{table, footer, new NewLine(), refText});
            } else {
                // With no unbound disks, the detail holds only the reference link.
                text = refText;
            }

            return new DefaultRuleResult(this, resultType, resultText, actionText, text);
        } catch (URCException e) {
            // Any URCException from loading disks is logged and turned into an action-required
            // result with the not-available placeholder.
            this._logger.exception(e);
            return DefaultRuleResult
                    .createRuleResultActionRequired(this, this.getLocalizedMessage("COMMON_RULE_INTERNAL_ERROR"),
                            this.getLocalizedMessage("DISK_SPACE_CHECK_RULE_MANUAL_INSTRUCTION"),
                            this.getNotAvailableShortAsString());
        }
    }
}
