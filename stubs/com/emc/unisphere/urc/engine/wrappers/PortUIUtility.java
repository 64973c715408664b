// Stand-in for the rule engine: the table of ports that a port rule refers to.
package com.emc.unisphere.urc.engine.wrappers;

import com.emc.unisphere.urc.engine.report.object.Table;
import com.emc.unisphere.urc.engine.report.object.TableRow;

import org.w3c.dom.Element;

public class PortUIUtility {

    /** Every port with its SP, slot, use and state. The stand-in does not model referenceType. */
    public static Table createIOModulePortAddtionalRef(SubSystem subSystem, int referenceType) {
        Table table = new Table("Front-end ports", new String[] {
            "SP", "Slot", "In use", "Enabled"
        });
        for (Element port : subSystem._ports) {
            table.addTableRow(new TableRow(new String[] {
                port.getAttribute("sp"), port.getAttribute("slot"), SubSystem._isFree(port) ? "no" : "yes",
                SubSystem._isEnabled(port) ? "yes" : "no"
            }));
        }
        return table;
    }
}
