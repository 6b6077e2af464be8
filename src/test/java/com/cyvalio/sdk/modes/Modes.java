package com.cyvalio.sdk.modes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.cyvalio.sdk.core.ui3.SdkConfig;

import org.robolectric.RuntimeEnvironment;

/**
 * Runs the one app in another mode by its manifest setting: "cloud" sets the meta-data
 * mqw_cloud_game=1, "platform" sets com.mqw.isplatform=true, "overseas" sets
 * com.cyvalio.area_regions=other_regions (outside mainland); anything else keeps the manifest's
 * values. Call it before the game's activity is built. The application has already read its
 * settings in onCreate, so SdkConfig.init (the application's own reader) reads them again;
 * com.mqw.isplatform is read later, by the SDK's init in the game's onCreate.
 */
public final class Modes {

    private Modes() {
    }

    public static void apply(String mode) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        if ("cloud".equals(mode)) {
            meta.putString("mqw_cloud_game", "1");
        } else if ("platform".equals(mode)) {
            meta.putString("com.mqw.isplatform", "true");
        } else if ("overseas".equals(mode)) {
            meta.putString("com.cyvalio.area_regions", "other_regions");
        }
        SdkConfig.init(app);
    }
}
