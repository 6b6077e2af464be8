package com.cyvalio.sdk.basecommon.sub;

import android.app.Activity;
import android.app.Application;

import com.cyvalio.sdk.basecommon.sub.entity.SubOrderInfo;
import com.cyvalio.sdk.basecommon.sub.entity.SubRoleInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLogoutListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;

/**
 * Has the same pay and lifecycle methods as ChannelSdk, a two-step login, plus update and connect
 * calls. It does not extend ChannelSdk, so a class must implement both to be used as either.
 */
public interface ChannelTapSdk {

    public final static String TAP_APP_ID = "tap_appid";//TapTap appid,由TapTap开放平台提供
    public final static String TAP_APP_KEY = "tap_appkey";//TapTap appKey，由TapTap开放平台提供
    public final static String TAP_APP_SERVER_URL = "tap_server_url";//自定义的游戏server地址
    /**
     * The constant value is a fixed name string, like the three tap_* entries above it.
     */
    public final static String TAP_APP_STORE_ID="tap_app_store_id";//taptap游戏的appstoreId
    public final static String TAP_APP_CONNECT="tap_app_connect";//tapconnect显示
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

    /**
     * Unlike ChannelSdk.login, the listener is registered first through setLoginListener and login
     * then takes the Activity; the outcome comes back only through that listener.
     */
    void setLoginListener(SubLoginListener loginListener);

    void login(Activity activity);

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

    void submitRoleInfo(Activity mainActivity, SubRoleInfo subRoleInfo, String roleType);

    void showUserCenter(Activity mainActivity);

    /**
     * Lifecycle hooks only see the callbacks the host Activity forwards to them.
     */
    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    /**
     * 检查是否支持公告更新功能
     *
     * @param activity
     * @return true: 支持  false: 不支持
     */
    boolean isSupport(Activity activity);

    /**
     * 自动更新
     *
     * @param activity
     */
    String autoUpdate(Activity activity);

    /**
     * 打开taptap moment
     *
     * @param activity
     * @return 成功 或者 失败原因
     */
    String openTapMoment(Activity activity);

    /**
     * 设置tapconnect悬浮窗
     *
     * @param isVivible
     * @return
     */
    String setTapConnectVisible(boolean isVivible);

}
