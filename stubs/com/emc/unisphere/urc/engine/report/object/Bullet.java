// Stand-in for the rule engine: a bulleted list.
package com.emc.unisphere.urc.engine.report.object;

import java.util.Arrays;
import java.util.List;

public class Bullet implements ISubText {

    private final List<String> _items;

    public Bullet(List<String> items) {
        _items = items;
    }

    public Bullet(String[] items) {
        this(Arrays.asList(items));
    }

    public String toString() {
        return "- " + String.join("\n- ", _items);
    }
}
