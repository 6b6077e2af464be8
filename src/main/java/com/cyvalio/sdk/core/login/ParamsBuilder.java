/*
 * Builds the JSON request bodies for the SDK's login, account, payment, gift, notice and config
 * calls from one shared set of device, hardware and network descriptions. One static instance is
 * kept. getInstance creates it lazily and rebuilds it while the device id is empty but the
 * phone-state permission is granted; createInstance always replaces it. Each build method fills a
 * fresh JSONObject with the deviceInfo and sdkInfo blocks and, for most calls, the networkInfo
 * block, each under the key its object reports. It then adds the global Session and GameRoleInfo
 * values and the caller's request block where that call uses them.
 */
package com.cyvalio.sdk.core.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.core.charge.OrderLists;
import com.cyvalio.sdk.core.model.BindRequest;
import com.cyvalio.sdk.core.model.ExchangeRequest;
import com.cyvalio.sdk.core.model.GiftBagInfo;
import com.cyvalio.sdk.core.model.InitTracker;
import com.cyvalio.sdk.core.model.GiftExchange;
import com.cyvalio.sdk.core.model.ItemReceive;
import com.cyvalio.sdk.core.config.PayConfig;
import com.cyvalio.sdk.core.model.NoticeListQuery;
import com.cyvalio.sdk.core.model.AccountInfo;
import com.cyvalio.sdk.core.model.Captcha;
import com.cyvalio.sdk.core.info.DeviceInfo;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.info.HardwareInfo;
import com.cyvalio.sdk.core.info.NetworkInfo;
import com.cyvalio.sdk.core.data.OrderParams;
import com.cyvalio.sdk.core.types.AccountOperation;
import com.cyvalio.sdk.core.verify.AccountRequest;
import com.cyvalio.sdk.core.verify.ConfigRequest;
import com.cyvalio.sdk.core.verify.FindPasswordRequest;
import com.cyvalio.sdk.core.verify.GameLoginRequest;
import com.cyvalio.sdk.core.verify.LoginInfo;
import com.cyvalio.sdk.core.verify.NoticeQuery;
import com.cyvalio.sdk.core.verify.RequestInfo;
import com.cyvalio.sdk.core.verify.UpdatePasswordRequest;
import com.cyvalio.sdk.core.verify.UserRegisterRequest;
import com.cyvalio.sdk.core.verify.VerifyCodeRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every build method follows the same pattern: it creates the object first inside the try, so a
 * JSONException from a later put is printed and the partly filled object is returned rather than
 * null. Java's org.json drops a key whose value is null, so an unconditional put of a null Session
 * or GameRoleInfo leaves that key out instead of failing.
 */
public class ParamsBuilder {
   
    /**
     * The shared instance that getInstance and createInstance hand out; both methods replace it
     * under the class lock, but it is public and can also be assigned directly.
     */
    public static ParamsBuilder instance = null;

    /**
     * Serialized under its own getKey() in every build method; buildRequestParams also resets its
     * extra value.
     */
    public HardwareInfo sdkInfo;

    /**
     * Built from the context in the constructor; getInstance reads its device id to decide whether
     * the instance must be rebuilt.
     */
    public DeviceInfo deviceInfo = null;

    /**
     * The context given to the constructor; it is kept in the static instance until that instance
     * is replaced.
     */
    public Context context;

    /**
     * Left out of the user, login and session-only builds, which send only device, hardware and
     * Session data.
     */
    public NetworkInfo networkInfo;


    /**
     * The three info objects are created here, once per instance, so whatever they read from the
     * device reflects the moment the instance was built; a rebuild is the only way to refresh
     * them.
     */
    public ParamsBuilder(Context context) {
        this.context = context;
        this.deviceInfo = new DeviceInfo(context);
        this.sdkInfo = new HardwareInfo();
        this.networkInfo = new NetworkInfo(this.context);
    }

