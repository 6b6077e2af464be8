/*
 * Assembles the JSON request bodies for charge and account calls from shared device, appInfo and
 * sdkInfo sections plus a per-call session. One builder is cached in the static instance, and its
 * constructor reads the device, hardware and network info once. getInstance rebuilds it when the
 * device id came back empty but READ_PHONE_STATE has since been granted. Each build method puts
 * the same base entries, then adds only the optional sections that are non-null, each under the
 * key its own getKey returns.
 */
package com.cyvalio.sdk.core.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.charge.AccountParam;
import com.cyvalio.sdk.core.charge.ChargeResult;
import com.cyvalio.sdk.core.charge.ChargeStyle;
import com.cyvalio.sdk.core.charge.Pay;
import com.cyvalio.sdk.core.charge.TelecomPay;
import com.cyvalio.sdk.core.info.DeviceInfo;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.info.HardwareInfo;
import com.cyvalio.sdk.core.info.NetworkInfo;
import com.cyvalio.sdk.core.data.OrderParams;
import com.cyvalio.sdk.core.config.PayConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParamsBuilder {
    /**
     * Replaced, not updated, when getInstance rebuilds, so references taken earlier keep the old
     * device info.
     */
    public static RequestParamsBuilder instance;

    /**
     * The context of the call that created the current instance; a context passed to a later
     * getInstance is only kept if that call rebuilds.
     */
    public Context context;
    public DeviceInfo deviceInfo;
    public HardwareInfo appInfo;
    public NetworkInfo sdkInfo;

    /**
     * Each info object is filled once here, so its values stay fixed for the life of this builder.
     */
    public RequestParamsBuilder(Context context){
        this.context = context;
        deviceInfo = new DeviceInfo(context);
        appInfo = new HardwareInfo();
        sdkInfo = new NetworkInfo(this.context);
    }

    public static synchronized RequestParamsBuilder getInstance(Context context) {
        if(null == instance){
            instance = new RequestParamsBuilder(context);
        }
        //已经获取了，如果设备标识为空且已有读取手机状态权限，重新获取下
        if(null != instance.getDeviceInfo() && StringUtils.isEmpty(instance.getDeviceInfo().getDeviceId())){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    instance = new RequestParamsBuilder(context);
                }
            }
        }
        return instance;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Base entries are the device and appInfo sections and "Session", with no sdkInfo section;
     * otherwise the same as buildParamsWithFullAux. Since put overwrites, a section whose key
     * matches an earlier one replaces it.
     */
    public JSONObject buildParamsWithAux(Pay pay, OrderParams orderParams, PayConfig payConfig){
        JSONObject basicParams = null;
        try {
            // new JSONObject() cannot fail, so the result is never null; a JSONException from a
            // later put returns the object holding only the entries put before it.
            basicParams = new JSONObject();
            basicParams.put(deviceInfo.getKey(), deviceInfo.getValue());
            basicParams.put(appInfo.getKey(), appInfo.getValue());
            // The session is read on every build rather than cached; a null value makes org.json
            // drop the "Session" key.
            String session = DeviceInfo2.getSession();
            basicParams.put("Session", session);
            if(null != pay){
                basicParams.put(pay.getKey(), pay.getValue());
            }
            if(null != orderParams){
                basicParams.put(orderParams.getKey(), orderParams.getValue());
            }
            if(null != payConfig){
                basicParams.put(payConfig.getKey(), payConfig.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return basicParams;
    }

    /**
     * Full base of device, appInfo, sdkInfo and Session, then the charge style, pay and order
     * sections; for example, with only pay non-null and all keys distinct, the object holds
     * exactly five keys.
     */
    public JSONObject buildParamsWithApp(ChargeStyle chargeStyle, Pay pay, OrderParams orderParams){
        JSONObject basicParams = null;
        try {
            basicParams = new JSONObject();
            basicParams.put(deviceInfo.getKey(), deviceInfo.getValue());
            basicParams.put(appInfo.getKey(), appInfo.getValue());
            basicParams.put(sdkInfo.getKey(), sdkInfo.getValue());
            String session = DeviceInfo2.getSession();
            basicParams.put("Session", session);
            if(null != chargeStyle){
                basicParams.put(chargeStyle.getKey(), chargeStyle.getValue());
            }
            if(null != pay){
                basicParams.put(pay.getKey(), pay.getValue());
            }
            if(null != orderParams){
                basicParams.put(orderParams.getKey(), orderParams.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return basicParams;
    }

    /**
     * Same entries as buildParamsWithAux plus the sdkInfo section, placed before the session.
     */
    public JSONObject buildParamsWithFullAux(Pay pay, OrderParams orderParams, PayConfig payConfig){
        JSONObject basicParams = null;
        try {
            basicParams = new JSONObject();
            basicParams.put(deviceInfo.getKey(), deviceInfo.getValue());
            basicParams.put(appInfo.getKey(), appInfo.getValue());
            basicParams.put(sdkInfo.getKey(), sdkInfo.getValue());
            String session = DeviceInfo2.getSession();
            basicParams.put("Session", session);
            if(null != pay){
                basicParams.put(pay.getKey(), pay.getValue());
            }
            if(null != orderParams){
                basicParams.put(orderParams.getKey(), orderParams.getValue());
            }
            if(null != payConfig){
                basicParams.put(payConfig.getKey(), payConfig.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return basicParams;
    }

    /**
     * Same as buildParamsWithApp without the charge style section: full base, then pay and order.
     */
    public JSONObject buildParamsWithExtra(Pay pay, OrderParams orderParams){
        JSONObject basicParams = null;
        try {
            basicParams = new JSONObject();
            basicParams.put(deviceInfo.getKey(), deviceInfo.getValue());
            basicParams.put(appInfo.getKey(), appInfo.getValue());
            basicParams.put(sdkInfo.getKey(), sdkInfo.getValue());
            String session = DeviceInfo2.getSession();
            basicParams.put("Session", session);
            if(null != pay){
                basicParams.put(pay.getKey(), pay.getValue());
            }
            if(null != orderParams){
                basicParams.put(orderParams.getKey(), orderParams.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return basicParams;
    }

    /**
     * Short base without sdkInfo, then pay and the telecom pay section.
     */
    public JSONObject buildParamsWithInfo(Pay pay, TelecomPay telecomPay){
        JSONObject basicParams = null;
        try {
            basicParams = new JSONObject();
            basicParams.put(deviceInfo.getKey(), deviceInfo.getValue());
            basicParams.put(appInfo.getKey(), appInfo.getValue());
            String session = DeviceInfo2.getSession();
            basicParams.put("Session", session);
            if(null != pay){
                basicParams.put(pay.getKey(), pay.getValue());
            }
            if(null != telecomPay){
                basicParams.put(telecomPay.getKey(), telecomPay.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return basicParams;
    }

    /**
     * Short base without sdkInfo, then pay and the account section.
     */
    public JSONObject buildParamsWithAccount(Pay pay, AccountParam accountParam){
        JSONObject basicParams = null;
        try {
            basicParams = new JSONObject();
            basicParams.put(deviceInfo.getKey(), deviceInfo.getValue());
            basicParams.put(appInfo.getKey(), appInfo.getValue());
            String session = DeviceInfo2.getSession();
            basicParams.put("Session", session);
            if(null != pay){
                basicParams.put(pay.getKey(), pay.getValue());
            }
            if(null != accountParam){
                basicParams.put(accountParam.getKey(), accountParam.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return basicParams;
    }

    /**
     * Short base, then the pay, charge result and account sections in that order; passing all
     * three as null yields only the device, appInfo and Session entries.
     */
    public JSONObject buildParamsWithDevice(Pay pay, ChargeResult chargeResult, AccountParam accountParam){
        JSONObject basicParams = null;
        try {
            basicParams = new JSONObject();
            basicParams.put(deviceInfo.getKey(), deviceInfo.getValue());
            basicParams.put(appInfo.getKey(), appInfo.getValue());
            String session = DeviceInfo2.getSession();
            basicParams.put("Session", session);
            if(null != pay){
                basicParams.put(pay.getKey(), pay.getValue());
            }
            if(null != chargeResult){
                basicParams.put(chargeResult.getKey(), chargeResult.getValue());
            }
            if(null != accountParam){
                basicParams.put(accountParam.getKey(), accountParam.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return basicParams;
    }

}
