// Stand-in for the rule engine: a single value, of a variable or of a rule parameter.
package com.emc.unisphere.urc.engine.variable.valueObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PlainValueObject implements IValueObject {

    private final String _value;

    public PlainValueObject(String value) {
        _value = value;
    }

    public String getValueAsString() {
        return _value;
    }

    /** The value split at each separator, each item trimmed, blank ones kept. */
    public List<String> getValueAsList(String separator) {
        List<String> items = new ArrayList<String>();
        for (String item : _value.split(Pattern.quote(separator), -1)) {
            items.add(item.trim());
        }
        return items;
    }
}
