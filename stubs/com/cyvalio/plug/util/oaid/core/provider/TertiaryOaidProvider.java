/*
 * Stand-in for a phone vendor's OAID service, which is not available here. It reports that the
 * service is not supported on this device, so no id is to be had from it.
 */
package com.cyvalio.plug.util.oaid.core.provider;

import android.content.Context;

import com.cyvalio.sdk.core.oaid.OaidManager;

public class TertiaryOaidProvider {

    public static TertiaryOaidProvider instance;

    public static synchronized TertiaryOaidProvider getInstance() {
        if (instance == null) {
            instance = new TertiaryOaidProvider();
        }
        return instance;
    }

    public static boolean isSupported() {
        return false;
    }

    /**
     * Answers at once with no id.
     */
    public static void requestOaid(Context context, OaidManager.IdCallback callback) {
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
