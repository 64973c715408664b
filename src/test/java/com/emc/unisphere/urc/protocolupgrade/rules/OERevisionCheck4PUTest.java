/*
 * Checks OERevisionCheck4PU, which compares a system's block and file OE revisions with a catalog
 * of compatible pairs and with a minimum block revision given as the minBlockOERev param. Before
 * each case a catalog is written to a temporary file, and its path goes into the urc.catalog
 * system property. After each case the property is cleared, so one case's catalog cannot leak into
 * the next. Expected texts include table rows of the form block | file.
 */
package com.emc.unisphere.urc.protocolupgrade.rules;

import static com.emc.unisphere.urc.engine.rule.run.IRunRuleResult.RuleResultType.ACTION_REQUIRED;
import static com.emc.unisphere.urc.engine.rule.run.IRunRuleResult.RuleResultType.NO_ACTION_NEEDED;
import static com.emc.unisphere.urc.protocolupgrade.rules.SystemXml.assertResult;
import static com.emc.unisphere.urc.protocolupgrade.rules.SystemXml.message;

import com.emc.unisphere.urc.engine.rule.run.IRunRuleResult;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The catalog pairs 5.32.1 with 7.1.1, and 5.32.2, the latest block revision, with 7.1.2 and 7.1.3. */
public class OERevisionCheck4PUTest {

    /**
     * The minimum lies below every catalog block revision, so 5.31.9 falls under it while any 5.32
     * revision clears it.
     */
    private static final String MIN_BLOCK_REV = "5.32.0";

    @Before
    public void writeCatalog() throws Exception {
        _catalog("<catalog><pair model='VNX5300' block='5.32.1' file='7.1.1'/><pair model='VNX5300' block='5.32.2' file='7.1.2'/>"
            + "<pair model='VNX5300' block='5.32.2' file='7.1.3'/></catalog>");
    }

    @After
    public void clearCatalog() {
        // The property is process-wide, which is why it is cleared here rather than left for the
        // next test.
        System.clearProperty("urc.catalog");
    }

    private static void _catalog(String content) throws Exception {
        File file = File.createTempFile("catalog", ".xml");
        file.deleteOnExit();
        // A case that calls this again simply points the property at a newer file; deleteOnExit
        // removes each file only when the JVM ends.
        Files.writeString(file.toPath(), content);
        System.setProperty("urc.catalog", file.getPath());
    }

    private static IRunRuleResult _run(String model, String blockRev, boolean commitRequired, String fileRev)
        throws Exception {
        // The model serves as both source and target. commitRequired is written as the literal
        // true or false, and a file revision of "-" or a blank block revision is passed through as
        // given.
        return new SystemXml(model, 0, model, 2)
            .add("<software oe='block' revision='" + blockRev + "' commitRequired='" + commitRequired + "'/>")
            .add("<software oe='file' revision='" + fileRev + "'/>")
            .run(new OERevisionCheck4PU(), "minBlockOERev", MIN_BLOCK_REV);
    }

    @Test
    public void passesWithACompatibleCommittedPair() throws Exception {
        // 5.32.1 with 7.1.1 is a catalog pair with no commit pending, so the matched text and that
        // row are expected.
        assertResult(_run("VNX5300", "5.32.1", false, "7.1.1"), NO_ACTION_NEEDED,
            message("OE_REVISION_RULE_RESULT_MATCHED"), "5.32.1 | 7.1.1");
    }

    @Test
    public void aMissingMinimumIsAnInternalError() throws Exception {
        // With neither software nor param, the missing minimum is expected to decide the result,
        // giving the internal error rather than the no-block text.
        assertResult(new SystemXml().run(new OERevisionCheck4PU()), ACTION_REQUIRED,
            message("COMMON_RULE_INTERNAL_ERROR"), message("OE_REVISION_RULE_ACTION_GENERAL"));
    }

    @Test
    public void noBlockSoftwareOrRevision() throws Exception {
        // Only the param is set, so there is no block software and the row reads "Cannot be
        // determined". The second run shows an empty block revision counting the same as none.
        assertResult(new SystemXml().run(new OERevisionCheck4PU(), "minBlockOERev", MIN_BLOCK_REV), ACTION_REQUIRED,
            message("OE_REVISION_RULE_RESULT_NO_BLOCK_REV"), "Cannot be determined");
        assertResult(_run("VNX5300", "", false, "7.1.1"), ACTION_REQUIRED, message("OE_REVISION_RULE_RESULT_NO_BLOCK_REV"));
    }

    @Test
    public void noCatalogWhenUnavailableOrMalformed() throws Exception {
        // Clearing the property leaves no catalog file. A file that is not XML is then expected to
        // give the same no-catalog text, plus its action.
        clearCatalog();
        assertResult(_run("VNX5300", "5.32.1", false, "7.1.1"), ACTION_REQUIRED,
            message("OE_REVISION_RULE_RESULT_NO_CATALOG"));
        _catalog("not a catalog");
        assertResult(_run("VNX5300", "5.32.1", false, "7.1.1"), ACTION_REQUIRED,
            message("OE_REVISION_RULE_RESULT_NO_CATALOG"), message("OE_REVISION_RULE_ACTION_NO_CATALOG"));
    }

