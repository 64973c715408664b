// Stand-in for the rule engine: the checked exception that its lookups throw.
package com.emc.unisphere.urc.engine;

public class URCException extends Exception {

    public URCException(String message) {
        super(message);
    }
}
