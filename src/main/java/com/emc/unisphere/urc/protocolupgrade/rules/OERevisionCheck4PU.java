/*
 * Decides whether a storage system's block and file operating-environment revisions are fit for a
 * protocol upgrade, and builds the report result that says so. runRule reads the configured
 * minimum block revision, then the block revision, then syncs the VNX catalog, then reads the file
 * revision and the hardware model, and only then compares them. This order matters: the catalog
 * must be synced before the file-revision failure path can ask it for a compatible file revision,
 * and the too-old check needs the latest pair that the hardware model selects. Every exit returns
 * a DefaultRuleResult, and each one carries the current-revision table built at the start. The
 * table helpers and the two display-string helpers only format what runRule reports.
 */
package com.emc.unisphere.urc.protocolupgrade.rules;

import com.emc.unisphere.urc.engine.URCException;
import com.emc.unisphere.urc.engine.catalogapi.IURCVNXCatalogAPI;
import com.emc.unisphere.urc.engine.catalogapi.URCCatalogFormatException;
import com.emc.unisphere.urc.engine.catalogapi.VNXCatalogManager;
import com.emc.unisphere.urc.engine.common.BlockOERevision;
import com.emc.unisphere.urc.engine.common.FileOERevision;
import com.emc.unisphere.urc.engine.common.RevisionRelationType;
import com.emc.unisphere.urc.engine.logging.IURCLogger;
import com.emc.unisphere.urc.engine.logging.URCLoggerManager;
import com.emc.unisphere.urc.engine.report.object.ISubText;
import com.emc.unisphere.urc.engine.report.object.Numbering;
import com.emc.unisphere.urc.engine.report.object.Table;
import com.emc.unisphere.urc.engine.report.object.TableRow;
import com.emc.unisphere.urc.engine.report.object.TextContainer;
import com.emc.unisphere.urc.engine.report.object.TextWithLink;
import com.emc.unisphere.urc.engine.rule.run.AbstractURCRule;
import com.emc.unisphere.urc.engine.rule.run.DefaultRuleResult;
import com.emc.unisphere.urc.engine.rule.run.IRunRuleResult;
import com.emc.unisphere.urc.engine.variable.ExpressionParser;
import com.emc.unisphere.urc.engine.wrappers.Software;
import com.emc.unisphere.urc.engine.wrappers.URCWrapperHelper;

import java.util.List;

/**
 * Rule whose single entry point is runRule; every failure is turned into an ACTION_REQUIRED result
 * and never rethrown, so the caller always gets a result object.
 */
public class OERevisionCheck4PU extends AbstractURCRule {

    /**
     * Static logger shared by every instance; failures are logged here before the matching result
     * is returned.
     */
    private static IURCLogger _logger = URCLoggerManager.getUrcLogger(OERevisionCheck4PU.class);

