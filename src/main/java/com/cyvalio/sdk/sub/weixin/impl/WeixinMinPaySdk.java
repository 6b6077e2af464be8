/*
 * Opens a WeChat mini program as a payment step through the open SDK, as a ThirdPaySdk created
 * lazily as a singleton. payInit creates the IWXAPI and registers the app only when the installed
 * WeChat reports a high enough support level. pay then builds a WXLaunchMiniProgram request and
 * sends it through that object, so payInit must come first. Both calls store the listener, but
 * this class never invokes it.
 */
package com.cyvalio.sdk.sub.weixin.impl;

import android.app.Activity;
import android.content.Intent;

import com.cyvalio.sdk.basecommon.enums.ChannelSdkTypeEnum;
import com.cyvalio.sdk.basecommon.sub.ThirdPaySdk;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinMinPaySdk implements ThirdPaySdk {
    // 日志标识
    private static final String TAG = "mqawsdk ===> ";

    public ChannelSdkTypeEnum channelSdkType = ChannelSdkTypeEnum.MQW_SDK;
    private SubPayResultListener listener;
    private IWXAPI mWxapi;
    private boolean isWeiXinPaySupported = true;

    private static WeixinMinPaySdk instance = null;

    // 线程安全懒汉式单例类
    public static synchronized WeixinMinPaySdk getInstance() {
        if (instance == null) {
            instance = new WeixinMinPaySdk();
        }
        return instance;
    }

    /**
     * 拉起微信小程序支付。
     */
    @Override
    public String pay(Activity activity, String outTradeNo,
                      String jsonParam, SubPayResultListener listener) {
        this.listener = listener;
        try {
            // The appId key of jsonParam becomes the mini program user name. Malformed JSON is
            // printed and nothing is sent.
            JSONObject json = new JSONObject(jsonParam);
            String userName = json.optString("appId");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName; // 填小程序原始id
            req.path = "pages/index/index?id=21&name=测试计费"; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = 0; // 可选打开 开发版，体验版和正式版
            // mWxapi is null until payInit runs; in that case pay sends nothing and still returns
            // null.
            if (mWxapi != null)
                mWxapi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String payInit(Activity activity, String jsonParam, SubPayResultListener listener) {
        this.listener = listener;
        // 通过WXAPIFactory工厂，获取IWXApI的示例
        mWxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
        // registerApp runs only when getWXAppSupportAPI reaches this threshold. mWxapi is kept
        // either way, and pay sends through it whenever it is non-null.
        isWeiXinPaySupported = (mWxapi.getWXAppSupportAPI() >= 570425345);
        if (isWeiXinPaySupported){
            // 将应用的appId注册到微信
            mWxapi.registerApp("YOUR_WX_APP_ID");
        }

        return null;
    }

    @Override
    public int getPaySdkId() {
        return 0;
    }

    @Override
    public int getPaymentId() {
        return 15;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
