/*
 * Horizontal alignment that resolves to Android layout gravity or to a View text-alignment
 * constant. getGravity picks relative START/END gravity when the platform supports RTL and
 * absolute LEFT/RIGHT otherwise. CENTER maps to horizontal centering in both getGravity and
 * getFallbackGravity.
 */
package com.cyvalio.sdk.core.types;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

public enum Alignment {

    START,
    CENTER,
    END,
    ;

    public static Alignment[] getAll() {
        return new Alignment[]{
                START,
                CENTER,
                END,
        };
    }

    /**
     * True, if RTL is supported
     */
    public static final boolean rtlSupported;

    static {
        // Evaluated once at class load: true on API 17 (JELLY_BEAN_MR1) and above, where relative
        // gravity is available.
        rtlSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    @SuppressLint("RtlHardcoded")
    public int getGravity() {
        switch (this) {
            case START:
                return rtlSupported ? Gravity.START : Gravity.LEFT;
            case CENTER:
                return Gravity.CENTER_HORIZONTAL;
            case END:
                return rtlSupported ? Gravity.END : Gravity.RIGHT;
        }
        // Reached only by a constant that has no case in the switch; the three current constants
        // all return earlier.
        throw new IllegalStateException("Invalid gravity constant");
    }

    public int getFallbackGravity() {
        switch (this) {
            case CENTER:
                return View.TEXT_ALIGNMENT_CENTER;
            case END:
                return View.TEXT_ALIGNMENT_VIEW_END;
        }
        // START, and any constant without its own case, falls through to view-start text
        // alignment.
        return View.TEXT_ALIGNMENT_VIEW_START;
    }

}
