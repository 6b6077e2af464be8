/*
 * Static logging facade whose default tag is mqaw_sdk. A message reaches the current LogPrinter
 * only if a printer is set, logging is enabled and its priority, from 2 for verbose up to 7 for
 * wtf, is at least minLevel. Methods taking a logTag use it for that call only, while the others
 * use the shared tag field. Output starts disabled with minLevel 10, so configure or enableDefault
 * must run first. SdkProxy writes straight to the Android log with DEFAULT_TAG, so those lines
 * bypass these settings.
 */
package com.cyvalio.sdk.core.log;

import android.text.TextUtils;

public final class SdkLogger {

    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_DEFAULT = 10;

    /**
     * Equals LEVEL_DEFAULT; while minLevel stays above 7, no level passes even if enabled is set
     * directly.
     */
    public static int minLevel = 10;
    public static boolean enabled = false;
    /**
     * Replaceable through setPrinter; a null printer silences all output.
     */
    public static LogPrinter printer = new DefaultLogPrinter();
    public static final String DEFAULT_TAG = "mqaw_sdk";
    public static String tag = DEFAULT_TAG;

    public static void setPrinter(LogPrinter logPrinter) {
        printer = logPrinter;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void info(String logTag, String message) {
        if (isLoggable(4)) {
            printer.log(4, logTag, message, null);
        }
    }

    public static void verbose(String logTag, String message) {
        if (isLoggable(2)) {
            printer.log(2, logTag, message, null);
        }
    }

    public static void setTag(String value) {
        tag = value;
    }

    public static void warn(String logTag, String message) {
        if (isLoggable(5)) {
            printer.log(5, logTag, message, null);
        }
    }

    public static void verbose(String message) {
        if (isLoggable(2)) {
            printer.log(2, tag, message, null);
        }
    }

    public static void warn(String message) {
        if (isLoggable(5)) {
            printer.log(5, tag, message, null);
        }
    }

    public static void wtf(String message) {
        if (isLoggable(7)) {
            printer.log(7, tag, message, null);
        }
    }

    /**
     * Reports only the flag, whereas isLoggable also depends on minLevel and the printer.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    public static void setMinLevel(int level) {
        minLevel = level;
    }

    public static void error(String logTag, String message) {
        if (isLoggable(6)) {
            printer.log(6, logTag, message, null);
        }
    }

    public static void enableDefault(boolean enable) {
        if (enable) {
            configure(DEFAULT_TAG);
        } else {
            configure("");
        }
    }

    // A non-empty tag enables logging at every level; an empty one disables it.
    public static void configure(String tag) {
        // Both null and "" take the disabling branch.
        if (!TextUtils.isEmpty(tag)) {
            setEnabled(true);
            setMinLevel(LEVEL_NONE);
            setTag(tag);
        } else {
            setEnabled(false);
            setMinLevel(LEVEL_DEFAULT);
            // The tag is cleared here. A later setEnabled(true) on its own would still be blocked
            // by minLevel 10, and any output would carry an empty tag.
            setTag("");
        }
    }

    public static void error(String message) {
        if (isLoggable(6)) {
            printer.log(6, tag, message, null);
        }
    }

    public static void info(String message) {
        if (isLoggable(4)) {
            printer.log(4, tag, message, null);
        }
    }

    public static void wtf(String logTag, String message) {
        if (isLoggable(7)) {
            printer.log(7, logTag, message, null);
        }
    }

    public static void debug(String message) {
        if (isLoggable(3)) {
            printer.log(3, tag, message, null);
        }
    }

    public static void debug(String logTag, String message) {
        if (isLoggable(3)) {
            printer.log(3, logTag, message, null);
        }
    }

    /**
     * Passes a null message, so the printer logs the stack trace alone.
     */
    public static void error(Throwable throwable) {
        if (isLoggable(6)) {
            printer.log(6, tag, null, throwable);
        }
    }

    public static void error(String logTag, String message, Throwable throwable) {
        if (isLoggable(6)) {
            printer.log(6, logTag, message, throwable);
        }
    }

    public static void error(String message, Throwable throwable) {
        if (isLoggable(6)) {
            printer.log(6, tag, message, throwable);
        }
    }

    public static void errorWithTag(String logTag, Throwable throwable) {
        if (isLoggable(6)) {
            printer.log(6, logTag, null, throwable);
        }
    }

    /**
     * With the defaults, debug (priority 3) fails twice over: enabled is false and 3 < 10. After
     * enableDefault(true) it passes because 3 >= 0.
     */
    public static boolean isLoggable(int level) {
        return printer != null && enabled && level >= minLevel;
    }
}
