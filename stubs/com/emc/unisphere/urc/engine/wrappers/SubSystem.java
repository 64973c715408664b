// Stand-in for the rule engine: the front-end ports of the system file's <port>s, by SP and I/O module slot.
package com.emc.unisphere.urc.engine.wrappers;

import com.emc.unisphere.urc.engine.URCException;
import com.emc.unisphere.urc.engine.variable.ExpressionParser;

import org.w3c.dom.Element;

import java.util.List;
import java.util.stream.Stream;

public class SubSystem {

    final List<Element> _ports;
    private final int _slicSlotsPerSP;

    private SubSystem(List<Element> ports, int slicSlotsPerSP) {
        _ports = ports;
        _slicSlotsPerSP = slicSlotsPerSP;
    }

    /** Reads the &lt;port&gt;s and $SLIC_SLOTS_PER_SP; a system with no port data is an error. */
    public static SubSystem createSubSystem(ExpressionParser parser) throws URCException {
        List<Element> ports = URCWrapperHelper._elements(parser, "port");
        if (ports.isEmpty()) {
            throw new URCException("no front-end port data");
        }
        return new SubSystem(ports, URCWrapperHelper._intVariable(parser, "$SLIC_SLOTS_PER_SP"));
    }

    public int getFreePortNumber() {
        return (int) _ports.stream().filter(SubSystem::_isFree).count();
    }

    public int getFreeEnabledPortNumber() {
        return (int) _ports.stream().filter(port -> _isFree(port) && _isEnabled(port)).count();
    }

    public int getPortNumberofSPA() {
        return (int) _portsOn("A").filter(SubSystem::_isFree).count();
    }

    public int getPortNumberofSPB() {
        return (int) _portsOn("B").filter(SubSystem::_isFree).count();
    }

    /** Slots per SP less the most slots that hold ports on either SP. */
    public int getEmptySlotsNumberPerSP() {
        return _slicSlotsPerSP - (int) Math.max(_portsOn("A").map(port -> port.getAttribute("slot")).distinct().count(),
            _portsOn("B").map(port -> port.getAttribute("slot")).distinct().count());
    }

    /** The most ports on either SP. */
    public int getIOPortsOnSlicInUseNumberPerSP() {
        return (int) Math.max(_portsOn("A").count(), _portsOn("B").count());
    }

    private Stream<Element> _portsOn(String sp) {
        return _ports.stream().filter(port -> port.getAttribute("sp").equals(sp));
    }

    static boolean _isFree(Element port) {
        return !Boolean.parseBoolean(port.getAttribute("inUse"));
    }

    static boolean _isEnabled(Element port) {
        return Boolean.parseBoolean(port.getAttribute("enabled"));
    }
}
