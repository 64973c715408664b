// Stand-in for the rule engine: one row of a Table.
package com.emc.unisphere.urc.engine.report.object;

public class TableRow {

    private final String[] _cells;

    public TableRow(String[] cells) {
        _cells = cells;
    }

    public String toString() {
        return String.join(" | ", _cells);
    }
}
