// Stand-in for the rule engine: an <sp> of the system file, with its IPv4 and IPv6 addresses.
package com.emc.unisphere.urc.engine.wrappers;

import com.emc.unisphere.urc.engine.URCException;

import org.w3c.dom.Element;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class StorageProcessor {

    private final Element _sp;

    StorageProcessor(Element sp) {
        _sp = sp;
    }

    public String Name() {
        return _sp.getAttribute("name");
    }

    public String IPAddress() {
        return _sp.getAttribute("ip");
    }

    public String SubnetMask() {
        return _sp.getAttribute("mask");
    }

    /** Address and prefix length, as 2001:db8::10/64. */
    public String IPv6Address() {
        return _sp.getAttribute("ipv6");
    }

    public boolean isIpv6Enabled() {
        return !IPv6Address().trim().isEmpty();
    }

    /** Equal masks, and equal addresses under them. */
    public boolean isIpv4inSameSubNet(StorageProcessor sp) throws URCException {
        long mask = _ipv4(SubnetMask());
        return mask == _ipv4(sp.SubnetMask()) && (_ipv4(IPAddress()) & mask) == (_ipv4(sp.IPAddress()) & mask);
    }

    /** Equal prefix lengths, and equal leading bits within them; false when either SP has no IPv6. */
    public boolean isIpv6InSameSubNet(StorageProcessor sp) throws URCException {
        if (!isIpv6Enabled() || !sp.isIpv6Enabled()) {
            return false;
        }
        int prefixLength = _prefixLength();
        if (prefixLength != sp._prefixLength()) {
            return false;
        }
        byte[] address = _ipv6();
        byte[] otherAddress = sp._ipv6();
        for (int bit = 0; bit < prefixLength; bit++) {
            int mask = 0x80 >> (bit % 8);
            if ((address[bit / 8] & mask) != (otherAddress[bit / 8] & mask)) {
                return false;
            }
        }
        return true;
    }

    private static long _ipv4(String address) throws URCException {
        String[] octets = address.trim().split("\\.", -1);
        if (octets.length != 4) {
            throw new URCException("not an IPv4 address: '" + address + "'");
        }
        long value = 0;
        for (String octet : octets) {
            int number = URCWrapperHelper._toInt(octet, "IPv4 address " + address);
            if (number < 0 || number > 255) {
                throw new URCException("not an IPv4 address: '" + address + "'");
            }
            value = value << 8 | number;
        }
        return value;
    }

    private int _prefixLength() throws URCException {
        String address = IPv6Address();
        return URCWrapperHelper._toInt(address.substring(address.indexOf('/') + 1), "IPv6 prefix length of " + address);
    }

    private byte[] _ipv6() throws URCException {
        String address = IPv6Address().trim();
        try {
            // The brackets make java.net take it as a literal and never look the name up.
            return InetAddress.getByName("[" + address.substring(0, address.indexOf('/')) + "]").getAddress();
        } catch (UnknownHostException e) {
            throw new URCException("not an IPv6 address: '" + address + "'");
        }
    }
}
