/*
 * Runs an endless background poll that periodically asks the server for config updates and
 * reminders. The first start() call submits a loop to a single-thread executor. Each pass sleeps
 * SdkConfig.timestamp milliseconds, or 60 s when that is not positive. It calls checkConfig only
 * when no login callback is pending, polling is enabled and a user id exists. checkConfig posts a
 * returned ConfigBundle to the UI thread for saving, and for a positive remind type it shows a
 * real-name dialog and then the pending dialogs.
 */
package com.cyvalio.sdk.core.activity;

import android.app.Activity;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.dialog.DialogManager;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.core.login2.RealNameDialog;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.response.ExtraInfoResult;
import com.cyvalio.sdk.core.verify.ConfigBundle;
import com.cyvalio.sdk.core.verify.NoticeQuery;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConfigPoller {
    /**
     * Created lazily in getInstance with no locking, so callers are expected to reach it from one
     * thread.
     */
    public static ConfigPoller instance = null;
    /**
     * Static and set by the first start(); nothing in this class clears it, so the loop is
     * submitted once.
     */
    public static boolean started = false;

    public final ExecutorService executor;
    public Activity activity;

    public ConfigPoller() {
        // The polling loop never returns while it runs, so it occupies this executor's only
        // thread.
        executor = Executors.newSingleThreadExecutor();
    }

    public static ConfigPoller getInstance() {
        if (instance == null) {
            instance = new ConfigPoller();
        }
        return instance;
    }

    public void start(final Activity activity) {
        // Assigned before the started check, so a repeated start() call swaps the activity that
        // the running loop reads on its next pass.
        this.activity = activity;
        try {
            if (!started) {
                started = true;
            } else {
                return;
            }

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Poll at the configured interval, falling back to 60 seconds
                    while (true) {
                        try {
                            // For example, a timestamp of 30000 sleeps 30 s, while 0 or -5 falls
                            // back to 60000 ms.
                            long sleep = SdkConfig.timestamp;
                            if (sleep <= 0L) sleep = 60000L;
                            Thread.sleep(sleep);
                        } catch (InterruptedException e) {
                            // An interrupt is only logged; the pass goes on to the check and the
                            // loop keeps running.
                            Logger.e("stp error.", e.toString());
                        }

                        String deviceId = DeviceInfo2.getUserId(ConfigPoller.this.activity);
                        boolean hasPendingCallback = LoginManager.getInstance().callbackPending;
                        // With timestamp 0 the loop still wakes every 60 s but skips the request,
                        // so a non-positive value switches polling off without stopping the
                        // thread.
                        if (!hasPendingCallback && SdkConfig.timestamp > 0 && !StringUtils.isEmpty(deviceId)) {
                            checkConfig(ConfigPoller.this.activity);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkConfig(final Activity activity) {
        // Reads the token, not the user id checked by the loop; without a token no request is
        // made.
        String deviceId = DeviceInfo2.getToken(activity);
        if (StringUtils.isEmpty(deviceId)) {
            return;
        }

        NoticeQuery query = new NoticeQuery();
        query.config = ConfigStore.getInstance().loadConfig();

        // Called on the poller thread when reached from the loop; a null result ends the check
        // with nothing shown or saved.
        final ExtraInfoResult result = ApiRequest.getInstance(activity).getOnlineTime(query);
        if (result == null) {
            return;
        }

        if (result.extraInfo != null && result.extraInfo.getConfigBundle() != null) {
            final ConfigBundle bundle = result.extraInfo.getConfigBundle();
            // Saving is posted to the UI thread, so it may finish after checkConfig returns.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ConfigStore.getInstance().saveConfig(bundle);
                }
            });
        }

        if (result.remindType > 0) {
            // callbackPending is checked again here because a login callback may have started
            // during the request.
            if (!LoginManager.getInstance().callbackPending) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RealNameDialog.getInstance().show(activity, result.remindMessage, result.remindType, new RealNameDialog.ResultCallback() {
                            @Override
                            public void onResult(boolean success, boolean cancel) {
                            }
                        });
                        // Runs in the same UI runnable right after show() is called, so pending
                        // dialogs are requested after the reminder dialog.
                        DialogManager.getInstance().showPending();
                    }
                });
            }
        }
    }
}