    /**
     * Synchronized on the class, so concurrent first calls cannot create two instances.
     */
    public static synchronized ParamsBuilder getInstance(Context context) {
        // The first caller's context is the one stored; later calls only use their context for the
        // permission check or a rebuild.
        if (null == instance) {
            instance = new ParamsBuilder(context);
        }
     
        // 设备标识为空且已获得读取手机状态权限时重新创建
        if (instance.getDeviceInfo() != null
                && StringUtils.isEmpty(instance.getDeviceInfo().getDeviceId()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_GRANTED)){
            // This rebuild happens on every call for as long as the device id stays empty and the
            // permission is granted, so the device info is read again each time. Before API 23 (M)
            // the check is skipped and the first instance is kept.
            instance = new ParamsBuilder(context);
        }

        return instance;
    }

    /**
     * Unlike getInstance, this always discards the current instance and reads the device, hardware
     * and network info again.
     */
    public static synchronized ParamsBuilder createInstance(Context context) {
        instance = new ParamsBuilder(context);
        return instance;
    }

    /**
     * Session is written unconditionally, but GameRoleInfo only when a role is set; before a role
     * exists this output matches buildSessionParams.
     */
    public JSONObject buildFullParams() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The block keys come from each info object's getKey(), so two objects that report the
            // same key would overwrite one another here.
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            if (OrderParams.getGameRoleInfo() != null) {
                jsonObject.put("GameRoleInfo", OrderParams.getGameRoleInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Device, hardware, network and Session, with no role data; buildRoleParams is this plus
     * GameRoleInfo.
     */
    public JSONObject buildSessionParams() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    /**
     * The smallest payload that still carries network data: no Session and no role, for calls made
     * before a session exists.
     */
    public JSONObject buildBaseParams() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 游戏角色信息
     */
    public JSONObject buildRoleParams() {
        // Writes GameRoleInfo without a null check; when no role is set, the key is absent rather
        // than null.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            jsonObject.put("GameRoleInfo", OrderParams.getGameRoleInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * 游戏角色会话信息
     */
    public JSONObject buildRoleSessionParams() {
        // Puts the same five blocks in the same order as buildRoleParams and buildRoleFullParams,
        // so their outputs are identical.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            jsonObject.put("GameRoleInfo", OrderParams.getGameRoleInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Leaves out networkInfo; the result has the same content as buildLoginParams and
     * buildSessionOnlyParams.
     */
    public JSONObject buildUserParams() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Device, hardware and Session only; no network block and no account data, which the caller
     * adds itself.
     */
    public JSONObject buildLoginParams() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * initTracker must not be null, because getKey() is called on it without a check; its block is
     * written last, after the role info.
     */
    public JSONObject buildWithRoleExtra(InitTracker initTracker) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            jsonObject.put("GameRoleInfo", OrderParams.getGameRoleInfo());
            jsonObject.put(initTracker.getKey(), initTracker.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * No Session is sent here; the GameLogin block is added only when a request is given, so a
     * null request yields the base params alone.
     */
    public JSONObject buildGameLoginParams(GameLoginRequest gameLoginRequest) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            if(gameLoginRequest != null){
                jsonObject.put("GameLogin", gameLoginRequest.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Same content as buildRoleParams; the role key is left out when no role is set.
     */
    public JSONObject buildRoleFullParams() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            jsonObject.put("GameRoleInfo", OrderParams.getGameRoleInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * loginInfo is required, because getKey() is called on it without a check, while accountInfo
     * and captcha are optional blocks. This payload carries no Session or GameRoleInfo.
     */
    public JSONObject buildPayParams(LoginInfo loginInfo, AccountInfo accountInfo, Captcha captcha) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put(loginInfo.getKey(), loginInfo.toJson());
            if(accountInfo != null) {
                jsonObject.put(accountInfo.getKey(), accountInfo.toJson());
            }
            if (captcha != null) {
                jsonObject.put(captcha.getKey(), captcha.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * query must not be null; its block is keyed by its own getKey() and written after the
     * Session.
     */
    public JSONObject buildPayInfoParams(NoticeQuery query) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            jsonObject.put(query.getKey(), query.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * verifyInfo is required and is serialized last, after Session and GameRoleInfo, like
     * buildWithRoleExtra.
     */
    public JSONObject buildRoleVerifyParams(InitTracker verifyInfo) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            jsonObject.put("GameRoleInfo", OrderParams.getGameRoleInfo());
            jsonObject.put(verifyInfo.getKey(), verifyInfo.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * orderInfo is required; GameRoleInfo is written before it and is left out when no role is
     * set.
     */
    public JSONObject buildPayOrderParams(ItemReceive orderInfo) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            jsonObject.put("GameRoleInfo", OrderParams.getGameRoleInfo());
            jsonObject.put(orderInfo.getKey(), orderInfo.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * Same layout as buildPayOrderParams, but the caller's block is a GiftExchange; it must not be
     * null.
     */
    public JSONObject buildOrderParams(GiftExchange orderInfo) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            jsonObject.put("GameRoleInfo", OrderParams.getGameRoleInfo());
            jsonObject.put(orderInfo.getKey(), orderInfo.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * The account and password are copied into a new AccountRequest and sent under that object's
     * key, after the Session.
     */
    public JSONObject buildAccountParams(String account,String password) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            // Assigned as fields rather than passed to a constructor; null arguments are passed
            // through to toJson unchanged.
            AccountRequest accountRequest = new AccountRequest();
            accountRequest.account = account;
            accountRequest.password = password;
            jsonObject.put(accountRequest.getKey(), accountRequest.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * No Session is sent, since this call registers a new user.
     */
    public JSONObject buildRegisterParams(String phone,String vcode,String password,Captcha captcha) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            // The fourth argument tells the request whether a captcha is attached; it is true
            // exactly when the captcha block below is written.
            UserRegisterRequest registerRequest = new UserRegisterRequest(phone,vcode,password,captcha != null);
            // Written under the fixed key UserReg, not under a getKey() value as most caller
            // objects are.
            jsonObject.put("UserReg", registerRequest.toJson());
            if(captcha != null){
                jsonObject.put(captcha.getKey(), captcha.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * The optional config block goes before the Session, so the Session is always the last key
     * written here.
     */
    public JSONObject buildSessionRequestParams(ConfigRequest gameInfo) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            if(gameInfo != null) {
                jsonObject.put(gameInfo.getKey(), gameInfo.toJson());
            }
            jsonObject.put("Session", DeviceInfo2.getSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * Device, hardware and network only, plus the captcha block when one is given; no Session is
     * sent.
     */
    public JSONObject buildExtParams(Captcha captcha) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            if(captcha != null) {
                jsonObject.put(captcha.getKey(), captcha.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * Session is included; the phone, code, operation and login type go into one VerifyCodeRequest
     * under the fixed key VerifyCode.
     */
    public JSONObject buildVerifyCodeParams(String phone,String vcode,AccountOperation operation,LoginTypeEnum loginTypeEnum,Captcha captcha) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest(phone,vcode,operation,loginTypeEnum);
            jsonObject.put("VerifyCode", verifyCodeRequest.toJson());
            // The captcha block is optional; unlike buildRegisterParams, the request object here
            // is not told whether one is attached.
            if(captcha != null) {
                jsonObject.put(captcha.getKey(), captcha.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * orderParams must not be null; its instance block is written under its getKey(), while the
     * static GameRoleInfo value is not included here.
     */
    public JSONObject buildGameRoleExtParams(OrderParams orderParams) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            jsonObject.put(orderParams.getKey(), orderParams.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Old and new passwords travel with the phone in one UpdatePasswordRequest under the fixed key
     * UpdatePwd, after the Session.
     */
    public JSONObject buildUpdatePasswordParams(String phone,String oldPwd,String newPwd) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            UpdatePasswordRequest updatePasswordRequest = new UpdatePasswordRequest(phone,oldPwd,newPwd);
            jsonObject.put("UpdatePwd", updatePasswordRequest.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * No Session is sent; the user name, code, new password and login type go under the fixed key
     * FindPassword.
     */
    public JSONObject buildFindPasswordParams(String username,String vcode, String password, LoginTypeEnum loginTypeEnum) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            FindPasswordRequest findPasswordRequest = new FindPasswordRequest(username, vcode,password,loginTypeEnum);
            jsonObject.put("FindPassword", findPasswordRequest.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The two int flags are passed into BindRequest unchanged; the optional accountInfo block
     * follows the BindInfo block.
     */
    public JSONObject buildBindParams(String mobile,String vcode,String password,int foreignFlag,int safeFlag,AccountInfo accountInfo) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            BindRequest bindRequest = new BindRequest(mobile,vcode,password,foreignFlag,safeFlag);
            jsonObject.put("BindInfo", bindRequest.toJson());
            if(accountInfo != null){
                jsonObject.put(accountInfo.getKey(), accountInfo.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * The only builder that creates the object outside the try; the result is the same as
     * buildUserParams.
     */
    public JSONObject buildSessionOnlyParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * orderLists must not be null; it is serialized under its own key after the role info.
     */
    public JSONObject buildOrderListParams(OrderLists orderLists) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            jsonObject.put("GameRoleInfo", OrderParams.getGameRoleInfo());
            jsonObject.put(orderLists.getKey(), orderLists.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * exchangeRequest must not be null; its layout matches buildPayOrderParams with a different
     * request block.
     */
    public JSONObject buildExchangeParams(ExchangeRequest exchangeRequest) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            jsonObject.put("GameRoleInfo", OrderParams.getGameRoleInfo());
            jsonObject.put(exchangeRequest.getKey(), exchangeRequest.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A null payConfig is allowed and leaves its block out, so the result is then the same as
     * buildRoleParams.
     */
    public JSONObject buildPayConfigParams(PayConfig payConfig) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            jsonObject.put("GameRoleInfo", OrderParams.getGameRoleInfo());
            if (payConfig != null) {
                jsonObject.put(payConfig.getKey(), payConfig.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * A null giftBagInfo leaves its block out; GameRoleInfo is still written when a role is set.
     */
    public JSONObject buildGiftBagParams(GiftBagInfo giftBagInfo) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            jsonObject.put("GameRoleInfo", OrderParams.getGameRoleInfo());
            if (giftBagInfo != null) {
                jsonObject.put(giftBagInfo.getKey(), giftBagInfo.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A null noticeQuery is allowed and leaves its block out. GameRoleInfo is still written when it
     * is set.
     */
    public JSONObject buildRoleTParams(NoticeListQuery noticeQuery) {
        // Uses the same layout as buildGiftBagParams, with a notice list query in place of the
        // gift bag block.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            jsonObject.put("GameRoleInfo", OrderParams.getGameRoleInfo());
            if (noticeQuery != null) {
                jsonObject.put(noticeQuery.getKey(), noticeQuery.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * requestInfo must not be null; its block is written before the Session, which comes last.
     */
    public JSONObject buildRequestParams(RequestInfo requestInfo) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(this.deviceInfo.getKey(), this.deviceInfo.toJson());
            jsonObject.put(this.sdkInfo.getKey(), this.sdkInfo.toJson());
            jsonObject.put(this.networkInfo.getKey(), this.networkInfo.toJson());
            jsonObject.put(requestInfo.getKey(), requestInfo.toJson());
            jsonObject.put("Session", DeviceInfo2.getSession());
            // Runs only after sdkInfo.toJson() has been called and all puts have succeeded. The
            // reset therefore applies to later builds that share this sdkInfo, and it is skipped
            // if a put throws.
            this.sdkInfo.setExtra("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
