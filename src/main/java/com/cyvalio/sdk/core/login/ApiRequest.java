/*
 * Sends the SDK's account, role, activity, notice and payment calls to the server as JSON POST
 * requests and turns each reply into a result object or a raw string. Every method follows the
 * same path. A ParamsBuilder or RequestParamsBuilder method builds a JSONObject from the shared
 * static context and the arguments, and a RequestType constant supplies the URL. HttpClient posts
 * the JSON text, and the body is then mapped by JsonUtil.fromJson, parsed by a response class's
 * own parse method, or returned unparsed. A null body always becomes a null return, so callers
 * must null-check every result. Each method waits for HttpClient to hand back the body, so it runs
 * synchronously on the caller's thread.
 */
package com.cyvalio.sdk.core.login;

import android.content.Context;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.core.model.CouponListResponse;
import com.cyvalio.sdk.core.model.ExchangeRequest;
import com.cyvalio.sdk.core.activity.GiftBagBalanceResponse;
import com.cyvalio.sdk.core.activity.GiftBagCenterResponse;
import com.cyvalio.sdk.core.model.GiftBagInfo;
import com.cyvalio.sdk.core.result.GiftBagListResult;
import com.cyvalio.sdk.core.model.InitTracker;
import com.cyvalio.sdk.core.entity.NoticeListResult;
import com.cyvalio.sdk.core.model.GiftExchange;
import com.cyvalio.sdk.core.model.ItemReceive;
import com.cyvalio.sdk.core.config.PayConfig;
import com.cyvalio.sdk.core.model.PromotionResult;
import com.cyvalio.sdk.core.model.NoticeListQuery;
import com.cyvalio.sdk.core.activity.ThirdAuthResult;
import com.cyvalio.sdk.core.result.ThirdAccountListResult;
import com.cyvalio.sdk.core.charge.AccountParam;
import com.cyvalio.sdk.core.charge.ChargeRespResult;
import com.cyvalio.sdk.core.charge.ChargeResult;
import com.cyvalio.sdk.core.charge.ChargeStyle;
import com.cyvalio.sdk.core.charge.OrderLists;
import com.cyvalio.sdk.core.charge.Pay;
import com.cyvalio.sdk.core.charge.TelecomPay;
import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.config3.UrlConfig.RequestType;
import com.cyvalio.sdk.core.types.Region;
import com.cyvalio.sdk.core.types.AccountOperation;
import com.cyvalio.sdk.core.model.AccountInfo;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.Captcha;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.model.DynaResult;
import com.cyvalio.sdk.core.model.InitResponse;
import com.cyvalio.sdk.core.data.OrderParams;
import com.cyvalio.sdk.core.pay5.ChargeResponse;
import com.cyvalio.sdk.core.response.CaptchaResult;
import com.cyvalio.sdk.core.response.ExtraDataResult;
import com.cyvalio.sdk.core.response.ExtraInfoResult;
import com.cyvalio.sdk.core.response.FindPasswordResult;
import com.cyvalio.sdk.core.response.GenerateAccountResult;
import com.cyvalio.sdk.core.response.OneKeyGameResult;
import com.cyvalio.sdk.core.response.PayloadResult;
import com.cyvalio.sdk.core.response.TipDialogsResult;
import com.cyvalio.sdk.core.response.UserLoginResult;
import com.cyvalio.sdk.core.response.UserRegResult;
import com.cyvalio.sdk.core.response.BindResponse;
import com.cyvalio.sdk.core.response.ExchangeResponse;
import com.cyvalio.sdk.core.result.GiftReceiveResult;
import com.cyvalio.sdk.core.util.HttpClient;
import com.cyvalio.sdk.core.util.JsonUtil;
import com.cyvalio.sdk.core.verify.ConfigRequest;
import com.cyvalio.sdk.core.verify.GameLoginRequest;
import com.cyvalio.sdk.core.verify.LoginInfo;
import com.cyvalio.sdk.core.verify.NoticeQuery;
import com.cyvalio.sdk.core.verify.RequestInfo;
import com.cyvalio.sdk.core.verify.EventResponse;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state: the only fields are the static context and instance, so every caller
 * shares one Context and one object.
 */
public class ApiRequest {

    /**
     * Passed as the tag to every Logger call in this class, so all request, URL and reply lines
     * from here can be filtered together.
     */
    public final static String TAG = "Mqaw Req";

