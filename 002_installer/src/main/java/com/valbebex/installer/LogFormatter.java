package com.valbebex.installer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * One line per record for the installer's console handler: "[HH:mm:ss] [LEVEL] message", followed by
 * the stack trace when the record carries one.
 */
public class LogFormatter extends Formatter {

    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    @Override
    public String format(LogRecord record) {
        StringBuilder line = new StringBuilder();
        line.append('[').append(this.timeFormat.format(new Date(record.getMillis()))).append("] [");
        line.append(record.getLevel().getName()).append("] ").append(this.formatMessage(record)).append('\n');
        if (record.getThrown() != null) {
            StringWriter trace = new StringWriter();
            record.getThrown().printStackTrace(new PrintWriter(trace));
            line.append(trace);
        }
        return line.toString();
    }

}