    @Test
    public void noFileRevisionSuggestsTheCompatibleOne() throws Exception {
        // With no file OE on 5.32.2 the suggestion is 7.1.3, the higher of the two file revisions
        // paired with it. 5.32.5 has no pair, so no file revision can be suggested.
        assertResult(_run("VNX5300", "5.32.2", false, "-"), ACTION_REQUIRED, message("OE_REVISION_RULE_RESULT_NO_FILE_REV"),
            message("OE_REVISION_RULE_ACTION_INSTALL_FILE_REV", "7.1.3"), "5.32.2 | Not available");
        assertResult(_run("VNX5300", "5.32.5", false, "-"), ACTION_REQUIRED,
            message("OE_REVISION_RULE_ACTION_NO_FILE_REV"));
    }

    @Test
    public void noHardwareModel() throws Exception {
        // An empty model gives the no-hardware-model text even though the revisions form a catalog
        // pair.
        assertResult(_run("", "5.32.1", false, "7.1.1"), ACTION_REQUIRED,
            message("OE_REVISION_RULE_RESULT_NO_HARDWARE_MODEL"));
    }

    @Test
    public void aModelTheCatalogLacksIsAnInternalError() throws Exception {
        // The catalog has no pair for VNX5500, and this is expected to count as an internal error
        // rather than a mismatch.
        assertResult(_run("VNX5500", "5.32.1", false, "7.1.1"), ACTION_REQUIRED, message("COMMON_RULE_INTERNAL_ERROR"));
    }

    @Test
    public void aBlockRevisionBelowTheMinimum() throws Exception {
        // 5.31.9 is below 5.32.0, so the result names both, and the action points to 5.32.2, the
        // highest block revision the catalog has for VNX5300.
        assertResult(_run("VNX5300", "5.31.9", false, "7.1.1"), ACTION_REQUIRED,
            message("OE_REVISION_RULE_RESULT_TOO_LEGACY_BLOCK_REV", "5.31.9", MIN_BLOCK_REV),
            message("OE_REVISION_RULE_ACTION_TOO_LEGACY_BLOCK_REV", "5.32.2"));
    }

    @Test
    public void aCompatiblePairWithACommitPending() throws Exception {
        // A matching pair whose block still needs a commit no longer passes, and the reference
        // names the block revision to commit.
        assertResult(_run("VNX5300", "5.32.1", true, "7.1.1"), ACTION_REQUIRED,
            message("OE_REVISION_RULE_RESULT_MATCHED_NOT_COMMITTED"), message("OE_REVISION_RULE_REF_COMMIT_REQUIRED", "5.32.1"));
    }

    @Test
    public void upgradesTheFileOnlyWhenTheBlockIsTheLatest() throws Exception {
        // 5.32.2 is the latest block and 7.1.0 is not paired with it, so only the file is
        // upgraded, to 7.1.3. With a commit pending, the texts become numbered steps: the upgrade
        // first, then the block commit.
        assertResult(_run("VNX5300", "5.32.2", false, "7.1.0"), ACTION_REQUIRED,
            message("OE_REVISION_RULE_RESULT_UPGRADE_FILE"),
            message("OE_REVISION_RULE_ACTION_UPGRADE_FILE", "7.1.3") + "\n" + message("OE_REVISION_RULE_ACTION_HINT_FILE"));
        assertResult(_run("VNX5300", "5.32.2", true, "7.1.0"), ACTION_REQUIRED,
            "2. " + message("OE_REVISION_RULE_NOT_COMMITTED"),
            "1. " + message("OE_REVISION_RULE_ACTION_UPGRADE_FILE", "7.1.3") + "\n2. "
                + message("OE_REVISION_RULE_ACTION_COMMIT_BLOCK"));
    }

    @Test
    public void offersTwoChoicesBelowTheLatestPair() throws Exception {
        // 5.32.1 is below the latest pair, so two choices are offered. The second upgrades the
        // file to 7.1.1, and the row 5.32.2 | 7.1.3 shows the latest pair. With a commit pending,
        // the second choice joins the upgrade with the commit.
        assertResult(_run("VNX5300", "5.32.1", false, "7.1.0"), ACTION_REQUIRED, message("OE_REVISION_RULE_ACTION_2_CHOICES"),
            "2. " + message("OE_REVISION_RULE_ACTION_UPGRADE_FILE", "7.1.1"), "5.32.2 | 7.1.3");
        assertResult(_run("VNX5300", "5.32.1", true, "7.1.0"), ACTION_REQUIRED,
            "2. " + message("OE_REVISION_RULE_NOT_COMMITTED"),
            "2. " + message("OE_REVISION_RULE_ACTION_UPGRADE_FILE_AND_COMMIT", "7.1.1"),
            message("OE_REVISION_RULE_REF_UPDATE_AND_COMMIT"));
    }

    @Test
    public void noCompatibleFileRevisionAtAll() throws Exception {
        // 5.32.5 has no pair, so even the installed 7.1.1 does not match, and the latest pair is
        // listed.
        assertResult(_run("VNX5300", "5.32.5", false, "7.1.1"), ACTION_REQUIRED, message("OE_REVISION_RULE_RESULT_NOT_MATCH"),
            "5.32.2 | 7.1.3");
    }
}
