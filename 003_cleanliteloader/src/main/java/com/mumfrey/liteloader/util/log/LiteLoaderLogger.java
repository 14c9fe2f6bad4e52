package com.mumfrey.liteloader.util.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The loader's log, on java.util.logging under the name "LiteLoader". Messages are String.format
 * patterns; debug messages are logged at FINE, which the default setup does not show.
 */
public final class LiteLoaderLogger {
    private static final Logger LOGGER = Logger.getLogger("LiteLoader");

    private LiteLoaderLogger() {
    }

    public static void info(String format, Object... args) {
        log(Level.INFO, null, format, args);
    }

    public static void warning(String format, Object... args) {
        log(Level.WARNING, null, format, args);
    }

    public static void warning(Throwable th, String format, Object... args) {
        log(Level.WARNING, th, format, args);
    }

    public static void debug(String format, Object... args) {
        log(Level.FINE, null, format, args);
    }

    public static void debug(Throwable th, String format, Object... args) {
        log(Level.FINE, th, format, args);
    }

    private static void log(Level level, Throwable th, String format, Object... args) {
        if (LOGGER.isLoggable(level)) {
            LOGGER.log(level, String.format(format, args), th);
        }
    }
}