    /**
     * Static, so one Context serves every ApiRequest; the constructor writes it and every builder
     * and HttpClient lookup below reads it.
     */
    public static Context context;
    /**
     * Holds the object handed out by getInstance; it is public and not final, so code outside
     * getInstance can also read or replace it.
     */
    public static ApiRequest instance;

    /**
     * Writes the static context through this, so constructing any new ApiRequest also changes the
     * context that an already existing singleton uses.
     */
    public ApiRequest(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two threads cannot both see null and each build an instance. A new instance
     * is made only when none exists or the static context is null; otherwise the argument is
     * ignored, e.g. a second call with another Activity still returns the first instance holding
     * the first context.
     */
    public static synchronized ApiRequest getInstance(Context context) {
        if (instance == null || ApiRequest.context == null) {
            instance = new ApiRequest(context);
        }
        return instance;
    }

    /**
     * 游客登录
     */
    public GenerateAccountResult getGeneratedAccount() {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildBaseParams();
        // Only the base parameter set is built here, since the method takes no arguments to add.
        Logger.d(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.GET_GENERATED_ACCOUNT.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            // postForString returned null, so no parsing is tried and the caller receives null
            // instead of an empty result.
            return null;
        }

        Logger.d(TAG, httpResponse);

        // Only null is filtered above, so an empty or non-JSON body still reaches
        // JsonUtil.fromJson.
        return JsonUtil.fromJson(GenerateAccountResult.class, httpResponse);
    }

    /**
     * 获取礼包列表
     */
    public GiftBagListResult getGiftBagList() {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildRoleFullParams();
        // Uses the role-full parameter set; getGiftBagBalance uses buildRoleParams and
        // getGiftBagCenter buildRoleSessionParams, so swapping builders changes which fields the
        // server receives.
        Logger.d(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.REQ_ACTIVITY_GIFT_BAG_LIST.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        // The reply is mapped straight into GiftBagListResult; any error code inside it is left
        // for the caller to read.
        return JsonUtil.fromJson(GiftBagListResult.class, httpResponse);
    }

    /**
     * 获取客服
     */
    public PromotionResult getCustomerService() {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildFullParams();
        // Customer-service data is requested with the full parameter set and read back as a
        // PromotionResult, the same type a promotion call would return.
        Logger.d(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.REQ_CUSTOMER_SERVICE.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        return JsonUtil.fromJson(PromotionResult.class, httpResponse);
    }

    /**
     * 获取礼包余额
     */
    public GiftBagBalanceResponse getGiftBagBalance() {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildRoleParams();
        // Role-only parameters; no user or session builder is involved in this call.
        Logger.d(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.REQ_GIFT_BAG_BALANCE.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        return JsonUtil.fromJson(GiftBagBalanceResponse.class, httpResponse);
    }

    /**
     * 获取第三方信息
     */
    public ThirdAccountListResult getThirdInfo() {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildUserParams();
        // Third-party account info is requested with the user parameter set, not a role set, and
        // comes back as a ThirdAccountListResult.
        Logger.d(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.REQ_THIRD_INFO.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        return JsonUtil.fromJson(ThirdAccountListResult.class, httpResponse);
    }

    /**
     * 礼包中心
     */
    public GiftBagCenterResponse getGiftBagCenter() {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildRoleSessionParams();
        // The gift-bag center uses the role plus session parameter set, the only method here
        // calling buildRoleSessionParams.
        Logger.d(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.REQ_GIFT_BAG_CENTER.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        return JsonUtil.fromJson(GiftBagCenterResponse.class, httpResponse);
    }

    /**
     * 发送游戏角色相关信息
     */
    public ApiResponse submitGameRoleInfo(RoleInfo roleInfo, String action) {
        // Copies seven RoleInfo fields and the action into OrderParams in the constructor's
        // positional order: server ID, server name, role name, role ID, role level, VIP level,
        // action, role power. Reordering these arguments would send values under the wrong fields.
        // roleInfo must not be null, because its getters run before any check.
        OrderParams orderParams = new OrderParams(roleInfo.getServerID(), roleInfo.getServerName(), roleInfo.getGameRoleName(),
                roleInfo.getGameRoleID(), roleInfo.getGameRoleLevel(),
                roleInfo.getVipLevel(), action, roleInfo.getRolePower());

        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildGameRoleExtParams(orderParams);
        // buildGameRoleExtParams turns that OrderParams into the role report, so the action string
        // passed in travels inside it unchanged.
        Logger.d(TAG, jsonRequest.toString());

        //获取请求地址
        String requestUrl = RequestType.GAME_ROLE_INFO.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        // The generic ApiResponse is the result type, the same one destroyAccount,
        // receiveGiftBagItem and exchangeGiftBag return.
        return JsonUtil.fromJson(ApiResponse.class, httpResponse);
    }

    /**
     * 微信
     */
    public ChargeResponse requestWeixinCharge(Pay pay, OrderParams fullInfo, PayConfig deviceInfo) {
        //构造请求参数
        JSONObject jsonRequest = RequestParamsBuilder.getInstance(context).buildParamsWithAux(pay, fullInfo, deviceInfo);
        // Payment calls use RequestParamsBuilder instead of ParamsBuilder, and here
        // buildParamsWithAux combines the Pay, the order details and the PayConfig argument.
        Logger.d(TAG, "doWeixinCharge() Request Jason -" + jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.GET_CHARGE.getApiRequestUrl();
        // The URL comes from getApiRequestUrl, the getter all payment calls here use, while
        // account and activity calls use getSecondaryRequestUrl.
        Logger.d(TAG, "doWeixinCharge() Request_Url - " + requestUrl);

        //请求并获取响应结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());
        // checkResponse runs before the null test below, so it receives the body exactly as
        // postForString returned it, null included.
        JsonUtil.checkResponse(DeviceInfo2.class, httpResponse);

        //错误判断
        if (httpResponse != null && !httpResponse.isEmpty()) {
            // Unlike most methods here, an empty body counts as failure too and skips parsing.
            Logger.d(TAG, "doWeixinCharge() Response Jason -" + httpResponse);

            // Parsed by hand through ChargeResponse.parse instead of JsonUtil.fromJson. A body that
            // org.json cannot read as an object raises JSONException, which is printed and ends in
            // the null return below.
            try {
                JSONObject jsonResult = new JSONObject(httpResponse);
                ChargeResponse response = new ChargeResponse();
                response.parse(jsonResult);
                return response;
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        // Reached when the body is null, empty, or not a JSON object.
        return null;
    }

    /**
     * sdk激活
     */
    public InitResponse sdkActive(GameLoginRequest loginRequest) {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildGameLoginParams(loginRequest);
        // Activation sends the GameLoginRequest through buildGameLoginParams and reads the reply
        // as InitResponse.
        Logger.d(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.SDK_ACTIVE.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        return JsonUtil.fromJson(InitResponse.class, httpResponse);
    }

    /**
     * 用户登录
     */
    public UserLoginResult userLogin(LoginInfo loginInfo, AccountInfo userInfo, Captcha captcha) {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildPayParams(loginInfo, userInfo, captcha);
        // buildPayParams is the builder used for login; it merges the LoginInfo, the AccountInfo
        // and the Captcha into one request object.
        Logger.d(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.USER_LOGIN.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        return JsonUtil.fromJson(UserLoginResult.class, httpResponse);
    }

    /**
     * 用户注册
     */
    public UserRegResult userRegister(String userName, String password, String checkCode, Captcha captcha) {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildRegisterParams(userName, password, checkCode, captcha);
        // A fixed text is logged instead of the request JSON, so the username, password and code
        // built into it are not written by this line.
        Logger.d(TAG, "userRegister request built");

        //获得请求地址
        String requestUrl = RequestType.USER_REGISTER.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        return JsonUtil.fromJson(UserRegResult.class, httpResponse);
    }

    /**
     * 一键登录
     */
    public OneKeyGameResult oneKeyGame(Captcha captcha) {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildExtParams(captcha);
        // One-key login sends only the captcha through buildExtParams; everything else comes from
        // what ParamsBuilder adds itself.
        Logger.d(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.ONE_KEY_GAME.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        return JsonUtil.fromJson(OneKeyGameResult.class, httpResponse);
    }

    /**
     * 获取验证码
     *
     * @param type     设置类型
     */
    public CaptchaResult getVerifyCode(String userName, String password, AccountOperation type, LoginTypeEnum loginTypeEnum, Captcha captcha) {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildVerifyCodeParams(userName, password, type, loginTypeEnum, captcha);
        // The same GET_VERIFY_CODE URL serves every AccountOperation and LoginTypeEnum value; only
        // the type and loginTypeEnum values handed to the builder tell one flow from another.
        Logger.d(TAG, jsonRequest.toString());


        //获得请求地址
        String requestUrl = RequestType.GET_VERIFY_CODE.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        return JsonUtil.fromJson(CaptchaResult.class, httpResponse);
    }

    /**
     * 修改密码
     */
    public ExtraDataResult modifyPassword(String userName, String password, String checkCode) {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildUpdatePasswordParams(userName, password, checkCode);
        // As in userRegister, only a fixed text is logged for the request that carries the
        // password and check code.
        Logger.d(TAG, "modifyPassword request built");

        //获得请求地址
        String requestUrl = RequestType.MODIFY_PASSWORD.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);
        Logger.d(TAG, httpResponse);
        // A password change is read back as ExtraDataResult, not as a password-specific type.
        return JsonUtil.fromJson(ExtraDataResult.class, httpResponse);
    }

    /**
     * 找回密码
     */
    public FindPasswordResult findPassword(String userName, String code, String renewPwd, LoginTypeEnum loginTypeEnum) {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildFindPasswordParams(userName, code, renewPwd, loginTypeEnum);
        // The new password, the code and the login type go into one request; loginTypeEnum lets
        // the same endpoint serve more than one kind of account name.
        Logger.d(TAG, jsonRequest.toString());


        //获得请求地址
        String requestUrl = RequestType.FIND_PASSWORD.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        // Mapped into FindPasswordResult; as elsewhere, only a null body is turned into a null
        // return.
        return JsonUtil.fromJson(FindPasswordResult.class, httpResponse);
    }

    /**
     * 绑定/解绑定手机
     */
    public BindResponse bindUnbindPhone(String userName, String password, String code, int isBind, int type, AccountInfo phoneInfo) {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildBindParams(userName, password, code, isBind, type, phoneInfo);
        // isBind and type are plain ints passed to buildBindParams unchanged; no range check
        // happens here, so any value reaches the request.
        Logger.d(TAG, jsonRequest.toString());


        //获得请求地址
        String requestUrl = RequestType.BIND_UNBIND_PHONE.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        return JsonUtil.fromJson(BindResponse.class, httpResponse);
    }

    /**
     * Builds session parameters from configRequest and posts them to GAME_QUIT through postDynamic
     * rather than postForString. That call returns a DynaResult wrapper, whose body is then read
     * as PayloadResult. A null wrapper and a null body each end in a null return.
     */
    public PayloadResult gameQuit(ConfigRequest configRequest) {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildSessionRequestParams(configRequest);
        Logger.d(TAG, jsonRequest.toString());


        //获得请求地址
        String requestUrl = RequestType.GAME_QUIT.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        DynaResult dynaRespResult = HttpClient.getInstance(context).postDynamic(requestUrl, jsonRequest.toString());

        //错误判断
        if (dynaRespResult == null) {
            return null;
        }

        // The reply text sits inside the wrapper, so it is pulled out and null-checked a second
        // time before parsing.
        String httpResponse = dynaRespResult.getBody();

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        return JsonUtil.fromJson(PayloadResult.class, httpResponse);
    }

    /**
     * 获得所有的支付方式
     *
     * @return 支付方式列表
     */
    public String getPayList(ChargeStyle styleLists, OrderInfo order, OrderParams fullInfo) {
        //构造请求参数
        Pay pay = new Pay();
        // OrderInfo values are copied into Pay with these exact pairings: callback info to extra,
        // goods ID to orderId, goods name to appId, CP order ID to sign, count to payType and
        // amount to money. Changing a pairing changes what the list request carries.
        pay.setExtra(order.getCallBackInfo());
        // The channel is fixed at 0 for this request, whatever the order holds.
        pay.setChannel(0);
        pay.setOrderId(order.getGoodsID());
        pay.setAppId(order.getGoodsName());
        pay.setSign(order.getCpOrderID());

        pay.setPayType(order.getCount());
        pay.setMoney(order.getAmount());
        JSONObject jsonRequest = RequestParamsBuilder.getInstance(context)
                .buildParamsWithApp(styleLists, pay, fullInfo);
        Logger.d(TAG, "请求支付列表 Request_Jason：" + jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.GET_PAYLIST.getApiRequestUrl();
        // Region switch: with SdkConfig.region equal to Region.INLAND the URL stays GET_PAYLIST,
        // and any other region swaps in GET_PAYLIST_HW. equals is called on region, so it must be
        // set before this call.
        if (!SdkConfig.region.equals(Region.INLAND)) {
            requestUrl = RequestType.GET_PAYLIST_HW.getApiRequestUrl();
        }
        Logger.d(TAG, "Request_Url:" + requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;

        } else {
            Logger.d(TAG, httpResponse);

            JsonUtil.checkResponse(DeviceInfo2.class, httpResponse);
        }

        // The raw body goes back to the caller, which parses the payment list itself.
        return httpResponse;
    }

    /**
     * 获得支付订单号(非卡类)
     */
    public String getChargeOrderId(Pay pay, OrderParams fullInfo, PayConfig deviceInfo) {
        //构造请求参数
        JSONObject jsonRequest = RequestParamsBuilder.getInstance(context)
                .buildParamsWithFullAux(pay, fullInfo, deviceInfo);
        // buildParamsWithFullAux combines the Pay, the order details and the PayConfig argument
        // into the order request.
        Logger.d(TAG, "非卡类获取订单号 Request_Jason：" + jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.GET_CHARGE.getApiRequestUrl();
        // Same region rule as getPayList: Region.INLAND keeps GET_CHARGE, and every other region
        // posts to GET_CHARGE_HW.
        if (!SdkConfig.region.equals(Region.INLAND)) {
            requestUrl = RequestType.GET_CHARGE_HW.getApiRequestUrl();
        }

        Logger.d(TAG, "Request_Url：" + requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;

        } else {
            Logger.d(TAG, httpResponse);

            JsonUtil.checkResponse(DeviceInfo2.class, httpResponse);
        }

        // The order reply is returned unparsed after checkResponse sees it, so the caller extracts
        // the order number.
        return httpResponse;
    }

    /**
     * 获得支付订单号(非卡类)
     */
    public String getChargeOrderIdNoCoupon(Pay pay, OrderParams fullInfo) {
        //构造请求参数
        JSONObject jsonRequest = RequestParamsBuilder.getInstance(context)
                .buildParamsWithExtra(pay, fullInfo);
        // Same flow as getChargeOrderId, but built by buildParamsWithExtra from only the Pay and
        // the order details, with no PayConfig.
        Logger.d(TAG, "非卡类获取订单号 Request_Jason：" + jsonRequest.toString());


        //获得请求地址
        String requestUrl = RequestType.GET_CHARGE.getApiRequestUrl();
        // Region decides the URL here too, as in getPayList and getChargeOrderId.
        if (!SdkConfig.region.equals(Region.INLAND)) {
            requestUrl = RequestType.GET_CHARGE_HW.getApiRequestUrl();
        }
        Logger.d(TAG, "Request_Url：" + requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;

        } else {
            Logger.d(TAG, httpResponse);

            JsonUtil.checkResponse(DeviceInfo2.class, httpResponse);
        }

        return httpResponse;
    }

    /**
     * 获得支付订单号(非卡类)
     */
    public String getChargeOrderIdByType(Pay pay, AccountParam accountParam) {
        //构造请求参数
        JSONObject jsonRequest = RequestParamsBuilder.getInstance(context)
                .buildParamsWithAccount(pay, accountParam);
        // The request is built from the Pay and an AccountParam via buildParamsWithAccount instead
        // of from order details.
        Logger.d(TAG, "非卡类获取订单号 Request_Jason：" + jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.GET_CHARGE.getApiRequestUrl();
        // No region test precedes this line: the method always posts to GET_CHARGE, whatever
        // SdkConfig.region holds.
        Logger.d(TAG, "Request_Url：" + requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;

        } else {
            Logger.d(TAG, httpResponse);

            JsonUtil.checkResponse(DeviceInfo2.class, httpResponse);
        }

        return httpResponse;
    }

    /**
     * 请求运营商充值
     */
    public ChargeRespResult requestYysCharge(Pay pay, TelecomPay deviceInfo) {
        //构造请求参数
        JSONObject jsonRequest = RequestParamsBuilder.getInstance(context)
                .buildParamsWithInfo(pay, deviceInfo);
        // Operator billing builds its request from the Pay and a TelecomPay via
        // buildParamsWithInfo.
        Logger.d(TAG, "doYysCharge() Request Jason -" + jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.GET_CHARGE.getApiRequestUrl();
        Logger.d(TAG, "doYysCharge() Request_Url - " + requestUrl);

        //请求并获取响应结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());
        // As in requestWeixinCharge, checkResponse sees the body before any null or empty test.
        JsonUtil.checkResponse(DeviceInfo2.class, httpResponse);

        //错误判断
        if (httpResponse != null && !httpResponse.isEmpty()) {
            // Both null and empty bodies are kept from parsing and fall through to the null return
            // below.
            Logger.d(TAG, "doYysCharge() Response Jason -" + httpResponse);

            try {
                // A body that org.json cannot read as an object throws JSONException here; it is
                // printed and the method returns null.
                JSONObject jsonResult = new JSONObject(httpResponse);
                ChargeRespResult response = new ChargeRespResult();
                // ChargeRespResult fills itself from the parsed object through its own parse
                // method, not through JsonUtil.fromJson.
                response.parse(jsonResult);
                return response;

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 返回支付结果
     */
    public String returnChargeResult(Pay pay, ChargeResult result, TelecomPay deviceInfo) {

        //构造请求参数
        JSONObject jsonRequest = RequestParamsBuilder.getInstance(context)
                .buildParamsWithDevice(pay, result, deviceInfo);
        // Reports the outcome of a payment: the Pay, the ChargeResult and the TelecomPay are
        // combined by buildParamsWithDevice.
        Logger.d(TAG, "支付返回结果 Request_Jason：" + jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.RETURN_CHARGERESULT.getApiRequestUrl();
        Logger.d(TAG, "Request_Url：" + requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;

        } else {
            Logger.d(TAG, httpResponse);

            // checkResponse is only reached for a non-null body; the null case has already
            // returned.
            JsonUtil.checkResponse(DeviceInfo2.class, httpResponse);
        }
        Logger.d(TAG, "rsp：" + httpResponse);

        // The raw reply text is returned for the caller to interpret.
        return httpResponse;
    }

    /**
     * 实名验证
     *
     * @param name    真实姓名
     * @param idCards 身份证号
     */
    public TipDialogsResult realNameAuth(String name, String idCards) {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildAccountParams(name, idCards);
        // Only a fixed text is logged; the name and ID number built into the request are not
        // written here.
        Logger.d(TAG, "realNameAuth request built");

        //获得请求地址
        String requestUrl = RequestType.REAL_NAME_AUTH.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);
        // The reply is read as TipDialogsResult, the type this class returns only for real-name
        // checks.
        return JsonUtil.fromJson(TipDialogsResult.class, httpResponse);
    }

    /**
     * 注销号
     */
    public ApiResponse destroyAccount() {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildSessionParams();
        // Takes no arguments, so which account is closed depends only on what buildSessionParams
        // reads from state that ParamsBuilder can reach.
        Logger.d(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.DESTROY_ACCOUNT.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        return JsonUtil.fromJson(ApiResponse.class, httpResponse);
    }

    /**
     * 获得在线时长
     */
    public ExtraInfoResult getOnlineTime(NoticeQuery noticeQuery) {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildPayInfoParams(noticeQuery);
        // buildPayInfoParams is the builder used for this query, fed with the NoticeQuery
        // argument.
        Logger.d(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.REQ_ONLINE_TIME.getHbRequestUrl();
        // The only URL in this class that comes from getHbRequestUrl rather than the secondary or
        // API getters.
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        return JsonUtil.fromJson(ExtraInfoResult.class, httpResponse);
    }

    /**
     * 第三方鉴权
     */
    public ThirdAuthResult thirdAuth(InitTracker thAuthRequest) {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildRoleVerifyParams(thAuthRequest);
        // The InitTracker argument is turned into the auth request by buildRoleVerifyParams.
        Logger.d(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.REQ_THIRD_AUTH.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        return JsonUtil.fromJson(ThirdAuthResult.class, httpResponse);
    }

    /**
     * 领取道具
     */
    public ApiResponse receiveGiftBagItem(ItemReceive itemReceive) {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildPayOrderParams(itemReceive);
        // Claiming an item uses buildPayOrderParams on the ItemReceive; the reply is only the
        // generic ApiResponse.
        Logger.d(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.REQ_GIFT_BAG_ITEM_RECEIVE.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        return JsonUtil.fromJson(ApiResponse.class, httpResponse);
    }

    /**
     * 兑换礼包
     */
    public ApiResponse exchangeGiftBag(GiftExchange giftExchange) {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildOrderParams(giftExchange);
        // The GiftExchange argument is built by buildOrderParams, and the exchange result is the
        // generic ApiResponse.
        Logger.d(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.REQ_GIFT_BAG_EXCHANGE.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        return JsonUtil.fromJson(ApiResponse.class, httpResponse);
    }

    /**
     * 查询充值结果
     */
    public OrderLists queryChargeResult(com.cyvalio.sdk.core.charge.OrderLists merchOrder) {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildOrderListParams(merchOrder);
        // The parameter is the same OrderLists type as the result, written fully qualified; the
        // order list sent and the one returned share that class.
        Logger.d(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.QUERY_CHARGE_RESULT_.getSecondaryRequestUrl();
        // The constant is QUERY_CHARGE_RESULT_, with the trailing underscore, and uses the
        // secondary URL rather than the payment API URL.
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        return JsonUtil.fromJson(OrderLists.class, httpResponse);
    }

    /**
     * 兑换码
     */
    public ExchangeResponse exchangeCode(ExchangeRequest exchangeRequest) {

        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildExchangeParams(exchangeRequest);
        // The redeem code travels inside the ExchangeRequest argument and is built by
        // buildExchangeParams.
        Logger.d(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.REQ_EXCHANGE_CODE.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        return JsonUtil.fromJson(ExchangeResponse.class, httpResponse);
    }

    /**
     * 获取优惠券列表
     */
    public CouponListResponse getActivityCoupon(PayConfig fullParam) {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildPayConfigParams(fullParam);
        // Coupons are requested with the PayConfig argument via buildPayConfigParams and come back
        // as CouponListResponse.
        Logger.d(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.REQ_ACTIVITY_COUPON.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        return JsonUtil.fromJson(CouponListResponse.class, httpResponse);
    }

    /**
     * 获得游戏公告
     */
    public NoticeListResult getNotice(NoticeListQuery noticeQuery) {

        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildRoleTParams(noticeQuery);
        // The NoticeListQuery is built by buildRoleTParams before posting to REQ_NOTICE.
        Logger.d(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.REQ_NOTICE.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        // The notice reply is logged with print_red instead of Logger.d, so it shows up apart from
        // other replies in the log.
        Logger.print_red(TAG, httpResponse);

        return JsonUtil.fromJson(NoticeListResult.class, httpResponse);
    }

    /**
     * 领取活动赠送的礼包
     */
    public GiftReceiveResult receiveActivityGiftBag(GiftBagInfo gameRoleInfo) {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildGiftBagParams(gameRoleInfo);
        // This method logs request, URL and reply all with print_red.
        Logger.print_red(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.REQ_ACTIVITY_GIFT_BAG_RECEIVE.getSecondaryRequestUrl();
        Logger.print_red(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.print_red(TAG, httpResponse);

        // The reply is mapped into GiftReceiveResult; a null body has already returned null above.
        return JsonUtil.fromJson(GiftReceiveResult.class, httpResponse);
    }

    /**
     * 上报事件
     */
    public EventResponse uploadEvent(RequestInfo requestInfo) {
        //构造请求参数
        JSONObject jsonRequest = ParamsBuilder.getInstance(context).buildRequestParams(requestInfo);
        // Event reporting builds its request from RequestInfo via buildRequestParams and posts it
        // to UPLOAD_EVENT.
        Logger.d(TAG, jsonRequest.toString());

        //获得请求地址
        String requestUrl = RequestType.UPLOAD_EVENT.getSecondaryRequestUrl();
        Logger.d(TAG, requestUrl);

        //发送请求，获得请求结果
        String httpResponse = HttpClient.getInstance(context).postForString(requestUrl, jsonRequest.toString());

        //错误判断
        if (httpResponse == null) {
            return null;
        }

        Logger.d(TAG, httpResponse);

        // The reply is read as EventResponse; as with the other calls, a missing body shows up
        // only as null.
        return JsonUtil.fromJson(EventResponse.class, httpResponse);
    }

}
