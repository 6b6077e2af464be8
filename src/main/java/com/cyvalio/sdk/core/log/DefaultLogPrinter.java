/*
 * Writes log entries to the Android log. A throwable's stack trace is appended to the text, and
 * long output is split into pieces of at most MAX_CHUNK_LENGTH characters, each printed at the
 * level matching its priority.
 */
package com.cyvalio.sdk.core.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DefaultLogPrinter implements LogPrinter {

    public static final int MAX_CHUNK_LENGTH = 4000;

    @Override
    public void log(int priority, String tag, String message, Throwable throwable) {
        // An empty message is treated as absent, so a call with neither text nor a throwable
        // prints nothing.
        if (message != null && message.length() == 0) {
            message = null;
        }
        if (message == null) {
            if (throwable == null) {
                return;
            }
            message = stackTraceToString(throwable);
        } else if (throwable != null) {
            message = message + "\n" + stackTraceToString(throwable);
        }
        logChunked(priority, tag, message);
    }

    /**
     * Priorities 2 to 7 follow the android.util.Log constants from VERBOSE to ASSERT; any other
     * value is printed as verbose.
     */
    public final void printByLevel(int priority, String tag, String message) {
        switch (priority) {
            case 2:
                Log.v(tag, message);
                return;
            case 3:
                Log.d(tag, message);
                return;
            case 4:
                Log.i(tag, message);
                return;
            case 5:
                Log.w(tag, message);
                return;
            case 6:
                Log.e(tag, message);
                return;
            case 7:
                Log.wtf(tag, message);
                return;
            default:
                Log.v(tag, message);
                return;
        }
    }

    public final String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter(256);
        PrintWriter printWriter = new PrintWriter(stringWriter, false);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return stringWriter.toString();
    }

    // Prints the message in pieces of at most MAX_CHUNK_LENGTH characters.
    public void logChunked(int priority, String tag, String message) {
        // Counts the full chunks. A 9500-character message gives 2, printed as characters 0-4000
        // and 4000-8000, and the final call prints the remaining 1500.
        int length = message.length() / MAX_CHUNK_LENGTH;
        // A message shorter than one chunk prints in a single call.
        if (length <= 0) {
            printByLevel(priority, tag, message);
            return;
        }
        int chunkIndex = 0;
        int start = 0;
        while (chunkIndex < length) {
            int end = start + MAX_CHUNK_LENGTH;
            printByLevel(priority, tag, message.substring(start, end));
            chunkIndex++;
            start = end;
        }
        // When the length is an exact multiple, for example 8000, this last piece is an empty
        // string.
        printByLevel(priority, tag, message.substring(start));
    }

}
