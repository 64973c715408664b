// Stand-in for the rule engine: a variable given as a list of <value>s.
package com.emc.unisphere.urc.engine.variable.valueObject;

import java.util.List;
import java.util.stream.Collectors;

public class ArrayValueObject implements IValueObject {

    private final List<IValueObject> _values;

    public ArrayValueObject(List<IValueObject> values) {
        _values = values;
    }

    public int getLength() {
        return _values.size();
    }

    public IValueObject getValueAt(int index) {
        return _values.get(index);
    }

    public String getValueAsString() {
        return _values.stream().map(IValueObject::getValueAsString).collect(Collectors.joining(","));
    }
}
