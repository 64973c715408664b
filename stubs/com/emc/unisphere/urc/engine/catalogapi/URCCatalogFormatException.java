// Stand-in for the rule engine: thrown for a catalog file that is not a catalog.
package com.emc.unisphere.urc.engine.catalogapi;

import com.emc.unisphere.urc.engine.URCException;

public class URCCatalogFormatException extends URCException {

    public URCCatalogFormatException(String message) {
        super(message);
    }
}
