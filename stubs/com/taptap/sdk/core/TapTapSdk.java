// Stand-in for TapTap's SDK core (not served here): init keeps the options the other TapTap
// stand-ins read.
package com.taptap.sdk.core;

import android.content.Context;

public class TapTapSdk {

    private static TapTapSdkOptions options;

    public static void init(Context context, TapTapSdkOptions sdkOptions) {
        options = sdkOptions;
    }

    public static TapTapSdkOptions getOptions() {
        return options;
    }
}
