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

    private static final String MIN_BLOCK_REV = "5.32.0";

    @Before
    public void writeCatalog() throws Exception {
        _catalog("<catalog><pair model='VNX5300' block='5.32.1' file='7.1.1'/><pair model='VNX5300' block='5.32.2' file='7.1.2'/>"
            + "<pair model='VNX5300' block='5.32.2' file='7.1.3'/></catalog>");
    }

    @After
    public void clearCatalog() {
        System.clearProperty("urc.catalog");
    }

    private static void _catalog(String content) throws Exception {
        File file = File.createTempFile("catalog", ".xml");
        file.deleteOnExit();
        Files.writeString(file.toPath(), content);
        System.setProperty("urc.catalog", file.getPath());
    }

    private static IRunRuleResult _run(String model, String blockRev, boolean commitRequired, String fileRev)
        throws Exception {
        return new SystemXml(model, 0, model, 2)
            .add("<software oe='block' revision='" + blockRev + "' commitRequired='" + commitRequired + "'/>")
            .add("<software oe='file' revision='" + fileRev + "'/>")
            .run(new OERevisionCheck4PU(), "minBlockOERev", MIN_BLOCK_REV);
    }

    @Test
    public void passesWithACompatibleCommittedPair() throws Exception {
        assertResult(_run("VNX5300", "5.32.1", false, "7.1.1"), NO_ACTION_NEEDED,
            message("OE_REVISION_RULE_RESULT_MATCHED"), "5.32.1 | 7.1.1");
    }
}
