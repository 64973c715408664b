// Stand-in for the rule engine: how one OE revision stands to another.
package com.emc.unisphere.urc.engine.common;

public enum RevisionRelationType {
    LESS_THAN, EQUAL_TO, GREATER_THAN
}
