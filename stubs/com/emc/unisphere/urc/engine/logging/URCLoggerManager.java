// Stand-in for the rule engine: hands each logger on to java.util.logging.
package com.emc.unisphere.urc.engine.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class URCLoggerManager {

    /** The owner is a rule or a Class; the logger takes that class's name. */
    public static IURCLogger getUrcLogger(Object owner) {
        Class<?> ownerClass = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        final Logger logger = Logger.getLogger(ownerClass.getName());
        return new IURCLogger() {
            public void exception(Throwable throwable) {
                logger.log(Level.WARNING, throwable.getMessage(), throwable);
            }

            public void exception(String message, Throwable throwable) {
                logger.log(Level.WARNING, message, throwable);
            }

            public void error(String message) {
                logger.severe(message);
            }

            public void warning(String message) {
                logger.warning(message);
            }

            public void debug(String message) {
                logger.fine(message);
            }
        };
    }
}
