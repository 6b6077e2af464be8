/*
 * Fans SDK calls out to an ad manager and to every logger in a list built from
 * AppLogRegistry.loggers. getInstance creates the shared instance once and, on each call, clears
 * and refills appLogs from the registry, skipping null entries and the id-6 logger unless
 * SdkConfig.skinInfoCache has a "6" entry. Each dispatch method first calls the matching
 * AdSdkManager method, then loops over appLogs, packing its arguments into a JSON string for
 * setEvent where needed. Every call has its own try/catch that prints the stack trace, so a
 * failing ad manager or logger does not stop the ones after it.
 */
package com.cyvalio.sdk.core.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.enums.AppLogEventEnum;
import com.cyvalio.sdk.basecommon.sub.AppLogInterface;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.core.applog.AppLogRegistry;
import com.cyvalio.sdk.core.config3.SdkConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppLogDispatcher {
    /**
     * Loggers the dispatch methods loop over; public and rebuilt in place by every getInstance
     * call, so a reference held elsewhere sees the list emptied and refilled.
     */
    public List<AppLogInterface> appLogs;
    /**
     * Shared instance; getInstance creates it lazily and never replaces it afterwards.
     */
    public static AppLogDispatcher instance;

    public AppLogDispatcher(){
        appLogs = new ArrayList<>();
    }

    /**
     * Synchronized so creation and the list rebuild run on one thread at a time; registry changes,
     * such as a new logger or a "6" entry appearing in skinInfoCache, take effect on the next
     * call. Loggers are added in whatever order the registry's entry set yields.
     */
    public static synchronized AppLogDispatcher getInstance(){
        if (null == instance) {
            instance = new AppLogDispatcher();
            // The first build filters entries the same way as later calls.
            instance.appLogs.clear();
            // 从注册表获取所有接入的渠道SDK
            Iterator<Map.Entry<String, AppLogInterface>> iter = AppLogRegistry.loggers.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, AppLogInterface> entry = iter.next();
                AppLogInterface appLog = entry.getValue();
                // Example: a logger reporting id 6 is skipped while skinInfoCache.get("6") returns
                // null and kept once it returns non-null; a non-null logger with id 3 is always
                // kept.
                if (appLog == null || appLog.getAppLogSdkId() == 6 && SdkConfig.skinInfoCache.get("6") == null) {
                    continue;
                }
                instance.appLogs.add(appLog);
            }
        }
        else {
            instance.appLogs.clear();
            // 从注册表获取所有接入的渠道SDK
            Iterator<Map.Entry<String, AppLogInterface>> iter = AppLogRegistry.loggers.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, AppLogInterface> entry = iter.next();
                AppLogInterface appLog = entry.getValue();
                // && binds tighter than ||, so this skips a null logger, or a logger with id 6
                // when SdkConfig.skinInfoCache has no "6" entry.
                if (appLog == null || appLog.getAppLogSdkId() == 6 && SdkConfig.skinInfoCache.get("6") == null) {
                    continue;
                }
                instance.appLogs.add(appLog);
            }
        }
        // Returned after the rebuild, so the caller sees the list filtered against the current
        // registry and cache.
        return instance;
    }

    /**
     * 初始化
     * @param activity
     * @param channelId
     * @param isCPVersion
     * @param preinitSdkListener
     */
    public void onCreate(Application activity, String channelId, boolean isCPVersion, SubInitSdkListener preinitSdkListener){
        // The ad manager is notified before any logger; if it throws, the trace is printed and the
        // loop still runs.
        try {
            com.cyvalio.sdk.adplug.AdSdkManager.getInstance().onCreate(activity, channelId, isCPVersion);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        // Reads debugMode from the ui3 SdkConfig, not the imported config3 one; a value of 1 gives
        // true, which each logger receives as its fifth argument.
        boolean is2022 = com.cyvalio.sdk.core.ui3.SdkConfig.debugMode == 1;
        // 轮询要调用的实例方法
        for (AppLogInterface curAppLog : appLogs) {
            if (curAppLog != null) {
                try {
                    // The fourth argument is null, and every logger gets the same listener
                    // instance.
                    curAppLog.onCreate(activity, channelId, isCPVersion, null, is2022, preinitSdkListener);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化
     * @param activity
     * @param channelId
     * @param isCPVersion
     * @param initSdkListener
     */
    public void init(Activity activity, String channelId, boolean isCPVersion, SubInitSdkListener initSdkListener, String isActive){
        try {
            com.cyvalio.sdk.adplug.AdSdkManager.getInstance().init(activity, channelId, isCPVersion);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        // 轮询要调用的实例方法
        for (AppLogInterface curAppLog : appLogs) {
            if (curAppLog != null) {
                try {
                    // A fresh JSON object per logger carries isActive; for example "1" gives
                    // {"isActive":"1"}, while a null isActive leaves the key out because
                    // JSONObject.put with null removes the mapping.
                    JSONObject extJson = new JSONObject();
                    extJson.put("isActive", isActive);
                    curAppLog.init(activity, channelId, isCPVersion, extJson.toString(), initSdkListener);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * 显示登录窗口
     * @param activity
     * @param channelId
     * @param isCPVersion
     */
    public void showLogin(Activity activity, String channelId, boolean isCPVersion){
        try {
            // channelId goes only to the loggers, not to the ad manager.
            com.cyvalio.sdk.adplug.AdSdkManager.getInstance().showLogin(activity, isCPVersion);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        // 轮询要调用的实例方法
        for (AppLogInterface curAppLog : appLogs) {
            if (curAppLog != null) {
                try {
                    curAppLog.showLogin(activity, channelId, isCPVersion, null);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * 注册成功
     * @param registMethod
     * @param userId
     * @param userName
     */
    public void register(String registMethod, String userId, String userName){
        try {
            com.cyvalio.sdk.adplug.AdSdkManager.getInstance().register(userId, userName);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        // 轮询要调用的实例方法
        for (AppLogInterface curAppLog : appLogs) {
            if (curAppLog != null) {
                try {
                    // Example: register("phone", "42", "bob") sends setEvent(REGISTER,
                    // {"userId":"42","userName":"bob","regMethod":"phone"}) to each logger, key
                    // order aside; a null argument drops its key.
                    JSONObject extraData = new JSONObject();
                    extraData.put("userId", userId);
                    extraData.put("userName", userName);
                    extraData.put("regMethod", registMethod);
                    curAppLog.setEvent(AppLogEventEnum.REGISTER, extraData.toString());
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * 登录成功
     * @param loginMethod
     * @param userId
     * @param userName
     */
    public void login(String loginMethod, String userId, String userName){
        try {
            com.cyvalio.sdk.adplug.AdSdkManager.getInstance().login(userId, userName);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        // 轮询要调用的实例方法
        for (AppLogInterface curAppLog : appLogs) {
            if (curAppLog != null) {
                try {
                    // Same shape as register, but the method goes under "loginMethod" instead of
                    // "regMethod".
                    JSONObject extraData = new JSONObject();
                    extraData.put("userId", userId);
                    extraData.put("userName", userName);
                    extraData.put("loginMethod", loginMethod);
                    curAppLog.setEvent(AppLogEventEnum.LOGIN, extraData.toString());
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 报告角色
     * @param userId
     * @param userName
     * @param roleId
     * @param roleName
     * @param roleServer
     * @param roleLevel
     * @param roleVip
     * @param data
     */
    public void role(String userId, String userName, String roleId, String roleName, String roleServer, String roleLevel, String roleVip, String data){
        try {
            com.cyvalio.sdk.adplug.AdSdkManager.getInstance().role(userId, userName, roleId, roleName, roleServer, roleLevel, roleVip, data);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        for (AppLogInterface curAppLog : appLogs) {
            if (curAppLog != null) {
                try {
                    // The data parameter is stored under the key "source"; the other arguments
                    // keep their own names.
                    JSONObject extraData = new JSONObject();
                    extraData.put("userId", userId);
                    extraData.put("userName", userName);
                    extraData.put("roleId", roleId);
                    extraData.put("roleName", roleName);
                    extraData.put("roleServer", roleServer);
                    extraData.put("roleLevel", roleLevel);
                    extraData.put("roleVip", roleVip);
                    extraData.put("source", data);
                    curAppLog.setEvent(AppLogEventEnum.ROLE, extraData.toString());
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * 报告支付
     * @param userId
     * @param userName
     * @param serviceId
     * @param roleId
     * @param orderId
     * @param goodsId
     * @param goodsName
     * @param goodsAmount
     * @param payAmount
     * @param currencyType
     * @param payType
     */
    public void pay(String userId, String userName, String serviceId, String roleId, String orderId, String goodsId, String goodsName, int goodsAmount, double payAmount, String currencyType, int payType){
        try {
            // currencyType is given to the loggers only; the ad manager gets the other arguments.
            com.cyvalio.sdk.adplug.AdSdkManager.getInstance().pay(userId, userName, serviceId, roleId, orderId, goodsId, goodsName, goodsAmount, payAmount,payType);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        for (AppLogInterface curAppLog : appLogs) {
            if (curAppLog != null) {
                try {
                    JSONObject extraData = new JSONObject();
                    extraData.put("userId", userId);
                    extraData.put("userName", userName);
                    extraData.put("roleId", roleId);
                    extraData.put("serviceId", serviceId);
                    extraData.put("orderId", orderId);
                    extraData.put("goodsId", goodsId);
                    extraData.put("goodsName", goodsName);
                    // Keys differ from parameter names: goodsAmount becomes "goodsCount",
                    // payAmount "amount", currencyType "currency", payType "paymentType".
                    extraData.put("goodsCount", goodsAmount);
                    extraData.put("amount", payAmount);
                    extraData.put("currency", currencyType);
                    extraData.put("paymentType", payType);
                    curAppLog.setEvent(AppLogEventEnum.PAY, extraData.toString());
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 退出游戏
     */
    public void exit(){
        try {
            // Only the ad manager is told; the loggers in appLogs get no exit call.
            com.cyvalio.sdk.adplug.AdSdkManager.getInstance().exit();
        }
        catch(Exception ex){
            try {
                ex.printStackTrace();
            }
            catch(Exception ex2){
                ex2.printStackTrace();
            }
        }
    }

    /**
     * onResume
     * @param activity
     */
    public void onResume(Activity activity){
        try {
            // A failure here is printed and the loggers are still resumed; the early return runs
            // only if printing the trace itself throws.
            com.cyvalio.sdk.adplug.AdSdkManager.getInstance().onResume(activity);
        }
        catch(Exception ex){
            try{
                ex.printStackTrace();
            }
            catch (Exception ex2){
                ex2.printStackTrace();
                return;
            }
        }
        // The outer try also catches anything thrown by the iteration itself, outside each
        // logger's own try.
        try {
            // 轮询要调用的实例方法
            for (AppLogInterface curAppLog : appLogs) {
                if (curAppLog != null) {
                    try {
                        curAppLog.onResume(activity);
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * onPause
     * @param activity
     */
    public void onPause(Activity activity){
        try {
            // Mirrors onResume: ad manager first, then each logger's onPause.
            com.cyvalio.sdk.adplug.AdSdkManager.getInstance().onPause(activity);
        }
        catch(Exception ex){
            try{
                ex.printStackTrace();
            }
            catch (Exception ex2){
                ex2.printStackTrace();
                return;
            }
        }
        try {
            // 轮询要调用的实例方法
            for (AppLogInterface curAppLog : appLogs) {
                if (curAppLog != null) {
                    try {
                        curAppLog.onPause(activity);
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * 获取渠道号
     * @param context
     * @return
     */
    public String getChannelId(Context context){
        // The result is the ad manager's channel id when StringUtils.isEmpty rejects it as empty;
        // otherwise the first non-empty id a logger returns, in appLogs order. If every value is
        // empty, the last logger's value is returned, or the ad manager's value when no logger
        // answers.
        String channelId = null;
        try{
            channelId = com.cyvalio.sdk.adplug.AdSdkManager.getInstance().getChannelId(context);
        }
        catch (Exception ex){
            try{
                ex.printStackTrace();
            }
            catch (Exception ex2){
                ex2.printStackTrace();
                return channelId;
            }
        }
        try{
            // 轮询要调用的实例方法
            for (AppLogInterface curAppLog : appLogs) {
                if (curAppLog != null) {
                    try {
                        // The second argument is passed as an empty string for every logger.
                        String cId = curAppLog.getChannelId(context, "");
                        // Example: ad manager returns null and the loggers return null, "abc",
                        // "xyz": channelId stays null, becomes "abc", and "xyz" is ignored because
                        // "abc" is no longer empty.
                        if(StringUtils.isEmpty(channelId)) {
                            channelId = cId;
                        }
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return channelId;
    }

    /**
     * 空实现
     */
    public void reportEvent(String value1, String value2, String value3, String value4, String value5){
    }
}
