/*
 * Adapts the TapTap SDK to the ChannelTapSdk interface as a single shared instance. initSdk and
 * isSupport each work out the client id, token, server URL, connect value and store app id from
 * SubConstant, falling back to manifest meta-data for each empty value. Only initSdk goes on to
 * start TapTapSdk, and only when a client id was found. login requests the public_profile scope
 * and turns the TapTap account into a SubUserInfo for the listener stored by setLoginListener.
 * share builds a TapShareBuilder share from a JSON string, autoUpdate starts the TapTap game
 * update, and the pay, role, user-center and lifecycle methods do nothing.
 */
package com.cyvalio.sdk.sub.tap.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.enums.ChannelSdkTypeEnum;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.sub.ChannelTapSdk;
import com.cyvalio.sdk.basecommon.sub.SubConstant;
import com.cyvalio.sdk.basecommon.sub.entity.SubOrderInfo;
import com.cyvalio.sdk.basecommon.sub.entity.SubRoleInfo;
import com.cyvalio.sdk.basecommon.sub.entity.SubUserInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLogoutListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;
import com.cyvalio.sdk.core.share.TapShareBuilder;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.update.TapTapUpdate;
import com.taptap.sdk.update.TapTapUpdateCallback;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Tap 登录具体实现类
 */
public class TapImpl implements ChannelTapSdk {

    //登录类型
    public LoginTypeEnum loginType = LoginTypeEnum.TAP_TAP;
    //渠道SDK调用类型
    public ChannelSdkTypeEnum channelSdkType = ChannelSdkTypeEnum.MQW_SDK;

    /**
     * Passed to TapTapSdkOptions in initSdk; if it is still empty after the SubConstant and
     * meta-data lookups, TapTap is not initialized and isSupport returns false.
     */
    public String clientId = "";
    public String clientToken = "";
    /**
     * Filled by initSdk and isSupport together with the id and token, but not passed to
     * TapTapSdkOptions.
     */
    public String serverUrl = "";
    public String tapConnect = "";
    /**
     * Used as the share app id; share looks it up again on every call, so sharing does not depend
     * on initSdk having run.
     */
    public String appId = "";
    /**
     * Read only inside initSdk, so it must be set before initSdk to affect TapTap logging.
     */
    public boolean enableLog = false;    //是否打印日志
    /**
     * Called directly from the login callbacks without a null check, so setLoginListener has to be
     * called before login.
     */
    private SubLoginListener loginListener;
    private SubLogoutListener logoutListener;
    private SubInitSdkListener initListener;
    private final static String TAG="mqawsdk ===> ";

    private static TapImpl instance;
    /**
     * The private constructor forces all access through getInstance, so every caller shares one
     * set of fields and listeners.
     */
    private TapImpl(){}
    /**
     * Set to true in initSdk just before TapTapSdk.init is attempted.
     */
    private boolean isRun = false;

    private boolean isBootstrap = false;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized TapImpl getInstance() {
        if(instance==null){
            instance=new TapImpl();
        }
        return instance;
    }

    @Override
    public void initApplication(Application application) {

    }

