/*
 * A single shared instance collects level and appender choices through plain setters, and
 * configure applies them by wiping log4j's whole configuration and rebuilding the root logger from
 * scratch. The file destination needs the application context from AppContextUtils, so configure
 * must run after that context is set, or only logcat output is installed. Call configure again
 * after changing a setting, because nothing is applied before that.
 */
package com.nd.smartcan.frame.log;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.frame.util.AppContextUtils;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

import java.io.File;
import java.io.IOException;

/**
 * Configures log4j's root logger: its level and whether it writes to logcat and/or to the file
 * files/log/smartcan.log of the application. Settings take effect on {@link #configure()}.
 */
public final class ConfigureLog4J {

    private static final String TAG = "ConfigureLog4J";
    private static final String PATTERN = "%d %-5p [%c{2}]-[%L] %m%n";
    private static final ConfigureLog4J INSTANCE = new ConfigureLog4J();

    private Level rootLevel = Level.DEBUG;
    private boolean useFileAppender = true;
    private boolean useLogCatAppender = true;

    private ConfigureLog4J() {
    }

    public static ConfigureLog4J getInstance() {
        return INSTANCE;
    }

    public void setRootLevel(Level level) {
        rootLevel = level;
    }

    public void setUseFileAppender(boolean use) {
        useFileAppender = use;
    }

    public void setUseLogCatAppender(boolean use) {
        useLogCatAppender = use;
    }

    public synchronized void configure() {
        Logger root = Logger.getRootLogger();
        // Resetting drops every appender already attached, so repeated calls do not stack
        // duplicate appenders; the level is set afterward because the reset would undo it.
        LogManager.resetConfiguration();
        root.setLevel(rootLevel);
        if (useLogCatAppender) {
            root.addAppender(new LogCatAppender());
        }
        Context context = AppContextUtils.getContext();
        if (useFileAppender && context != null) {
            File file = new File(new File(context.getFilesDir(), "log"), "smartcan.log");
            try {
                // Opened in append mode, so earlier log content in the file is kept; the pattern
                // prints date, level, the last two parts of the logger name, line and message.
                root.addAppender(new FileAppender(new PatternLayout(PATTERN), file.getAbsolutePath(), true));
            } catch (IOException e) {
                // A file failure is reported on logcat directly and does not stop configure.
                Log.w(TAG, "file appender not set: " + e.getMessage());
            }
        }
    }

    /** Writes log4j events to logcat under the logger's name. */
    private static final class LogCatAppender extends AppenderSkeleton {

        @Override
        protected void append(LoggingEvent event) {
            // A null message becomes the text null.
            String msg = String.valueOf(event.getRenderedMessage());
            // Thresholds map FATAL and ERROR to Log.e, WARN to Log.w, INFO to Log.i, and DEBUG or
            // anything lower to Log.d.
            int level = event.getLevel().toInt();
            if (level >= Level.ERROR_INT) {
                Log.e(event.getLoggerName(), msg);
            } else if (level >= Level.WARN_INT) {
                Log.w(event.getLoggerName(), msg);
            } else if (level >= Level.INFO_INT) {
                Log.i(event.getLoggerName(), msg);
            } else {
                Log.d(event.getLoggerName(), msg);
            }
        }

        @Override
        public boolean requiresLayout() {
            // Only the rendered message is written, so PATTERN does not shape logcat lines.
            return false;
        }

        @Override
        public void close() {
        }
    }
}
