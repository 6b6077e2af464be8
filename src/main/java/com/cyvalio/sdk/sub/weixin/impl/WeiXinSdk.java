/*
 * Wraps the WeChat OpenSDK IWXAPI for login and payment as a single shared instance. init, using
 * the appId from a JSON config, or payInit creates and registers the IWXAPI that login, pay and
 * MQAWWXEntryActivity use. login and pay only send requests; WeChat's replies come back through
 * the entry activity to loginCallback and payCallback, which report to the stored listeners.
 * loginType is copied from WeiXinMain.loginType when this instance is created, so
 * WeiXinMain.getInstance must have run first for it to be set.
 */
package com.cyvalio.sdk.sub.weixin.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.cyvalio.sdk.basecommon.enums.ChannelSdkTypeEnum;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.sub.ThirdLoginType;
import com.cyvalio.sdk.basecommon.sub.entity.SubResult;
import com.cyvalio.sdk.basecommon.sub.entity.SubUserInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinSdk implements ThirdLoginType {

    private static final String TAG="mqawsdk ===> ";
    private SubLoginListener loginListener;
    private SubInitSdkListener initListener;
    /**
     * Shared by payInit and pay; the most recent call's listener is the one payCallback reports
     * to.
     */
    private SubPayResultListener listener;
    //登录类型
    public LoginTypeEnum loginType = WeiXinMain.loginType;
    //渠道SDK调用类型
    public ChannelSdkTypeEnum channelSdkType = ChannelSdkTypeEnum.MQW_SDK;
    /**
     * Updated only by payInit; when it is false, payInit skips registering the app id.
     */
    private boolean isWeiXinPaySupported = true;

    private static WeiXinSdk instance;

    public static synchronized WeiXinSdk getInstance() {
        if(instance==null){
            instance=new WeiXinSdk();
        }
        return instance;
    }

    /**
     * Null until init or payInit runs; each of those calls replaces it with a new instance.
     */
    private IWXAPI mWxapi;

    public IWXAPI getmWxapi() {
        return mWxapi;
    }

    @Override
    public String login(Activity activity,String params) {
        // mWxapi is used without a check, so init or payInit must have run before login.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_mqaw";
        mWxapi.sendReq(req);
        return null;
    }

    /**
     * Does nothing when no login listener is set. The code fills both token and thirdUserId, so a
     * code "abc" gives token "abc" and thirdUserId "abc".
     */
    public void loginCallback(String code){
        if(loginListener!=null) {
            SubUserInfo userInfo = new SubUserInfo();
            userInfo.thirdAuthType=loginType;
            userInfo.token=code;
            userInfo.thirdUserId=code;
            loginListener.onSuccess(userInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs; WeChat results arrive through MQAWWXEntryActivity, not through activity
        // results.
        Log.d(TAG, "onActivityResult: ");
    }

    /**
     * payInfo is a JSON object with the PayReq field names as keys, and missing keys become empty
     * strings. Bad JSON is only printed. Nothing is sent while mWxapi is null, and the listener is
     * stored for WeChat's answer (payCallback).
     */
    public String pay(Activity activity, String orderNo, String payInfo, SubPayResultListener listener) {
        this.listener = listener;
        PayReq payReq = new PayReq();
        try {
            JSONObject jb = new JSONObject(payInfo);
            payReq.appId = jb.optString("appId");
            payReq.partnerId = jb.optString("partnerId");
            payReq.prepayId = jb.optString("prepayId");
            payReq.nonceStr = jb.optString("nonceStr");
            payReq.timeStamp = jb.optString("timeStamp");
            payReq.packageValue = jb.optString("packageValue");
            payReq.sign = jb.optString("sign");
            if (null != mWxapi) {
                mWxapi.sendReq(payReq);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * WeChat's answer to pay(), as MQAWWXEntryActivity receives it: 0 paid, -2 cancelled by the
     * player, anything else failed.
     */
    public void payCallback(int errCode, String errStr) {
        if (listener == null) {
            return;
        }
        if (errCode == 0) {
            listener.onSuccess(new SubResult(SubResult.RESULT_CODE_SUCCESS, SubResult.RESULT_MSG_SUCCESS));
        } else if (errCode == -2) {
            listener.onCancele(errStr);
        } else {
            listener.onFailed(new SubResult(String.valueOf(errCode), errStr));
        }
    }

    public String payInit(Activity activity,String api, SubPayResultListener listener) {
        this.listener = listener;
        // Creates a new IWXAPI each time, replacing one made by init.
        mWxapi = WXAPIFactory.createWXAPI(activity, api, false);
        // 微信客户端支持支付所需的最低 API 版本
        isWeiXinPaySupported = mWxapi.getWXAppSupportAPI() >= 570425345;
        // When the installed WeChat reports a lower API level, the app id is not registered.
        // payInit returns null either way, so the caller cannot tell the two cases apart.
        if (isWeiXinPaySupported) {
            //注册APPID
            mWxapi.registerApp(api);

        }
        return null;
    }

    @Override
    public String setLoginListener(SubLoginListener loginListener) {
        this.loginListener=loginListener;
        return null;
    }

    /**
     * Returns an empty string when the key is missing or anything throws; other values are turned
     * into text.
     */
    private static String getStringFromMetaData(Context context, String key) {
        String value = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Object valueObj = applicationInfo.metaData.get(key);
            if (valueObj != null) {
                value = valueObj + "";
            }
        } catch (Exception e) {
            Log.w("mqaw_sdk", "metadata exception");
        }
        return value;
    }

    @Override
    public int getLoginTypeId() {
        return 13;
    }

    @Override
    public String init(Activity activity, String config, SubInitSdkListener initListener) {
        String api="";
        try {
           System.out.println("winxin init params:"+config);
            JSONObject jsonObject = new JSONObject(config);
            api = jsonObject.optString("appId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mWxapi = WXAPIFactory.createWXAPI(activity, api, false);
        //注册APPID
        mWxapi.registerApp(api);
        return null;
    }

    @Override
    public int getLoginSdkId() {
        return 5;
    }

}
