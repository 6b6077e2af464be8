/*
 * Drives the one-key mobile login through the wrapper that ThirdLoginManager registers for
 * LoginTypeEnum.MOBILE_ONE_KEY. Every entry point does nothing unless SdkConfig.skinInfoCache
 * holds an entry under key "4". initSdk sends the app credentials and the privacy and agreement
 * URLs to the wrapper's init, loginWithButtonText sends the button text to its login, and
 * loginAfterInit chains the two. Progress is shared through the static SdkConfig.initDone and
 * SdkConfig.loginDone flags rather than through this object.
 */
package com.cyvalio.sdk.core.login;

import android.app.Activity;

import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;
import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.common.AppConfig;
import com.cyvalio.sdk.core.data.AppUrlUtils;
import com.cyvalio.sdk.core.thirdlogin.ThirdLoginManager;
import com.cyvalio.sdk.core.thirdlogin.ThirdLoginWrapper;
import com.cyvalio.sdk.core.util.ManifestConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginManager {

    /**
     * Created on the first getInstance call; getInstance is synchronized, so concurrent first
     * calls still create only one object.
     */
    public static OneKeyLoginManager instance;
    /**
     * Set from each loginWithButtonText call, even when that call returns early, and handed to the
     * wrapper before each login.
     */
    public SubLoginListener loginListener;

    public static synchronized OneKeyLoginManager getInstance() {
        if (null == instance){
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    public void loginWithButtonText(final Activity activity, String btnText, SubLoginListener listener) {
        loginListener = listener;
        if(!SdkConfig.skinInfoCache.containsKey("4")){
            return;
        }
        ThirdLoginWrapper thirdLoginWrapper = ThirdLoginManager.getInstance().getManager(LoginTypeEnum.MOBILE_ONE_KEY.getChannelPlatform());
        if (null != thirdLoginWrapper) {
            // If btnText is null, org.json's put removes the key, so the wrapper receives "{}"
            // with no logBtnText entry.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("logBtnText",btnText);
            } catch (Exception e) {
            }
            String extra = jsonObject.toString();
            thirdLoginWrapper.setLoginListener(loginListener);
            thirdLoginWrapper.login(activity, extra);
        }
    }

    public void loginAfterInit(final Activity activity, String btnText, SubLoginListener listener) {
        if(!SdkConfig.skinInfoCache.containsKey("4")){
            return;
        }
        // Initialization runs first only when neither flag is set; if initSdk has already set
        // loginDone and its callback has not yet cleared it, login proceeds directly instead of
        // waiting.
        if(!SdkConfig.initDone && !SdkConfig.loginDone) {
            // On success this listener clears loginDone so a later initSdk can run again, then
            // starts the login with the original arguments; on failure no login is attempted and
            // the caller's listener is not notified.
            SubInitSdkListener initSdkListener = new SubInitSdkListener() {
                @Override
                public void onSuccess(String message) {
                    SdkConfig.initDone = true;
                    SdkConfig.loginDone = false;
                    loginWithButtonText(activity, btnText, listener);
                }

                @Override
                public void onFailed(String message) {
                    SdkConfig.initDone = false;
                    SdkConfig.loginDone = false;
                }
            };
            initSdk(activity, initSdkListener);
        }else{
            loginWithButtonText(activity, btnText, listener);
        }
    }

    public void init(Activity activity){
        if(!SdkConfig.skinInfoCache.containsKey("4")){
            return;
        }
        // Same flag handling as the listener in loginAfterInit, but no login follows success.
        SubInitSdkListener initSdkListener = new SubInitSdkListener() {
            @Override
            public void onSuccess(String message) {
                SdkConfig.initDone = true;
                SdkConfig.loginDone = false;
            }

            @Override
            public void onFailed(String message) {
                SdkConfig.initDone = false;
                SdkConfig.loginDone = false;
            }
        };
        initSdk(activity, initSdkListener);
    }

    public final void initSdk(Activity activity, SubInitSdkListener listener) {
        if(!SdkConfig.skinInfoCache.containsKey("4")){
            return;
        }
        AppConfig appConfig = SdkConfig.skinInfoCache.get("4");
        ThirdLoginWrapper thirdLoginWrapper = ThirdLoginManager.getInstance().getManager(LoginTypeEnum.MOBILE_ONE_KEY.getChannelPlatform());
        // loginDone acts as an in-progress guard: it is set before the wrapper's init, and the
        // listeners in this class reset it, so a second initSdk before either callback returns at
        // once without calling its listener.
        if(SdkConfig.loginDone){
            return;
        }else{
            SdkConfig.loginDone = true;
        }
        if (null != thirdLoginWrapper) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appId", appConfig.getAppId());
                jsonObject.put("appKey", appConfig.getAppKey());
                // Manifest metadata wins; AppUrlUtils supplies each URL only when its own metadata
                // entry is empty, so one URL can come from the manifest and the other from the
                // fallback.
                String privacyUrl = ManifestConfig.getStringMetadata(activity, "com.mqw.privacy_url");
                String agreementUrl = ManifestConfig.getStringMetadata(activity, "com.mqw.agreement_url");
                if (StringUtils.isEmpty(privacyUrl)) {
                    privacyUrl = AppUrlUtils.getPrivacyUrl(activity);
                }
                if (StringUtils.isEmpty(agreementUrl)) {
                    agreementUrl = AppUrlUtils.getAgreementUrl(activity);
                }
                jsonObject.put("privacy_url", privacyUrl);
                jsonObject.put("agreement_url", agreementUrl);
            } catch (JSONException e) {
                // The wrapper is still initialized with whatever keys were put before the
                // exception.
                e.printStackTrace();
            }
            String data = jsonObject.toString();
            thirdLoginWrapper.init(activity, data, listener);
        }
    }

}