    @Override
    public void initSdk(final Activity activity, SubInitSdkListener listener) {
        // Stored only; no path in initSdk calls this listener.
        this.initListener = listener;
        try {
            //native tap初始化
            clientId = SubConstant.TAP_APP_ID;
            clientToken = SubConstant.TAP_APP_KEY;
            serverUrl = SubConstant.TAP_APP_URL;
            tapConnect = SubConstant.TAP_APP_CONNECT;
            appId = SubConstant.TAP_APP_STORE_ID;
            // A value is replaced only when StringUtils.isEmpty reports its SubConstant value
            // empty. For example, an empty TAP_APP_ID with a tap_appid meta-data entry takes that
            // entry; with neither, clientId stays empty.
            if (StringUtils.isEmpty(clientId)) {  //优先级:默认java config的配置文件
                clientId = getStringFromMetaData(activity, "tap_appid");
            }
            if (StringUtils.isEmpty(clientToken)) {  //优先级:默认java config的配置文件
                clientToken = getStringFromMetaData(activity, "tap_appkey");
            }
            if (StringUtils.isEmpty(serverUrl)) {  //优先级:默认java config的配置文件
                serverUrl = getStringFromMetaData(activity, "tap_server_url");
            }
            if (StringUtils.isEmpty(tapConnect)) {  //优先级:默认java config的配置文件
                tapConnect = getStringFromMetaData(activity, "tap_app_connect");
            }
            if (StringUtils.isEmpty(appId)) {  //优先级:默认java config的配置文件
                appId = getStringFromMetaData(activity, "tap_app_store_id");
            }
            // With no client id the method returns quietly, with no log and no listener call.
            if (clientId == null || clientId.equals("")) {
                return;
            }
            isRun = true;
            // Only the id and token reach TapTap here; serverUrl, tapConnect and appId are
            // resolved but not passed.
            TapTapSdkOptions options = new TapTapSdkOptions(clientId, clientToken,0);
            options.setEnableLog(enableLog);
            TapTapSdk.init(activity, options);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("mqaw_sdk", "init exception", e);
        }
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    /**
     * 注册SDK登录渠道函数
     */
    @Override
    public void login(Activity activity) {
        // The result arrives later through one of the three callbacks; this catch covers only
        // exceptions thrown while the request is being started.
        try {
            //登录授权
            TapTapLogin.loginWithScopes(activity,
                    new String[]{"public_profile"},
                    new TapTapCallback<TapTapAccount>() {
                        @Override
                        public void onCancel() {
                            Log.d(TAG, "TapTap authorization cancelled");
                            // Cancellation is reported through onFailed with a fixed message, not
                            // as a separate cancel event.
                            TapImpl.this.loginListener.onFailed("取消登录");
                        }

                        @Override
                        public void onFail(TapTapException exception) {
                            Log.d(TAG, "TapTap authorization failed. cause: " + exception.getMessage());
                            TapImpl.this.loginListener.onFailed(exception.getMessage());
                        }

                        @Override
                        public void onSuccess(TapTapAccount account) {
                            SubUserInfo userInfo = new SubUserInfo();
                            userInfo.thirdAuthType= loginType;
                            // The open id fills both thirdUserId and openId, and the token is the
                            // access token's toString form.
                            userInfo.token=account.getAccessToken().toString();
                            userInfo.thirdUserId=account.getOpenId();
                            userInfo.name=account.getName();
                            userInfo.avatar=account.getAvatar();
                            userInfo.unionid=account.getUnionId();
                            userInfo.openId=account.getOpenId();
                            TapImpl.this.loginListener.onSuccess(userInfo);
                        }
                    });
            Log.i(TAG, "TapTap c mont");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("mqaw_sdk", "login exception", e);
        }
    }

    /**
     * 注册登录监听
     */
    @Override
    public void setLoginListener(SubLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * 注册退出监听
     */
    @Override
    public void logout(SubLogoutListener logoutListener) {
        // Only stores the listener; no TapTap logout is made and nothing here calls the listener.
        this.logoutListener = logoutListener;
    }

    /**
     * 显示登录界面(有些渠道没有登录窗口或者账号切换窗口，该接口可以不实现)
     */
    @Override
    public void showLoginView(Activity activity) {
    }

    /**
     * 注册SDK支付渠道函数
     */
    @Override
    public void pay(Activity activity, String productName, String productId, SubOrderInfo orderInfo, SubRoleInfo roleInfo, String price, String ratio, String vipLevel, SubPayResultListener listener) {
    }

    /**
     * 注册SDK角色信息上报渠道函数
     */
    @Override
    public void submitRoleInfo(Activity activity, SubRoleInfo roleInfo, String subCallbackUrl) {
    }

    @Override
    public void showUserCenter(Activity activity) {

    }

    /**
     * Repeats initSdk's lookups without starting TapTap and overwrites the same fields. It returns
     * true exactly when a non-empty client id is found in SubConstant or in the tap_appid
     * meta-data.
     */
    @Override
    public boolean isSupport(Activity activity) {
        //native tap初始化
        clientId = SubConstant.TAP_APP_ID;
        clientToken = SubConstant.TAP_APP_KEY;
        serverUrl = SubConstant.TAP_APP_URL;
        tapConnect = SubConstant.TAP_APP_CONNECT;
        appId = SubConstant.TAP_APP_STORE_ID;
        if (StringUtils.isEmpty(clientId)) {  //优先级:默认java config的配置文件
            clientId = getStringFromMetaData(activity, "tap_appid");
        }
        if (StringUtils.isEmpty(clientToken)) {  //优先级:默认java config的配置文件
            clientToken = getStringFromMetaData(activity, "tap_appkey");
        }
        if (StringUtils.isEmpty(serverUrl)) {  //优先级:默认java config的配置文件
            serverUrl = getStringFromMetaData(activity, "tap_server_url");
        }
        if (StringUtils.isEmpty(tapConnect)) {  //优先级:默认java config的配置文件
            tapConnect = getStringFromMetaData(activity, "tap_app_connect");
        }
        if (StringUtils.isEmpty(appId)) {  //优先级:默认java config的配置文件
            appId = getStringFromMetaData(activity, "tap_app_store_id");
        }
        if (clientId == null || clientId.equals("")) {
            return false;
        }
        return true;
    }

    @Override
    public String autoUpdate(Activity activity){
        try {
            // The cancel callback is empty, so a player declining the update produces no result,
            // and the method always returns null.
            TapTapUpdate.updateGame(activity,new TapTapUpdateCallback(){

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception e) {
            Log.e("mqaw_sdk", "openTapMoment exception", e);
        }
        return null;
    }

    @Override
    public String openTapMoment(Activity activity){
        return null;
    }

    @Override
    public String setTapConnectVisible(boolean visible){
        return null;
    }

    /**
     * param is a JSON object with the keys title, content, imgPath and imgUrl; optString gives an
     * empty string for a missing key. Bad JSON throws, is logged, and nothing is shared. The
     * method always returns null.
     */
    public String share(Activity activity,String param){
        try {
            JSONObject jb=new JSONObject(param);
            String title=jb.optString("title");
            String desc=jb.optString("content");
            String imagePath=jb.optString("imgPath");
            String imgUrl=jb.optString("imgUrl");
            appId = SubConstant.TAP_APP_STORE_ID;
            if (StringUtils.isEmpty(appId)) {  //优先级:默认java config的配置文件
                appId = getStringFromMetaData(activity, "tap_app_store_id");
            }
            ArrayList<Uri> imgUris=new ArrayList<>();
            // Only imgUrl becomes an image. Passing it through URL and then URI checks its syntax:
            // an imgUrl that contains a space passes new URL but fails toURI, so the whole share
            // is skipped. With no imgUrl, the share is built with an empty image list.
            if(!StringUtils.isEmpty(imgUrl)) {
                URL u = new URL(imgUrl);
                URI uri = u.toURI();
                imgUris.add(Uri.parse(uri.toString()));
            }else if(!StringUtils.isEmpty(imagePath)){

            }
            // The extra info and extra data are always sent as empty strings.
            new TapShareBuilder()
                    .setTitle(title)
                    .setContent(desc)
                    .setExtraInfo("")
                    .setAppId(appId)
                    .setExtraData("")
                    .setImageUris(imgUris)
                    .build().share(activity);
        } catch (Exception e) {
            Log.e("mqaw_sdk", "openTapMoment exception", e);
        }
        return null;
    }

    /**
     * Returns an empty string when the key is absent or anything throws, including an application
     * with no meta-data bundle. Non-string values are turned into text, so an integer entry 123
     * comes back as "123".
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

}
