// Stand-in for the rule engine: compares OE revisions.
package com.emc.unisphere.urc.engine.common;

public class BlockOERevision {

    /**
     * Compares the dot-separated fields as numbers, left to right; a missing field counts as 0, so
     * 05.32 equals 5.32.0.
     */
    public static RevisionRelationType compare(String revision, String otherRevision) {
        String[] fields = revision.trim().split("\\.");
        String[] otherFields = otherRevision.trim().split("\\.");
        for (int i = 0; i < Math.max(fields.length, otherFields.length); i++) {
            long field = i < fields.length ? Long.parseLong(fields[i]) : 0;
            long otherField = i < otherFields.length ? Long.parseLong(otherFields[i]) : 0;
            if (field != otherField) {
                return field < otherField ? RevisionRelationType.LESS_THAN : RevisionRelationType.GREATER_THAN;
            }
        }
        return RevisionRelationType.EQUAL_TO;
    }
}
