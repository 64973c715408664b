// Stand-in for the rule engine: reads the variables, and hands on the elements, of the system file.
package com.emc.unisphere.urc.engine.variable;

import com.emc.unisphere.urc.engine.variable.valueObject.ArrayValueObject;
import com.emc.unisphere.urc.engine.variable.valueObject.IValueObject;
import com.emc.unisphere.urc.engine.variable.valueObject.PlainValueObject;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

public class ExpressionParser {

    private final Element _system;

    public ExpressionParser(Element system) {
        _system = system;
    }

    /** The &lt;system&gt; element, which the wrappers read. */
    public Element getSystemElement() {
        return _system;
    }

    /**
     * The &lt;variable&gt; of that name: its value= as a plain value, else its &lt;value&gt;
     * children as an array.
     */
    public IValueObject parseVariableExpression(String name) throws VariableParseException {
        NodeList variables = _system.getElementsByTagName("variable");
        for (int i = 0; i < variables.getLength(); i++) {
            Element variable = (Element) variables.item(i);
            if (!variable.getAttribute("name").equals(name)) {
                continue;
            }
            if (variable.hasAttribute("value")) {
                return new PlainValueObject(variable.getAttribute("value"));
            }
            NodeList values = variable.getElementsByTagName("value");
            List<IValueObject> items = new ArrayList<IValueObject>();
            for (int j = 0; j < values.getLength(); j++) {
                items.add(new PlainValueObject(values.item(j).getTextContent()));
            }
            return new ArrayValueObject(items);
        }
        throw new VariableParseException("undefined variable " + name);
    }
}
