// Stand-in for the rule engine: the logger that the rules write to.
package com.emc.unisphere.urc.engine.logging;

public interface IURCLogger {

    void exception(Throwable throwable);

    void exception(String message, Throwable throwable);

    void error(String message);

    void warning(String message);

    void debug(String message);
}
