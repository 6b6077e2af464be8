/*
 * Wraps one MainSub plugin and forwards login calls to its ThirdLoginType. The constructor pulls
 * the login entity, bind-account handler, login view and login type from the plugin. When the
 * plugin gives no view, it falls back to the login entity if that also implements
 * ThirdSdkLoginView. loginReady is set only when a login entity exists. Each forwarding method
 * does nothing when the entity is null and prints any exception instead of rethrowing it, so
 * callers never see plugin failures.
 */
package com.cyvalio.sdk.core.thirdlogin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.sub.ThirdBindAccountInter;
import com.cyvalio.sdk.basecommon.sub.ThirdLoginType;
import com.cyvalio.sdk.basecommon.sub.ThirdSdkLoginView;
import com.cyvalio.sdk.basecommon.sub.entity.SubOrderInfo;
import com.cyvalio.sdk.basecommon.sub.entity.SubRoleInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;
import com.cyvalio.sdk.basecommon.sub.pluy.MainSub;

import java.lang.reflect.Method;

public class ThirdLoginWrapper {

    /**
     * Used by pay() for a reflective method lookup; pay() returns at once while this is null.
     */
    public Class targetClass = null;

    public ThirdLoginType thirdLoginType = null;

    public ThirdSdkLoginView loginView = null;

    public ThirdBindAccountInter bindAccountInter = null;

    public MainSub mainSub;

    /**
     * Checked by ThirdLoginManager before registering this wrapper; false if the plugin has no
     * login entity or any call in the constructor threw.
     */
    public boolean loginReady = false;

    public LoginTypeEnum loginType = null;



    public ThirdLoginWrapper(MainSub mainSub) {
        try{
            this.mainSub = mainSub;
            thirdLoginType = mainSub.loginEntity();
            bindAccountInter = mainSub.getBindAccountInter();
            loginView = mainSub.getLoginView();
            // Null when the channel platform does not match a LoginTypeEnum.
            loginType = LoginTypeEnum.Build(mainSub.getChannelPlatform());
            if(loginView == null){
                if(thirdLoginType instanceof  ThirdSdkLoginView){
                    loginView = (ThirdSdkLoginView) thirdLoginType;
                }
            }
            if(thirdLoginType != null) {
                loginReady = true;

            }
        }catch (Exception e){
            // Fields assigned before the exception keep their values, but the wrapper is marked
            // not ready.
            loginReady = false;
            e.printStackTrace();
        }

    }


    /**
     * Passes the activity, raw data string and init listener to the login entity; with no entity
     * it logs and returns without ever calling the listener.
     */
    public void init(Activity activity,String data, SubInitSdkListener mLoginListener) {

        try{
            System.out.println("init thirdLoginManager params:"+data);
            if(thirdLoginType == null){
                System.out.println("init thirdLoginManager failed，mThirdLoginSdk is null!!");
                return;
            }
            thirdLoginType.init(activity,data,mLoginListener);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public MainSub getMainSub(){
        return this.mainSub;
    }

    public ThirdLoginType getThirdLoginType(){
        return thirdLoginType;
    }

    public ThirdSdkLoginView getLoginView(){
        return loginView;
    }


    /**
     * No-op without a login entity; exceptions thrown by the plugin are printed, not passed on.
     */
    public void login(Activity activity, String data) {
        try {
            if(thirdLoginType != null) {
                thirdLoginType.login(activity,data);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void setLoginListener(SubLoginListener mLoginListener) {

        try {
            if(thirdLoginType != null) {
                thirdLoginType.setLoginListener(mLoginListener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Forwards activity results unchanged to the login entity, if there is one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if(thirdLoginType != null) {
                thirdLoginType.onActivityResult(requestCode,resultCode,data);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void pay(Activity activity, String out_trade_no, String productName,
                    SubOrderInfo orderInfo, SubRoleInfo roleInfo, String callbackInfo,
                    String channel_in, String subChannel, SubPayResultListener resultListener) {

        try {
            if(targetClass == null){
                return;
            }
            // reflective call of method "g" on the sub SDK's app-log entity
            Class[] classes = new Class[]{Activity.class,String.class,String.class,SubOrderInfo.class,SubRoleInfo.class,String.class,String.class,String.class,SubPayResultListener.class};
            // getMethod finds only public methods whose parameter types match these nine exactly;
            // a mismatch throws NoSuchMethodException, which is caught below and leaves
            // resultListener uncalled.
            Method method = targetClass.getMethod("g",classes);

            // The receiver is mainSub.applogEntity(), which must be an instance of targetClass or
            // invoke throws IllegalArgumentException, also caught and printed.
            method.invoke(mainSub.applogEntity(),activity,out_trade_no,productName,orderInfo,roleInfo,callbackInfo,channel_in,subChannel,resultListener);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns null when the plugin supplies no login view, so callers must handle a missing
     * button.
     */
    public View getLoginButton(Activity activity) {

        if(loginView != null){
            return  loginView.getLoginButtonLayout(activity);
        }
        return null;
    }

    public ThirdBindAccountInter getBindAccountInter() {

        return bindAccountInter;
    }

    public void release(Activity activity) {
    }
}
