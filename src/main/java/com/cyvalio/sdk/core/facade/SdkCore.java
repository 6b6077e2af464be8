package com.cyvalio.sdk.core.facade;

import android.app.Activity;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.sub.entity.PushUserInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubPushGetTokenListener;
import com.cyvalio.sdk.core.bridge.AppLogDispatcher;
import com.cyvalio.sdk.core.bridge.PushManagerBridge;
import com.cyvalio.sdk.core.config3.GlobalConfig;
import com.cyvalio.sdk.core.data.AppUrlUtils;
import com.cyvalio.sdk.core.floating.DragonController;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.login.OneKeyLoginManager;
import com.cyvalio.sdk.core.login.ParamsBuilder;
import com.cyvalio.sdk.core.model.InitResponse;
import com.cyvalio.sdk.core.ui3.ConfigKeys;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.ManifestConfig;
import com.cyvalio.sdk.listener.InitSdkListener;
import com.cyvalio.sdk.listener.PrivacyListener;

/**
 * The built-in SDK's start: the privacy agreement (a dialog on first run, then the OAID), the
 * init request to the server and, on its answer, the app-log SDKs' init. Only a successful answer sets
 * GlobalConfig.initFinished; until then each login asks for init again.
 */
public class SdkCore {

    public static SdkCore instance;

    public static synchronized SdkCore getInstance() {
        if (instance == null) {
            instance = new SdkCore();
        }
        return instance;
    }

    public void init(final Activity activity, final InitSdkListener listener) {
        SdkManager2.getInstance().requestPrivacyAgreement(activity, new PrivacyListener() {
            @Override
            public void onAgree() {
                activate(activity, listener);
            }

            @Override
            public void onExit() {
                if (listener != null) {
                    listener.onFailed("用户拒绝隐私协议");
                }
            }
        });
    }

    public final void activate(final Activity activity, final InitSdkListener listener) {
        ParamsBuilder.createInstance(activity);
        // "is_active" is stored once the server has answered an init, so the app-log SDKs can
        // tell the first start from later ones.
        final String isActive = AppUrlUtils.getString(activity, ConfigKeys.isActiveKey);

        new AsyncTaskBase<InitResponse>() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public InitResponse doInBackground() {
                return ApiRequest.getInstance(activity).sdkActive(null);
            }

            @Override
            public void onPostExecute(InitResponse response) {
                // The app-log SDKs start once the answer has brought the third-party settings; the
                // player has agreed to the privacy terms, so they may start.
                AppLogDispatcher.getInstance().init(activity, ManifestConfig.getProjectId(activity).trim(), true, null, isActive);
                if (response != null && response.code == 0) {
                    GlobalConfig.initFinished = true;
                    AppUrlUtils.putString(activity, ConfigKeys.isActiveKey, "1");
                    // The answer may have brought the mobile one-key login config ("4").
                    OneKeyLoginManager.getInstance().init(activity);
                    // The push plug-ins' device token is kept under "push_user_token".
                    PushManagerBridge.getInstance().getToken(activity, new SubPushGetTokenListener() {
                        @Override
                        public void onSuccess(PushUserInfo info) {
                            AppUrlUtils.putString(activity, ConfigKeys.pushUserTokenKey, info.getToken());
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            Logger.e("push token failed: " + errorMsg);
                        }
                    });
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    String message = response == null ? "网络异常，初始化失败" : response.message;
                    Logger.e("sdk init failed: " + message);
                    if (listener != null) {
                        listener.onFailed(message);
                    }
                }
            }
        }.execute();
    }

    /**
     * On resume: the floating ball's red dot follows the stored red-dot record again.
     */
    public void loadConfig(Activity activity) {
        if (activity == null) {
            return;
        }
        DragonController.getInstance(activity).refreshRedDot();
    }
}
