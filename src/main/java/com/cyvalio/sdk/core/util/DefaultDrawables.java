package com.cyvalio.sdk.core.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Drawables used when a page gives none of its own.
 */
public class DefaultDrawables {

    // A plain light grey fill, the state layouts' placeholder image
    public static Drawable getDefault(Context context) {
        return new ColorDrawable(0xFFEEEEEE);
    }
}
