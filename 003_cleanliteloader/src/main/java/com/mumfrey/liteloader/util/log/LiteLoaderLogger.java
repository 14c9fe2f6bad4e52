/*
 * Each public method hands its level, optional throwable and pattern to log, which formats only
 * when the logger accepts the level, so debug calls skip String.format while FINE is filtered out.
 * The static block runs once when the class loads. It adds the console handler and turns off the
 * parent handlers, so the root logger does not print each record a second time.
 */
package com.mumfrey.liteloader.util.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * The loader's log, on java.util.logging under the name "LiteLoader", one line a message on the
 * console. Messages are String.format patterns; debug messages are logged at FINE, which the
 * console does not show.
 */
public final class LiteLoaderLogger {
    private static final Logger LOGGER = Logger.getLogger("LiteLoader");

    static {
        Handler handler = new ConsoleHandler();
        handler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord record) {
                StringWriter text = new StringWriter();
                // For example, warning("Error starting litemod %s", "a.B") prints "[LiteLoader]
                // WARNING: Error starting litemod a.B" followed by a line break.
                text.append("[LiteLoader] ").append(record.getLevel().getName()).append(": ")
                    .append(record.getMessage()).append(System.lineSeparator());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(new PrintWriter(text));
                }
                return text.toString();
            }
        });
        LOGGER.addHandler(handler);
        LOGGER.setUseParentHandlers(false);
    }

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
            // String.format throws when the pattern needs more arguments than are given, and a
            // literal percent sign must be written as %%.
            LOGGER.log(level, String.format(format, args), th);
        }
    }
}
