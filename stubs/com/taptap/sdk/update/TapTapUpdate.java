// Stand-in for TapTap's in-store update check (not served here). Without the TapTap store there is
// no update page to open, so the check ends as if the user closed it: onCancel on the main thread.
package com.taptap.sdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TapTapUpdate {

    public static void updateGame(Activity activity, final TapTapUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
    }
}
