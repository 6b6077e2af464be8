// Stand-in for the ByteDance game SDK entry point (not served here): onCreate and init record that
// they ran, init answers through its callback on the main thread, and getService hands out the
// local stand-ins of the optional services (Douyin authorisation and data-link reporting).
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.datalink.api.DataLinkReportService;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;

public class GBCommonSDK {

    private static Application application;
    private static boolean initialized = false;
    private static IAwemeService awemeService;

    public static void onCreate(Application app) {
        application = app;
    }

    public static void init(Activity activity, final InitCallback callback, InitConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (application == null) {
                    callback.onFailed(-1, "onCreate was not called");
                    return;
                }
                initialized = true;
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        if (clazz == IDataLinkService.class) {
            return (T) DataLinkReportService.getInstance();
        }
        if (clazz == IAwemeService.class) {
            if (awemeService == null) {
                awemeService = new IAwemeService.LocalAwemeService();
            }
            return (T) awemeService;
        }
        return null;
    }
}
