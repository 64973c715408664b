// Stand-in for the rule engine: compares file OE revisions as block ones are.
package com.emc.unisphere.urc.engine.common;

public class FileOERevision {

    public static RevisionRelationType compare(String revision, String otherRevision) {
        return BlockOERevision.compare(revision, otherRevision);
    }
}
