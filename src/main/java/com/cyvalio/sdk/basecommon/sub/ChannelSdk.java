/*
 * Contract for a channel package that names its channel type and payment id. It is initialized in
 * the Application and again in the main Activity with an init listener. It then shows login, logs
 * in and out, takes payments and role info, opens a user center and is told about each Activity
 * lifecycle step. These methods return void, so login, logout and pay results come back only
 * through the listener passed to that call.
 */
package com.cyvalio.sdk.basecommon.sub;

import android.app.Activity;
import android.app.Application;

import com.cyvalio.sdk.basecommon.enums.ChannelSdkTypeEnum;
import com.cyvalio.sdk.basecommon.enums.PaymentIdEnum;
import com.cyvalio.sdk.basecommon.sub.entity.SubOrderInfo;
import com.cyvalio.sdk.basecommon.sub.entity.SubRoleInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLogoutListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;

public interface ChannelSdk {

    /**
     * These three key names match in name and value the ones in ChannelTapSdk, which adds two
     * more; changing them on one side only makes the two interfaces disagree.
     */
    public final static String TAP_APP_ID = "tap_appid";//TapTap appid,由TapTap开放平台提供
    public final static String TAP_APP_KEY = "tap_appkey";//TapTap appKey，由TapTap开放平台提供
    public final static String TAP_APP_SERVER_URL = "tap_server_url";//自定义的游戏server地址


    /**
     * 获取渠道包的渠道类型
     *
     * @return
     */
    ChannelSdkTypeEnum cst();

    /**
     * 在Application 初始化渠道包
     *
     * @param application
     */
    void initApplication(Application application);

    /**
     * 在主Activity 中初始化渠道包
     *
     * @param activity
     */
    void initSdk(Activity activity, SubInitSdkListener initListener);


    void showLoginView(Activity mainActivity);

    void login(SubLoginListener loginListener);

    /**
     * 注销退出
     *
     * @param l
     */
    void logout(SubLogoutListener l);

    /**
     * @param activity
     * @param productId    商品ID
     * @param productName  商品名称
     * @param orderInfo
     * @param roleInfo
     * @param productPrice 商品价格
     * @param productCurr  商品货币单位
     * @param productDesc  商品描述
     * @param listener
     */
    void pay(Activity activity,
             String productId,
             String productName,
             SubOrderInfo orderInfo,
             SubRoleInfo roleInfo,
             String productPrice,
             String productCurr,
             String productDesc,
             SubPayResultListener listener
    );

    /**
     * roleType is a free-form String, so each implementation sets which values it accepts.
     */
    void submitRoleInfo(Activity mainActivity, SubRoleInfo subRoleInfo, String roleType);

    void showUserCenter(Activity mainActivity);

    /**
     * Each of these six hooks matches an Activity lifecycle callback by name and takes the
     * Activity that callback came from.
     */
    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    PaymentIdEnum pt();
}
