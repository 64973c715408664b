/*
 * Checks that every storage processor sits on the same IPv4 subnet, and also on the same IPv6
 * subnet when IPv6 is on, then reports the result with per-processor address tables. runRule loads
 * the processors and asks _isIpv6EnabledOnSystem whether any of them has IPv6 on. It then compares
 * each processor with the first one, builds the tables with _createIpv4Config and
 * _createIpv6Config, and picks a pass or action-required result. A missing or empty processor
 * list, or a URCException, gives the shared internal-error result.
 */
package com.emc.unisphere.urc.protocolupgrade.rules;

import com.emc.unisphere.urc.engine.URCException;
import com.emc.unisphere.urc.engine.logging.IURCLogger;
import com.emc.unisphere.urc.engine.logging.URCLoggerManager;
import com.emc.unisphere.urc.engine.report.object.ISubText;
import com.emc.unisphere.urc.engine.report.object.Table;
import com.emc.unisphere.urc.engine.report.object.TableRow;
import com.emc.unisphere.urc.engine.report.object.TextContainer;
import com.emc.unisphere.urc.engine.rule.run.AbstractURCRule;
import com.emc.unisphere.urc.engine.rule.run.DefaultRuleResult;
import com.emc.unisphere.urc.engine.rule.run.IRunRuleResult;
import com.emc.unisphere.urc.engine.wrappers.StorageProcessor;
import com.emc.unisphere.urc.engine.wrappers.URCWrapperHelper;

import java.util.List;

public class SameSubNetRule extends AbstractURCRule
{

    private IURCLogger _logger = URCLoggerManager.getUrcLogger(this);

    @Override
    public IRunRuleResult runRule()
    {
        // Built before the try so that the empty-list return and the URCException handler both
        // return this same action-required result with the manual instruction.
        IRunRuleResult errorResult = DefaultRuleResult.createRuleResultActionRequired(this,
                getLocalizedMessage("COMMON_RULE_INTERNAL_ERROR"), getLocalizedMessage("SAME_SUB_NET_RULE_MANUAL_INSTRUCTION"), "");
        try
        {
            List<StorageProcessor> storageProcessors = URCWrapperHelper.getStorageProcessors(getExpressionParser());
            // With no processors there is nothing to compare, so this is an internal error rather
            // than a pass.
            if (storageProcessors == null || storageProcessors.size() == 0)
            {
                _logger.error("No storage prcoessor(s) loaded.");
                return errorResult;
            }
            boolean allIpv4InSameSubNet = true;
            boolean allIpv6InSameSubNet = true;

            StorageProcessor referenceSp = null;
            boolean isIpv6EnabledOnSystem = _isIpv6EnabledOnSystem(storageProcessors);

            for (StorageProcessor currentSp : storageProcessors)
            {
                // The first processor in the list becomes the reference. Every later processor is
                // compared only with it, never with the others.
                if (referenceSp == null)
                {
                    referenceSp = currentSp;
                }
                else
                {
                    // The &= keeps the flag false once any comparison fails. For SPs A, B and C
                    // where only C is on another IPv4 subnet, A against B leaves it true and A
                    // against C turns it false.
                    allIpv4InSameSubNet &= referenceSp.isIpv4inSameSubNet(currentSp);
                    // SP to SP have to be in the same sub-net for all IPV6 configs in the system.
                    if (isIpv6EnabledOnSystem)
                    {
                        // When no processor has IPv6 on, this flag stays true, so only IPv4
                        // decides the outcome.
                        allIpv6InSameSubNet &= referenceSp.isIpv6InSameSubNet(currentSp);
                    }
                }
            }

            IRunRuleResult report = null;
            TextContainer ipConfigTables = null;
            // The IPv4 table is always shown. The IPv6 table follows it only when some processor
            // has IPv6 on.
            if (isIpv6EnabledOnSystem)
            {
                ipConfigTables = new TextContainer(
                        new ISubText[] { _createIpv4Config(storageProcessors), _createIpv6Config(storageProcessors) });
            }
            else
            {
                ipConfigTables = new TextContainer(new ISubText[] { _createIpv4Config(storageProcessors) });
            }
            // With a single processor the loop only sets the reference, so both flags stay true
            // and the rule passes.
            if (allIpv4InSameSubNet && allIpv6InSameSubNet)
            {
                report = new DefaultRuleResult(this, IRunRuleResult.RuleResultType.NO_ACTION_NEEDED,
                        getLocalizedMessageAsIText("SAME_SUB_NET_RULE_PASS_RESULT"),
                        getLocalizedMessageAsIText("COMMON_RULE_PASS_ACTION"), ipConfigTables);
            }
            else
            {
                report = new DefaultRuleResult(this, IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                        getLocalizedMessageAsIText("SAME_SUB_NET_RULE_FAIL_RESULT"),
                        getLocalizedMessageAsIText("SAME_SUB_NET_RULE_FAIL_ACTION"), ipConfigTables);
            }
            return report;
        }
        catch (URCException e)
        {
            _logger.exception(e);
            return errorResult;
        }
    }

    /**
     * Returns true if any processor reports IPv6 on. The || short-circuit stops calling
     * isIpv6Enabled after the first true.
     */
    private boolean _isIpv6EnabledOnSystem(List<StorageProcessor> storageProcessors)
    {
        boolean isIpv6Supported = false;
        for (StorageProcessor storageProcessor : storageProcessors)
        {
            isIpv6Supported = isIpv6Supported || storageProcessor.isIpv6Enabled();
        }
        return isIpv6Supported;
    }

    /**
     * One row per processor, in list order: its name, IPv4 address and subnet mask.
     */
    private Table _createIpv4Config(List<StorageProcessor> storageProcessors)
    {
        String[] headers = { getLocalizedMessage("SAME_SUB_NET_RULE_IP_ADD_TABLE_HEADER_SP"),
                getLocalizedMessage("SAME_SUB_NET_RULE_IP_ADD_TABLE_HEADER_IP_ADD"),
                getLocalizedMessage("SAME_SUB_NET_RULE_IP_ADD_TABLE_HEADER_NETMASK") };
        Table table = new Table(getLocalizedMessage("SAME_SUB_NET_RULE_IP_ADD_TABLE_TITLE_IPV4"), headers);
        for (StorageProcessor storageProcessor : storageProcessors)
        {
            String[] values = { storageProcessor.Name(), storageProcessor.IPAddress(), storageProcessor.SubnetMask() };
            table.addTableRow(new TableRow(values));
        }
        return table;
    }

    /**
     * Same row order as the IPv4 table but with no netmask column, listing each processor's IPv6
     * address.
     */
    private Table _createIpv6Config(List<StorageProcessor> storageProcessors)
    {
        String[] headers = { getLocalizedMessage("SAME_SUB_NET_RULE_IP_ADD_TABLE_HEADER_SP"),
                getLocalizedMessage("SAME_SUB_NET_RULE_IP_ADD_TABLE_HEADER_IP_ADD") };
        Table table = new Table(getLocalizedMessage("SAME_SUB_NET_RULE_IP_ADD_TABLE_TITLE_IPV6"), headers);
        for (StorageProcessor storageProcessor : storageProcessors)
        {
            String[] values = { storageProcessor.Name(), storageProcessor.IPv6Address() };
            table.addTableRow(new TableRow(values));
        }
        return table;
    }

}
