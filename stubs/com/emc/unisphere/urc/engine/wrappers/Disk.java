// Stand-in for the rule engine: a <disk> of the system file.
package com.emc.unisphere.urc.engine.wrappers;

import com.emc.unisphere.urc.engine.URCException;

import org.w3c.dom.Element;

public class Disk {

    private final int _bus;
    private final int _enclosure;
    private final String _slot;
    private final int _capacityInGBs;
    private final boolean _unbound;

    Disk(Element disk) throws URCException {
        _bus = URCWrapperHelper._toInt(disk.getAttribute("bus"), "disk bus");
        _enclosure = URCWrapperHelper._toInt(disk.getAttribute("enclosure"), "disk enclosure");
        _slot = disk.getAttribute("slot");
        _capacityInGBs = URCWrapperHelper._toInt(disk.getAttribute("capacityGB"), "disk capacityGB");
        _unbound = Boolean.parseBoolean(disk.getAttribute("unbound"));
    }

    public int Bus() {
        return _bus;
    }

    public int Enclosure() {
        return _enclosure;
    }

    public String getBankSlotString() {
        return _slot;
    }

    public int CapacityInGBs() {
        return _capacityInGBs;
    }

    public boolean isUnboundDisk() {
        return _unbound;
    }
}
