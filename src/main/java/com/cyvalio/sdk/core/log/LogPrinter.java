/*
 * Receives one log entry: priority, tag, an optional message and an optional throwable.
 */
package com.cyvalio.sdk.core.log;

public interface LogPrinter {

    void log(int priority, String tag, String message, Throwable throwable);
}
