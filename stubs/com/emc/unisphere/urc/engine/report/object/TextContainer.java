// Stand-in for the rule engine: texts one below the other.
package com.emc.unisphere.urc.engine.report.object;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextContainer implements IText {

    private final List<ISubText> _parts = new ArrayList<ISubText>();

    public TextContainer(String text) {
        this(new TextWithLink(text));
    }

    public TextContainer(ISubText... parts) {
        _parts.addAll(Arrays.asList(parts));
    }

    public void append(ISubText part) {
        _parts.add(part);
    }

    public void appendNewline() {
        _parts.add(new NewLine());
    }

    public String toString() {
        List<String> lines = new ArrayList<String>();
        for (ISubText part : _parts) {
            lines.add(part.toString());
        }
        return String.join("\n", lines);
    }
}
