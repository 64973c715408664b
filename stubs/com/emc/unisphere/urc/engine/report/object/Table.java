// Stand-in for the rule engine: a table with a title, rendered one line a row.
package com.emc.unisphere.urc.engine.report.object;

public class Table implements ISubText {

    private final StringBuilder _text = new StringBuilder();

    public Table(String title, String[] headers) {
        _text.append(title).append('\n').append(new TableRow(headers));
    }

    public void addTableRow(TableRow row) {
        _text.append('\n').append(row);
    }

    public String toString() {
        return _text.toString();
    }
}
