// Stand-in for the rule engine: gives the catalog, read from the local file that the system property urc.catalog names.
package com.emc.unisphere.urc.engine.catalogapi;

import com.emc.unisphere.urc.engine.common.BlockOERevision;
import com.emc.unisphere.urc.engine.common.RevisionRelationType;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class VNXCatalogManager {

    private static final VNXCatalogManager _instance = new VNXCatalogManager();

    private final IURCVNXCatalogAPI _catalog = new LocalCatalog();

    public static VNXCatalogManager getInstance() {
        return _instance;
    }

    public IURCVNXCatalogAPI getVNXCatalogAPI() {
        return _catalog;
    }

    /** Each sync reads the file again: &lt;catalog&gt;&lt;pair model= block= file=/&gt;...&lt;/catalog&gt;. */
    private static class LocalCatalog implements IURCVNXCatalogAPI {

        private final List<String[]> _pairs = new ArrayList<String[]>(); // model, block, file

        public Status syncWithOnline() throws URCCatalogFormatException {
            _pairs.clear();
            String path = System.getProperty("urc.catalog");
            if (path == null || !new File(path).isFile()) {
                return Status.UNAVAILABLE;
            }
            Element catalog;
            try {
                catalog = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
                    .getDocumentElement();
            } catch (ParserConfigurationException | SAXException | IOException e) {
                throw new URCCatalogFormatException(path + ": " + e.getMessage());
            }
            if (!catalog.getTagName().equals("catalog")) {
                throw new URCCatalogFormatException(path + " is not a <catalog>");
            }
            NodeList pairs = catalog.getElementsByTagName("pair");
            for (int i = 0; i < pairs.getLength(); i++) {
                Element pair = (Element) pairs.item(i);
                if (!pair.hasAttribute("model") || !pair.hasAttribute("block") || !pair.hasAttribute("file")) {
                    throw new URCCatalogFormatException(path + ": a <pair> needs model, block and file");
                }
                _pairs.add(new String[] {
                    pair.getAttribute("model"), pair.getAttribute("block"), pair.getAttribute("file")
                });
            }
            return Status.SYNCED;
        }

        public boolean isCompatible(String blockRev, String fileRev) {
            return _pairs.stream().anyMatch(pair -> pair[1].equals(blockRev) && pair[2].equals(fileRev));
        }

        public String getMaxCompatibleFileRev(String blockRev) {
            return _highest(_pairs.stream().filter(pair -> pair[1].equals(blockRev)).map(pair -> pair[2]));
        }

        public List<String> getLatestCompatible(String hwModel) {
            String latestBlockRev = _highest(_pairs.stream().filter(pair -> pair[0].equals(hwModel)).map(pair -> pair[1]));
            if (latestBlockRev == null) {
                return null;
            }
            return Arrays.asList(latestBlockRev, _highest(_pairs.stream()
                .filter(pair -> pair[0].equals(hwModel) && pair[1].equals(latestBlockRev)).map(pair -> pair[2])));
        }

        private static String _highest(Stream<String> revisions) {
            // EQUAL_TO is the middle constant, so the ordinal difference orders the revisions.
            return revisions.max((revision, other) -> BlockOERevision.compare(revision, other).ordinal()
                - RevisionRelationType.EQUAL_TO.ordinal()).orElse(null);
        }
    }
}