    @Override
    public IRunRuleResult runRule() {

        // Starts as null and is filled in step by step; each value is checked before a later step
        // uses it.
        String hardwareModel = null;
        String blockRev = null;
        String fileRev = null;
        String minBlockRev = null;

        String latestBlockRev;
        String latestFileRev;

        // Built before any check, from separate lookups that never throw, so even the earliest
        // failure result can show the current revisions. A revision that can't be read appears as
        // the cannot-be-determined text, not as an error.
        ISubText currentRevTable = _createCurrentOEReferenceTable(_getBlockRevDisplayString(),
            _getFileRevDisplayString());

        String suggestedFileRev;

        /* Get min block revision requirement */
        try {
            // The minimum block revision comes from the rule parameter minBlockOERev; if the
            // parameter can't be read, the rule reports an internal error instead of a revision
            // problem.
            minBlockRev = getParamValueByName("minBlockOERev")
                .getValueAsString();
        } catch (URCException e) {
            _logger.exception(e);
            return new DefaultRuleResult(this, IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                getLocalizedMessageAsIText("COMMON_RULE_INTERNAL_ERROR"),
                getLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_GENERAL"), currentRevTable);
        }

        // One parser serves the block, file and hardware-model lookups below, so all three read
        // the same session.
        ExpressionParser expressionPaser = getURCSession().getExpressionPaser();

        /* Software block - Block OE revision rule */

        Software blockOESoftware = null;
        try {
            // A null software object or an empty revision is thrown as URCException, so all three
            // failure causes share one catch and one NO_BLOCK_REV result.
            blockOESoftware = URCWrapperHelper.getBlockOESoftware(expressionPaser);

            if (blockOESoftware == null) {
                throw new URCException("no block software");
            }

            blockRev = blockOESoftware.Revision();

            if (blockRev == null || blockRev.isEmpty()) {
                throw new URCException("no block revision in block software");
            }
        } catch (URCException e1) {

            _logger.exception("cannot get block OE revision", e1);
            return new DefaultRuleResult(this, IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                getLocalizedMessageAsIText("OE_REVISION_RULE_RESULT_NO_BLOCK_REV"),
                getLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_NO_BLOCK_REV"),
                currentRevTable);
        }

        /* Sync the VNX catalog */

        IURCVNXCatalogAPI vnxCatalog = VNXCatalogManager.getInstance().getVNXCatalogAPI();
        // Status of the online sync; only UNAVAILABLE stops the rule, so any other status goes on
        // with whatever catalog data is present.
        IURCVNXCatalogAPI.Status vnxCatalogSyncStatus;

        try {
            // Synced before any catalog query, including the compatible-revision lookup in the
            // file-revision catch block below.
            vnxCatalogSyncStatus = vnxCatalog.syncWithOnline();
            if (vnxCatalogSyncStatus == IURCVNXCatalogAPI.Status.UNAVAILABLE) {
                return new DefaultRuleResult(this, IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                    getLocalizedMessageAsIText("OE_REVISION_RULE_RESULT_NO_CATALOG"),
                    getLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_NO_CATALOG"),
                    currentRevTable);
            }
        } catch (URCCatalogFormatException e) {
            _logger.exception(e);
            return new DefaultRuleResult(this, IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                getLocalizedMessageAsIText("OE_REVISION_RULE_RESULT_NO_CATALOG"),
                getLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_NO_CATALOG"), currentRevTable);
        }

        /* get file revision */

        try {
            // Same pattern as the block lookup: null software, an empty revision or a bare "-" all
            // count as having no file revision.
            Software fileOESoftware = URCWrapperHelper.getFileOESoftware(expressionPaser);

            if (fileOESoftware == null) {
                throw new URCException("no file software");
            }

            fileRev = fileOESoftware.Revision();

            if (fileRev == null || fileRev.isEmpty()) {
                throw new URCException("no file revision in file software");
            }

            // A revision of "-" (after trimming) is treated as not installed. The display helper
            // shows it as not available rather than as undeterminable.
            if (fileRev.trim().equals("-")) {
                throw new URCException("no file revision in file software");
            }

        } catch (URCException e) {
            _logger.exception("cannot get file OE revision", e);
            // With no file revision, the catalog is asked for the highest file revision compatible
            // with the block revision already read. If one exists, the action message names it as
            // the revision to install; otherwise a generic action is given.
            suggestedFileRev = vnxCatalog.getMaxCompatibleFileRev(blockRev);

            if (suggestedFileRev != null) {
                return new DefaultRuleResult(this,
                    IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                    getLocalizedMessageAsIText("OE_REVISION_RULE_RESULT_NO_FILE_REV"),
                    getFormattedLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_INSTALL_FILE_REV",
                        suggestedFileRev), new TextContainer(currentRevTable,
                        getFormattedLocalizedMessageAsIText("OE_REVISION_RULE_REF_UPDATE")));
            } else {
                return new DefaultRuleResult(this, IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                    getLocalizedMessageAsIText("OE_REVISION_RULE_RESULT_NO_FILE_REV"),
                    getLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_NO_FILE_REV"),
                    new TextContainer(currentRevTable,
                        getFormattedLocalizedMessageAsIText("OE_REVISION_RULE_REF_UPDATE")));
            }
        }

        // Cleared so the variable carries no value from the failure path; it is set again from the
        // catalog after the compatibility check.
        suggestedFileRev = null;

        /* get hardware model (to identify latest block/file revision) */

        try {
            // The hardware model is needed only to look up the latest compatible block and file
            // pair below; an empty model is treated like a missing one.
            hardwareModel = URCWrapperHelper.getHardwareModel(expressionPaser);

            if (hardwareModel == null || hardwareModel.isEmpty()) {
                throw new URCException("no hardware model");
            }
        } catch (URCException e) {
            _logger.exception("cannot get hardware model", e);
            return new DefaultRuleResult(this, IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                getLocalizedMessageAsIText("OE_REVISION_RULE_RESULT_NO_HARDWARE_MODEL"),
                getLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_NO_HARDWARE_MODEL"),
                new TextContainer(currentRevTable,
                    getFormattedLocalizedMessageAsIText("OE_REVISION_RULE_REF_UPDATE")));
        }

        List<String> latestPair = null;
        // Expected as a two-element list, block revision at index 0 and file revision at index 1;
        // any other shape is reported as an internal error.
        latestPair = vnxCatalog.getLatestCompatible(hardwareModel);

        if (latestPair == null || latestPair.size() != 2) {
            return new DefaultRuleResult(this, IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                getLocalizedMessageAsIText("COMMON_RULE_INTERNAL_ERROR"),
                getLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_GENERAL"), currentRevTable);
        }

        latestBlockRev = latestPair.get(0);
        latestFileRev = latestPair.get(1);

        // Check whether the system has been too legacy

        if (BlockOERevision.compare(blockRev, minBlockRev) == RevisionRelationType.LESS_THAN) {

            // Reached when the block revision compares LESS_THAN the configured minimum. The
            // action suggests the latest block revision for this hardware model, so this check has
            // to follow the latest-pair lookup.
            return new DefaultRuleResult(this, IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                getFormattedLocalizedMessageAsIText("OE_REVISION_RULE_RESULT_TOO_LEGACY_BLOCK_REV",
                    blockRev, minBlockRev), getFormattedLocalizedMessageAsIText(
                    "OE_REVISION_RULE_ACTION_TOO_LEGACY_BLOCK_REV", latestBlockRev),
                new TextContainer(currentRevTable,
                    getFormattedLocalizedMessageAsIText("OE_REVISION_RULE_REF_UPDATE")));
        }

        // If the two OEs are compatible, the rule passes:
        if (vnxCatalog.isCompatible(blockRev, fileRev)) {

            // The revisions are compatible, but a block upgrade still waiting for commit keeps the
            // rule from passing; the reference text then covers both updating and committing.
            if (blockOESoftware.CommitRequired()) {

                return new DefaultRuleResult(this, IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                    getLocalizedMessageAsIText("OE_REVISION_RULE_RESULT_MATCHED_NOT_COMMITTED"),
                    getLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_COMMIT_BLOCK"),
                    new TextContainer(currentRevTable,
                        getFormattedLocalizedMessageAsIText("OE_REVISION_RULE_REF_UPDATE_AND_COMMIT")));
            }

            // The only NO_ACTION_NEEDED exit: the block is at or above the minimum, it is
            // compatible with the file revision, and no commit is pending.
            return new DefaultRuleResult(this, IRunRuleResult.RuleResultType.NO_ACTION_NEEDED,
                getLocalizedMessageAsIText("OE_REVISION_RULE_RESULT_MATCHED"),
                getLocalizedMessageAsIText("COMMON_RULE_PASS_ACTION"), currentRevTable);
        }

        // OEs are not compatible
        // file rev should be upgraded
        suggestedFileRev = vnxCatalog.getMaxCompatibleFileRev(blockRev);

        // if a compatible file is found
        if (suggestedFileRev != null) {
            // suggested file rev is the latest compatible one:
            if (BlockOERevision.compare(blockRev, latestBlockRev) == RevisionRelationType.EQUAL_TO
                && FileOERevision.compare(suggestedFileRev, latestFileRev) == RevisionRelationType.EQUAL_TO) {

                // Reached when the block revision equals the latest for this model and the
                // suggested file revision equals the latest file revision. Only the file side must
                // move, so a single action is given, with a commit step added to the numbered list
                // when one is pending.
                if (blockOESoftware.CommitRequired()) {

                    return new DefaultRuleResult(this, IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                        new Numbering(getConstructedTextWithLink("OE_REVISION_RULE_RESULT_UPGRADE_FILE"),
                            getConstructedTextWithLink("OE_REVISION_RULE_NOT_COMMITTED")),
                        new TextContainer(new Numbering(
                            (TextWithLink) getFormattedLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_UPGRADE_FILE",
                                suggestedFileRev),
                            (TextWithLink) getLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_COMMIT_BLOCK")),
                            getConstructedTextWithLink("OE_REVISION_RULE_ACTION_HINT_FILE")),
                        new TextContainer(currentRevTable,
                            getConstructedTextWithLink("OE_REVISION_RULE_REF_UPDATE")));

                }
                // Same case as above with no commit pending: one file-upgrade action plus a hint,
                // without numbering.
                return new DefaultRuleResult(this, IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                    getLocalizedMessageAsIText("OE_REVISION_RULE_RESULT_UPGRADE_FILE"),
                    new TextContainer(getFormattedLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_UPGRADE_FILE",
                        suggestedFileRev), getFormattedLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_HINT_FILE")),
                    new TextContainer(currentRevTable,
                        getFormattedLocalizedMessageAsIText("OE_REVISION_RULE_REF_UPDATE")));

            }
            // The suggested file revision is not the latest pair for this model. The action offers
            // two choices, with updating both recommended, and adds the latest-revision table for
            // reference. The commit variant changes the result text and the reference message.
            if (blockOESoftware.CommitRequired()) {
                return new DefaultRuleResult(
                    this,
                    IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                    new Numbering(getConstructedTextWithLink("OE_REVISION_RULE_RESULT_UPGRADE_FILE"),
                        getConstructedTextWithLink("OE_REVISION_RULE_NOT_COMMITTED")),
                    new TextContainer(
                        getLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_2_CHOICES"),
                        new Numbering(
                            getConstructedTextWithLink("OE_REVISION_RULE_ACTION_RECOMMEND_UPDATE_BOTH"),
                            (TextWithLink) getFormattedLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_UPGRADE_FILE_AND_COMMIT",
                                suggestedFileRev)),
                        getLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_HINT_BOTH")),
                    new TextContainer(currentRevTable,
                        _createLatestOEReferenceTable(latestBlockRev, latestFileRev),
                        getFormattedLocalizedMessageAsIText("OE_REVISION_RULE_REF_UPDATE_AND_COMMIT")));
            } else {
                // As the commit branch above, but without the not-committed item and with the
                // plain update reference.
                return new DefaultRuleResult(
                    this,
                    IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                    getLocalizedMessageAsIText("OE_REVISION_RULE_RESULT_UPGRADE_FILE"),
                    new TextContainer(
                        getLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_2_CHOICES"),
                        new Numbering(
                            getConstructedTextWithLink("OE_REVISION_RULE_ACTION_RECOMMEND_UPDATE_BOTH"),
                            (TextWithLink) getFormattedLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_UPGRADE_FILE",
                                suggestedFileRev)),
                        getLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_HINT_BOTH")),
                    new TextContainer(currentRevTable,
                        _createLatestOEReferenceTable(latestBlockRev, latestFileRev),
                        getFormattedLocalizedMessageAsIText("OE_REVISION_RULE_REF_UPDATE")));
            }
        }

        // No compatible file revision is found
        else {
            // The catalog has no file revision compatible with this block revision, so no upgrade
            // target can be named; only the latest pair is shown for reference.
            return new DefaultRuleResult(this, IRunRuleResult.RuleResultType.ACTION_REQUIRED,
                getLocalizedMessageAsIText("OE_REVISION_RULE_RESULT_NOT_MATCH"),
                getLocalizedMessageAsIText("OE_REVISION_RULE_ACTION_NOT_MATCH"),
                new TextContainer(currentRevTable,
                    _createLatestOEReferenceTable(latestBlockRev, latestFileRev),
                    getFormattedLocalizedMessageAsIText("OE_REVISION_RULE_REF_UPDATE")));
        }
    }

    // Table creation methods
    private ISubText _createCurrentOEReferenceTable(String blockRev, String fileRev) {
        // Header titles and column names come from localized messages; the table has one row, the
        // block revision first and then the file revision.
        Table table =
            new Table(getLocalizedMessage("OE_REVISION_RULE_REV_TITLE"), new String[] {
                getLocalizedMessage("OE_REVISION_RULE_BLOCK_REV"),
                getLocalizedMessage("OE_REVISION_RULE_FILE_REV")
            });

        // Values are inserted as given, so display strings such as the commit-required or
        // cannot-be-determined text appear in the cells unchanged.
        table.addTableRow(new TableRow(new String[] {
            blockRev, fileRev
        }));

        return table;
    }

    /**
     * Same layout as the current-revision table, but with the latest-revision titles; it is used
     * only on paths where the current pair is not the latest compatible one.
     */
    private ISubText _createLatestOEReferenceTable(String latestBlockRev, String latestFileRev) {
        Table table =
            new Table(getLocalizedMessage("OE_REVISION_RULE_LATEST_REV_TITLE"), new String[] {
                getLocalizedMessage("OE_REVISION_RULE_LATEST_BLOCK_REV"),
                getLocalizedMessage("OE_REVISION_RULE_LATEST_FILE_REV")
            });
        table.addTableRow(new TableRow(new String[] {
            latestBlockRev, latestFileRev
        }));
        return table;
    }

    /**
     * Runs its own block lookup, separate from runRule's, and returns text instead of throwing:
     * any missing value or URCException yields the cannot-be-determined string. This lets the
     * table be built before runRule's checks.
     */
    private String _getBlockRevDisplayString() {

        String result = null;

        ExpressionParser expressionPaser = getURCSession().getExpressionPaser();

        Software blockOESoftware = null;
        String blockRev = null;

        try {
            blockOESoftware = URCWrapperHelper.getBlockOESoftware(expressionPaser);

            if (blockOESoftware == null) {
                _logger.warning("no block software");
                return getCannotBeDeterminedAsString();
            }

            blockRev = blockOESoftware.Revision();

            if (blockRev == null || blockRev.isEmpty()) {
                _logger.warning("no block revision in block software");
                return getCannotBeDeterminedAsString();
            }

        } catch (URCException e1) {

            _logger.exception("can not get block OE revision", e1);
            return getCannotBeDeterminedAsString();
        }

        // With a pending commit, the revision is wrapped in the COMMIT_REQUIRED message; for
        // example, a readable revision with CommitRequired true is shown as that message formatted
        // with the revision, not as the bare revision.
        if (blockOESoftware.CommitRequired()) {
            result = getFormattedLocalizedMessage("OE_REVISION_RULE_REF_COMMIT_REQUIRED", blockRev);
        } else {
            result = blockRev;
        }

        return result;
    }

    /**
     * File counterpart of the block display helper, with the same fallbacks. It also distinguishes
     * a "-" revision, which runRule treats as missing.
     */
    private String _getFileRevDisplayString() {

        String result = null;
        // Reads the file software through a fresh parser lookup, the same as runRule, so both see
        // the same session state.
        ExpressionParser expressionPaser = getURCSession().getExpressionPaser();

        String fileRev = null;

        try {
            Software fileOESoftware = URCWrapperHelper.getFileOESoftware(expressionPaser);

            if (fileOESoftware == null) {
                _logger.warning("no file software");
                return getCannotBeDeterminedAsString();
            }
            fileRev = fileOESoftware.Revision();

            if (fileRev == null || fileRev.isEmpty()) {
                _logger.warning("no file revision in file software");

                return getCannotBeDeterminedAsString();
            }

            // A bare "-" returns the not-available text, while a null or empty revision returns
            // cannot-be-determined, so the table can tell "nothing installed" apart from "lookup
            // failed".
            if (fileRev.trim().equals("-")) {
                return getNotAvailableFullAsString();
            } else {
                result = fileRev;
            }

        } catch (URCException e1) {

            // Lookup failures are logged as exceptions, while a null software object or an empty
            // revision is only a warning; all three return the same text.
            _logger.exception("can not get file OE revision", e1);

            return getCannotBeDeterminedAsString();
        }

        return result;
    }
}
