// Stand-in for the rule engine: the catalog of compatible block and file OE revisions.
package com.emc.unisphere.urc.engine.catalogapi;

import java.util.List;

public interface IURCVNXCatalogAPI {

    enum Status {
        SYNCED, UNAVAILABLE
    }

    Status syncWithOnline() throws URCCatalogFormatException;

    boolean isCompatible(String blockRev, String fileRev);

    /** The highest file revision paired with the block revision, or null when there is none. */
    String getMaxCompatibleFileRev(String blockRev);

    /** The model's highest block revision and its highest file one, or null for an unknown model. */
    List<String> getLatestCompatible(String hwModel);
}
