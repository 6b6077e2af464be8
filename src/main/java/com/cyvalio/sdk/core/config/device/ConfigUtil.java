package com.cyvalio.sdk.core.config.device;

import android.content.pm.ActivityInfo;

/**
 * Device settings the pay pages size themselves by.
 */
public class ConfigUtil {

    /**
     * Screen orientation the game runs in, as an ActivityInfo.SCREEN_ORIENTATION_* value:
     * 0 landscape, 1 portrait, -1 not set.
     */
    public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
}
