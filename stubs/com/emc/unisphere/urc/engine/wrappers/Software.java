// Stand-in for the rule engine: a <software> of the system file.
package com.emc.unisphere.urc.engine.wrappers;

import org.w3c.dom.Element;

public class Software {

    private final Element _software;

    Software(Element software) {
        _software = software;
    }

    public String Revision() {
        return _software.getAttribute("revision");
    }

    /** True while a new revision waits for its commit. */
    public boolean CommitRequired() {
        return Boolean.parseBoolean(_software.getAttribute("commitRequired"));
    }
}
