package com.cyvalio.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Screen facts the floating ball needs.
 */
public class DisplayUtils {

    /**
     * 1 when the activity's window reports a display cutout (notch), 0 otherwise or when it cannot
     * be told (before API 28, no activity, window not attached yet).
     */
    public static int getNotchType(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity) {
            WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
            if (insets != null && insets.getDisplayCutout() != null) {
                return 1;
            }
        }
        return 0;
    }
}
