// Stand-in for the rule engine: one configuration of the system, as it is now or as planned.
package com.emc.unisphere.urc.engine;

public class SystemConfiguration {

    private final String _hwModel;
    private final int _numOfDataMover;

    SystemConfiguration(String hwModel, int numOfDataMover) {
        _hwModel = hwModel;
        _numOfDataMover = numOfDataMover;
    }

    public String getHwModel() {
        return _hwModel;
    }

    public int getNumOfDataMover() {
        return _numOfDataMover;
    }
}
