/*
 * Wraps one payment implementation so callers can drive it the same way whether it was handed in
 * directly or found by class name. The name-based constructor loads the class, calls its static
 * getInstance, and keeps a typed ThirdPaySdk reference when the instance implements that
 * interface. When it does not, payInit and pay fall back to reflective calls on the stored
 * instance. The loaded flag records whether construction succeeded, and the registry checks it
 * before keeping a proxy.
 */
package com.cyvalio.sdk.core.loader;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.cyvalio.sdk.basecommon.sub.ThirdPaySdk;
import com.cyvalio.sdk.basecommon.sub.entity.SubResult;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;
import com.cyvalio.sdk.core.log.SdkLogger;

public class SdkProxy {

    public Class clazz = null;
    public Object instance = null;
    public boolean loaded = false;
    public ThirdPaySdk sdk = null;

    /**
     * Any failure leaves loaded false, including a missing class or a getInstance that is absent
     * or throws. The clazz field can still be set when only the lookup or invocation failed.
     */
    public SdkProxy(String className){
        try {
            clazz = Class.forName(className);
            // getInstance must be static and take no arguments, because it is invoked with a null
            // receiver.
            instance = clazz.getMethod("getInstance").invoke(null);
            if(instance instanceof ThirdPaySdk){
                sdk = (ThirdPaySdk)instance;
            }
            loaded = true;
        } catch (ClassNotFoundException exception) {
            Log.e(SdkLogger.DEFAULT_TAG,  "class does.not.exist  "+className);
            loaded = false;
        } catch (Exception e) {
            e.printStackTrace();
            loaded = false;
        }
    }

    public SdkProxy(ThirdPaySdk sdk){
        this.sdk = sdk;
        loaded = true;
    }

    /**
     * Forwarded only to a typed sdk, so reflectively driven instances never receive activity
     * results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(sdk !=null){
            sdk.onActivityResult(requestCode,resultCode,data);
        }
    }

    public void payInit(Activity context, String orderInfo, SubPayResultListener subPayResultListener) {
        try{
            if(sdk !=null){
                sdk.payInit(context,orderInfo,subPayResultListener);
                return;
            }
            if(clazz ==null){
                return;
            }
            clazz.getMethod("payInit", Activity.class,String.class,SubPayResultListener.class).invoke(instance,context,orderInfo,subPayResultListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Unlike payInit, a failure here is reported to the listener as a failed result with code -99
     * before the stack trace is printed.
     */
    public void pay(Activity context, String orderInfo, final String signType, final SubPayResultListener subPayResultListener){
        try {
            if(sdk !=null){
                sdk.pay(context,orderInfo,signType,subPayResultListener);
                return;
            }
            // With neither a typed sdk nor a class, the call returns without notifying the
            // listener at all.
            if(clazz ==null){
                return;
            }
            clazz.getMethod("pay", Activity.class,String.class,String.class,SubPayResultListener.class).invoke(instance,context,orderInfo,signType,subPayResultListener);
        } catch (Exception e) {
            if(subPayResultListener !=null){
                subPayResultListener.onFailed(new SubResult("-99","error"));
            }
            e.printStackTrace();
        }
    }
}
