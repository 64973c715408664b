// Stand-in for the rule engine: a session over one system file (the README gives its format).
package com.emc.unisphere.urc.engine;

import com.emc.unisphere.urc.engine.variable.ExpressionParser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class URCSession {

    private final ExpressionParser _parser;
    private final SystemConfiguration _sourceConfiguration;
    private final SystemConfiguration _targetConfiguration;
    private final Map<String, Map<String, String>> _rules = new LinkedHashMap<String, Map<String, String>>();

    /**
     * Reads the &lt;system&gt; element (the configuration now), its &lt;target&gt; (the planned one)
     * and its &lt;rule&gt;s with their &lt;param&gt;s.
     */
    public URCSession(File systemFile) throws URCException {
        Element system;
        try {
            system = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(systemFile).getDocumentElement();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new URCException("cannot read " + systemFile + ": " + e.getMessage());
        }
        _parser = new ExpressionParser(system);
        _sourceConfiguration = _createConfiguration(system);
        _targetConfiguration = _createConfiguration((Element) system.getElementsByTagName("target").item(0));

        NodeList rules = system.getElementsByTagName("rule");
        for (int i = 0; i < rules.getLength(); i++) {
            Element rule = (Element) rules.item(i);
            Map<String, String> params = new LinkedHashMap<String, String>();
            NodeList paramList = rule.getElementsByTagName("param");
            for (int j = 0; j < paramList.getLength(); j++) {
                Element param = (Element) paramList.item(j);
                params.put(param.getAttribute("name"), param.getAttribute("value"));
            }
            _rules.put(rule.getAttribute("class"), params);
        }
    }

    private static SystemConfiguration _createConfiguration(Element element) throws URCException {
        if (element == null) {
            throw new URCException("the system file has no <target> configuration");
        }
        try {
            return new SystemConfiguration(element.getAttribute("model"),
                Integer.parseInt(element.getAttribute("dataMovers").trim()));
        } catch (NumberFormatException e) {
            throw new URCException("dataMovers of <" + element.getTagName() + "> is not a number");
        }
    }

    public ExpressionParser getExpressionPaser() {
        return _parser;
    }

    public SystemConfiguration getSourceConfiguration() {
        return _sourceConfiguration;
    }

    public SystemConfiguration getTargetConfiguration() {
        return _targetConfiguration;
    }

    /** The rules of the system file by full class name, in file order, each with its params. */
    public Map<String, Map<String, String>> getRules() {
        return _rules;
    }
}
