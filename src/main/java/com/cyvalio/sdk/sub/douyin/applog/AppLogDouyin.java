/*
 * Connects GBCommonSDK data-link reporting to the AppLogInterface contract through a singleton
 * that is created on first use. onCreate must succeed first: it reads app_id from the assets file
 * config.json, calls GBCommonSDK.onCreate and sets isCreate. init and showLogin then call
 * initDouyin, which starts GBCommonSDK.init only once, guarded by isInit. If the JSON setting asks
 * for it, a successful init also reports game activation. setEvent forwards login, register and
 * pay events once isInit is set, and returns the report result as a string.
 */
package com.cyvalio.sdk.sub.douyin.applog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.optional.datalink.api.DataLinkReportService;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;
import com.cyvalio.sdk.basecommon.common.utils.AssetsUtils;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.enums.AppLogEventEnum;
import com.cyvalio.sdk.basecommon.sub.AppLogInterface;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class AppLogDouyin implements AppLogInterface {

    /**
     * Set as soon as init starts, not when the callback succeeds. It is cleared on callback
     * failure or on a thrown exception, so a later init or showLogin call tries again.
     */
    private boolean isInit = false;
    /**
     * Cleared on every failing path of onCreate, so a failed onCreate can be called again.
     */
    private boolean isCreate = false;
    /**
     * Filled by onCreate from the "app_id" key of config.json.
     */
    public String DOUYIN_PARAMS_APPID = null;

    private static AppLogDouyin instance;

    public static synchronized AppLogDouyin getInstance() {
        if (instance == null)
            instance = new AppLogDouyin();
        return instance;
    }

    private void initDouyin(Activity activity,String subExtra) {

        // Returns without touching isInit when onCreate has not succeeded, so a later call can
        // still start init.
        if( !isCreate ){
            Log.e("mqaw_sdk", "dylog init error, onCreate(...) must be called first");
            return;
        }

        if( !isInit) {
            // Set before the asynchronous init, so calls made while it is running don't start a
            // second init.
            isInit = true;
            try {
                InitConfig initConfig = new InitConfig.Builder()
                        .packageChannel("official")
                        .build();
                Log.d("mqaw_sdk", "dylog init params: " + subExtra);
                boolean isActive = false;
                try {
                    // isActive becomes true only when subExtra parses as JSON whose "isActive"
                    // reads as "1". For example, both {"isActive":"1"} and {"isActive":1} give "1"
                    // through optString. Malformed JSON is caught below and leaves it false.
                    if (null != subExtra || !StringUtils.isEmpty(subExtra)) {
                        JSONObject jsonObject = new JSONObject(subExtra);
                        String isActiveStr = jsonObject.optString("isActive");
                        if (!StringUtils.isEmpty(isActiveStr) && "1".equals(isActiveStr)) {
                            isActive = true;
                        } else {
                            isActive = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the anonymous callback can read it.
                final boolean finalIsActive = isActive;
                GBCommonSDK.init(activity, new InitCallback() {

                    //Here to handle callback result after successful init.
                    @Override
                    public void onSuccess() {
                        Log.i("mqaw_sdk", "dylog init success "+ finalIsActive);
                        if( finalIsActive ) {
                            // Activation is reported through two separate entry points, each on
                            // its own thread, so the callback thread doesn't wait. Their results
                            // are only logged.
                            new Thread(() -> {
                                boolean isR = GBCommonSDK.getService(IDataLinkService.class).onGameActive();
                                Log.i("mqaw_sdk", "dylog game active result=" + isR);
                            }).start();

                            new Thread(() -> {
                                boolean isR = DataLinkReportService.getInstance().onGameActive();
                                Log.i("mqaw_sdk", "dylog game active result2=" + isR);
                            }).start();
                        }
                    }

                    //Here to handle callback result after failed init.
                    @Override
                    public void onFailed(int code, String msg) {
                        // Clearing the flag lets the next init or showLogin call retry.
                        isInit = false;
                        Log.e("mqaw_sdk", "dylog init error code" + code + ",msg=" + msg);
                    }
                }, initConfig);//GBCommonSDK.init

                Log.i("mqaw_sdk", "dylog init");
            } catch (Exception e) {
                // Covers exceptions thrown synchronously while building the config or calling
                // init.
                isInit = false;
                Log.e("mqaw_sdk", "dylog init error");
            }
        }
    }


    @Override
    public String init(Activity activity, String subAppId, boolean isInitSubSdk, String subExtra, SubInitSdkListener listener) {

        // With sub-SDK init turned off, returns "" and changes no state. Otherwise it returns
        // "result" whether or not init was started, because init finishes asynchronously.
        if (!isInitSubSdk){
            return "";
        }
        if( !isInit) {
            initDouyin(activity, subExtra);
        }
        return "result";
    }

    @Override
    public String showLogin(Activity activity, String subAppId, boolean isInitSubSdk, String subExtra) {

        if (!isInitSubSdk) {
            return "";
        }

        // Does no login of its own; it only makes sure init has been attempted, then returns "".
        if(!isInit) {
            initDouyin(activity, subExtra);
        }

        return "";
    }

    @Override
    public String onCreate(Application app, String subAppId, boolean isInitSubSdk, String subExtra, boolean isDebug, SubInitSdkListener listener) {

        // Each return string describes the outcome to the caller.
        if( isCreate )
            return "already created,only call ones";

        // Set early; every failing path below resets it.
        isCreate = true;
        String jsonStr = AssetsUtils.loadPemFromAssetFile(app, "config.json");
        if (StringUtils.isEmpty(jsonStr)){
            isCreate = false;
            return "config.json file not found";
        }

        JSONObject jresult = null;
        try {
            jresult = new JSONObject(jsonStr);
            // Only presence is checked, so an empty "app_id" value is accepted.
            if(jresult.has("app_id")) {
                DOUYIN_PARAMS_APPID = jresult.optString("app_id");
            } else {
                isCreate = false;
                return "app_id is null";
            }
        } catch (JSONException e) {
            isCreate = false;
            return "paren json is error!";
        }

        try {
            GBCommonSDK.onCreate(app);
            isCreate = true;
            Log.i("mqaw_sdk", "dylog onCreate");
        } catch (Exception e) {
            isCreate = false;
            Log.e("mqaw_sdk", "dylog onCreate error，message:"+ e.getMessage());
        }
        // Returned whether or not GBCommonSDK.onCreate threw; only isCreate records the
        // difference.
        return "not init";
    }

    @Override
    public String setEvent(AppLogEventEnum eventType, String subExtra) {

        Bundle bundle = new Bundle();

        // 如果未初始化
        if (!isInit)
            return "not init douyin applog";

        // Stays false for event types other than LOGIN, REGISTER and PAY, and when a JSON parse
        // fails. It is returned as "true" or "false".
        boolean isReport = false;
        try {
            switch (eventType) {
                case LOGIN:
                    try {
                        JSONObject jsonObject = new JSONObject(subExtra);
                        String userId = jsonObject.optString("userId");
                        isReport = GBCommonSDK.getService(IDataLinkService.class).onAccountLogin(userId, 0);
                        Log.i("mqaw_sdk", "dylog login result= " + isReport);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case REGISTER:
                    try {
                        JSONObject jsonObject = new JSONObject(subExtra);
                        String userId = jsonObject.optString("userId");
                        isReport = GBCommonSDK.getService(IDataLinkService.class).onAccountRegister(userId);
                        Log.i("mqaw_sdk", "dylog reg result= " + isReport);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case PAY: {
                    try {
                        JSONObject jsonObject = new JSONObject(subExtra);
                        String userId = jsonObject.optString("userId");
                        // A missing "amount" gives "" here, so parseDouble throws and the catch
                        // below returns "Exception". movePointRight(2) turns the amount into
                        // hundredths and intValue drops the rest. For example, "6.48" becomes 648,
                        // and "1.005" becomes 100.5, which gives 100.
                        double amount = Double.parseDouble(jsonObject.optString("amount"));
                        String roleId = jsonObject.optString("roleId");
                        String orderId = jsonObject.optString("orderId");
                        isReport = GBCommonSDK.getService(IDataLinkService.class).onPay(
                                userId, roleId, orderId, BigDecimal.valueOf(amount).movePointRight(2).intValue(), "", "", "");
                        Log.i("mqaw_sdk", "dylog pay result= " + isReport);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Unlike LOGIN and REGISTER, which swallow only JSONException, any PAY
                        // failure returns "Exception" instead of the report result.
                        return "Exception";
                    }
                }
                break;
            }
        } catch (Exception e) {
            // Reached by exceptions other than JSONException from the LOGIN or REGISTER calls, or
            // by a null eventType in the switch. In those cases the value returned below is
            // "false".
            Log.e("mqaw_sdk", "dylog setEvent error");
        }
        return isReport + "";
    }

    @Override
    public String onResume(Activity activity) {
        // The lifecycle hooks do nothing and always report success.
        return "success";
    }

    @Override
    public String onPause(Activity activity) {
        return "success";
    }

    @Override
    public String getApplogName() {
        // A fixed value that does not depend on config.json.
        return "105";
    }

    @Override
    public int getAppLogSdkId() {
        return 6;
    }

    @Override
    public String getChannelId(Context context, String sdkExtra) {
        // Always null; no channel lookup is made from the context or sdkExtra.
        return null;
    }
}
