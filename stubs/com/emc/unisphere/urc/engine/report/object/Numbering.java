// Stand-in for the rule engine: a numbered list.
package com.emc.unisphere.urc.engine.report.object;

public class Numbering implements ISubText {

    private final TextWithLink[] _items;

    public Numbering(TextWithLink... items) {
        _items = items;
    }

    public String toString() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < _items.length; i++) {
            text.append(i == 0 ? "" : "\n").append(i + 1).append(". ").append(_items[i]);
        }
        return text.toString();
    }
}
