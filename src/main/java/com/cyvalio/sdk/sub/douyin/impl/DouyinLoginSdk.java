/*
 * Performs third-party login through the Douyin authorization service and reports the outcome to a
 * listener the host supplies. One shared instance comes from getInstance. The host must call
 * setLoginListener and init before login, because results reach the host only through that
 * listener: init, login and setLoginListener all return null. login asks for the user_info scope.
 * In the callback, a success becomes a SubUserInfo that carries the auth code as its token, and a
 * cancel or failure goes through loginFail.
 */
package com.cyvalio.sdk.sub.douyin.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.enums.UserTypeEnum;
import com.cyvalio.sdk.basecommon.sub.ThirdLoginType;
import com.cyvalio.sdk.basecommon.sub.entity.SubUserInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;

public class DouyinLoginSdk implements ThirdLoginType {

    private static final String TAG = "DouYin ===> ";
    private SubLoginListener loginListener;
    private static DouyinLoginSdk instance;
    /**
     * Read only once, when loginType is built below, so changing it later does not change the
     * payment id in loginType.
     */
    public int payment_id = 0;  //渠道自定义，用来标识用户用来支付的方式的id。如果为0 ，则标识 无此类支付方式 。默认为0
    /**
     * Built when the singleton is constructed, which creates the DouyinThird singleton if none
     * exists yet. The payment id it takes is the 0 that payment_id holds at that moment.
     */
    public LoginTypeEnum loginType = LoginTypeEnum
            .Build(DouyinThird.getInstance().getChannelPlatform())
            .setLoginTypeId(19)
            .setUserType(UserTypeEnum.SDK).setPaymentId(payment_id);
    private Activity mActivity = null;
    private SubInitSdkListener initListener;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DouyinLoginSdk getInstance() {
        if (null == instance) {
            instance = new DouyinLoginSdk();
        }
        return instance;
    }


    @Override
    public int getLoginTypeId() {
        return loginType.getLoginTypeId();
    }

    @Override
    public String init(Activity activity, String gameinfo, SubInitSdkListener initListener) {
        // loginFail needs a stored activity to load its error string; without one, failures are
        // not reported.
        mActivity = activity;
        this.initListener = initListener;
        return null;
    }

    @Override
    public String login(final Activity activity, String gameinfo) {
        mActivity = activity;

        try {
          IAwemeService awemeService = GBCommonSDK.getService(IAwemeService.class);
          // The returned int is a status checked below; the authorization result itself arrives in
          // the callback.
          int checked = awemeService.authorize(activity, "user_info", new AwemeAuthCallback() {
                @Override
                public void onResponse(AuthResponse authResponse) {
                    if (authResponse.isSuccess()) {
                        SubUserInfo userInfo = new SubUserInfo();
                        userInfo.thirdAuthType = LoginTypeEnum.DOU_YIN;
                        // The authorization code is passed to the listener as the token.
                        userInfo.token = authResponse.authCode;
                        userInfo.thirdUserId = "douyinlogin";//暂时没有id
                        userInfo.name = "";
                        userInfo.avatar = "";
                        userInfo.unionid = "";
                        userInfo.email = "";
                        // A success that arrives with no listener set is dropped.
                        if (loginListener != null) {
                            loginListener.onSuccess(userInfo);
                        }

                    } else {
                        // Cancel and failure show a toast and report a failed login to the
                        // login listener.
                        if (authResponse.isCancel()) {
                            Toast.makeText(activity, "取消授权", Toast.LENGTH_LONG).show();
                            loginFail("取消授权");
                        } else {
                            Toast.makeText(activity, "授权失败", Toast.LENGTH_LONG).show();
                            loginFail("授权失败");
                        }
                    }
                }
            });
          // 1: authorization is not available
          if (checked == 1) {
            Toast.makeText(activity, "授权功能不可用", Toast.LENGTH_LONG).show();
          }
        }catch (Exception e){
            // Exceptions are logged and reported as a failed login, and login returns the same
            // null as on the normal path.
            Log.e("mqaw_sdk","login error",e);
            // A null exception message becomes the text null, so the listener would get "<error
            // text>(null)".
            loginFail(String.valueOf(e.getMessage()));
        }
        return  null;
    }



    /**
     * Builds the localized mqaw_login_third_error string followed by the reason in parentheses;
     * reason 授权失败 gives "<error text>(授权失败)". It does nothing unless both a listener and an
     * activity are set.
     */
    private void loginFail(String reason) {
        if (loginListener != null && mActivity != null) {
            String msg = mActivity.getResources().getString(ResUtil.getStringId(mActivity, "mqaw_login_third_error"));
            loginListener.onFailed(msg + "(" + reason + ")");
        }
    }


    /**
     * Nothing is forwarded here; the authorization result comes back through the callback passed
     * in login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public String setLoginListener(SubLoginListener listener) {
        this.loginListener = listener;
        return null;
    }

    @Override
    public int getLoginSdkId() {
        // A fixed id reported to the host, separate from the login type id 19 that getLoginTypeId
        // returns.
        return 7;
    }

}
