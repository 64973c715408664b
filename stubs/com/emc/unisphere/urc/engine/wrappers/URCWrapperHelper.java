// Stand-in for the rule engine: reads the system's software, disks and SPs from the system file.
package com.emc.unisphere.urc.engine.wrappers;

import com.emc.unisphere.urc.engine.URCException;
import com.emc.unisphere.urc.engine.variable.ExpressionParser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

public class URCWrapperHelper {

    /** The &lt;software&gt; of that name, or null when the system has none. */
    public static Software getSoftwareByName(String name, ExpressionParser parser) throws URCException {
        return _getSoftware("name", name, parser);
    }

    public static Software getBlockOESoftware(ExpressionParser parser) throws URCException {
        return _getSoftware("oe", "block", parser);
    }

    public static Software getFileOESoftware(ExpressionParser parser) throws URCException {
        return _getSoftware("oe", "file", parser);
    }

    public static String getHardwareModel(ExpressionParser parser) throws URCException {
        return parser.getSystemElement().getAttribute("model");
    }

    public static List<Disk> getDisks(ExpressionParser parser) throws URCException {
        List<Disk> disks = new ArrayList<Disk>();
        for (Element disk : _elements(parser, "disk")) {
            disks.add(new Disk(disk));
        }
        return disks;
    }

    public static List<StorageProcessor> getStorageProcessors(ExpressionParser parser) throws URCException {
        List<StorageProcessor> storageProcessors = new ArrayList<StorageProcessor>();
        for (Element sp : _elements(parser, "sp")) {
            storageProcessors.add(new StorageProcessor(sp));
        }
        return storageProcessors;
    }

    private static Software _getSoftware(String attribute, String value, ExpressionParser parser) {
        for (Element software : _elements(parser, "software")) {
            if (software.getAttribute(attribute).equals(value)) {
                return new Software(software);
            }
        }
        return null;
    }

    static List<Element> _elements(ExpressionParser parser, String tagName) {
        NodeList nodes = parser.getSystemElement().getElementsByTagName(tagName);
        List<Element> elements = new ArrayList<Element>();
        for (int i = 0; i < nodes.getLength(); i++) {
            elements.add((Element) nodes.item(i));
        }
        return elements;
    }

    static int _intVariable(ExpressionParser parser, String name) throws URCException {
        return _toInt(parser.parseVariableExpression(name).getValueAsString(), name);
    }

    static int _toInt(String value, String name) throws URCException {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new URCException(name + " is not a number: '" + value + "'");
        }
    }
}
