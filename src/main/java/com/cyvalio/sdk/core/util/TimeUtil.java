package com.cyvalio.sdk.core.util;

/**
 * Time stamps for the event reports.
 */
public class TimeUtil {

    // Milliseconds since 1970-01-01 UTC, as text, e.g. "1765900000000"
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
