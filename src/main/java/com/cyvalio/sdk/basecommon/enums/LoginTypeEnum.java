/*
 * Login channel registry built as an open set of singletons. Build returns the single instance for
 * a lower-cased channel name, creating it and registering it in a static map on first use. The
 * fluent setters then fill in its login id, payment id and user type. The public constants are
 * made this way, and valueOf(int) searches the same map by login id. Because Build hands back the
 * shared instance, setters called on its result change that instance for every holder.
 */
package com.cyvalio.sdk.basecommon.enums;

import android.util.Log;

import com.cyvalio.sdk.basecommon.sub.pluy.MainSub;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTypeEnum implements Serializable {
    //1注册登录,2手机号短信登录,3邮箱登陆,4facebook登陆,
    // 6apple登录,8手机号一键登录,11QQ登录,13微信登录,101华为
    private static Map<String, LoginTypeEnum> map = new HashMap<>();
    /**
     * Build needs the static map, which is declared above these constants and so is initialized
     * first. setUserType(UserTypeEnum.SDK) sets the same value as the field default, so every
     * constant declared here has user type SDK.
     */
    public static LoginTypeEnum NULL = Build("null").setLoginTypeId(0).setUserType(UserTypeEnum.SDK);
    public static LoginTypeEnum SDK = Build("sdk").setLoginTypeId(1).setUserType(UserTypeEnum.SDK);
    public static LoginTypeEnum MOBILE = Build("mobile").setLoginTypeId(2);//手机号
    public static LoginTypeEnum EMAIL = Build("email").setLoginTypeId(3);//邮箱
    public static LoginTypeEnum FACEBOOK = Build("facebook").setLoginTypeId(4);//facebook
    public static LoginTypeEnum APPLE = Build("apple").setLoginTypeId(6);//苹果
    public static LoginTypeEnum MOBILE_ONE_KEY = Build("mobile_one_key").setLoginTypeId(8);
    public static LoginTypeEnum QQ = Build("qq").setLoginTypeId(11);
    public static LoginTypeEnum WEI_XIN = Build("wei_xin").setLoginTypeId(13).setUserType(UserTypeEnum.SDK);
    public static LoginTypeEnum ALI_PAY = Build("ali_pay").setLoginTypeId(14).setUserType(UserTypeEnum.SDK);//支付宝授权
    public static LoginTypeEnum WEI_BO = Build("wei_bo").setLoginTypeId(15).setUserType(UserTypeEnum.SDK);//微博授权
    public static LoginTypeEnum TAP_TAP = Build("tap_tap").setLoginTypeId(16).setUserType(UserTypeEnum.SDK);//TapTapSDK
    public static LoginTypeEnum WEI_XIN_UNIONID = Build("wei_xin_unionid").setLoginTypeId(18).setUserType(UserTypeEnum.SDK);//微信（unionid）
    public static LoginTypeEnum DOU_YIN = Build("dou_yin").setLoginTypeId(19).setUserType(UserTypeEnum.SDK);//抖音
    public static LoginTypeEnum DOU_YIN_UNIONID = Build("dou_yin_unionid").setLoginTypeId(20).setUserType(UserTypeEnum.SDK);//抖音（unionid）
    public static LoginTypeEnum TAPTAP_UNIONID = Build("taptap_unionid").setLoginTypeId(27).setUserType(UserTypeEnum.SDK);//taptap（unionid）

    public static LoginTypeEnum HUA_WEI = Build("hua_wei").setLoginTypeId(101);//华为
    public static LoginTypeEnum XIAO_MI = Build("xiao_mi").setLoginTypeId(102);//小米
    public static LoginTypeEnum OPPO = Build("oppo").setLoginTypeId(103);//OPPO
    public static LoginTypeEnum VIVO = Build("vivo").setLoginTypeId(104);//VIVO
    public static LoginTypeEnum XIAO_QI = Build("xiao_qi").setLoginTypeId(105);//小七
    public static LoginTypeEnum SAMSUNG = Build("samsung").setLoginTypeId(106);//samsung
    public static LoginTypeEnum BAIDU = Build("baidu").setLoginTypeId(107);//百度

    public static LoginTypeEnum UNKNOWN = Build("unknown").setLoginTypeId(110);//未知渠道

    public static LoginTypeEnum APTOIDE_HW = Build("aptoide_hw").setLoginTypeId(10001);//aptoide渠道

    static{
        // Build already registered each constant under its name, so these puts store the same
        // objects again. FACEBOOK is not listed but is still in the map from its own Build call.
        map.put(NULL.getChannelPlatform(),NULL);
        map.put(SDK.getChannelPlatform(),SDK);
        map.put(MOBILE.getChannelPlatform(),MOBILE);
        map.put(EMAIL.getChannelPlatform(),EMAIL);
        map.put(APPLE.getChannelPlatform(),APPLE);
        map.put(MOBILE_ONE_KEY.getChannelPlatform(),MOBILE_ONE_KEY);
        map.put(QQ.getChannelPlatform(),QQ);
        map.put(WEI_XIN.getChannelPlatform(),WEI_XIN);
        map.put(ALI_PAY.getChannelPlatform(),ALI_PAY);
        map.put(WEI_BO.getChannelPlatform(),WEI_BO);
        map.put(TAP_TAP.getChannelPlatform(),TAP_TAP);
        map.put(WEI_XIN_UNIONID.getChannelPlatform(),WEI_XIN_UNIONID);
        map.put(DOU_YIN.getChannelPlatform(),DOU_YIN);
        map.put(DOU_YIN_UNIONID.getChannelPlatform(),DOU_YIN_UNIONID);
        map.put(TAPTAP_UNIONID.getChannelPlatform(),TAPTAP_UNIONID);
        map.put(HUA_WEI.getChannelPlatform(),HUA_WEI);
        map.put(XIAO_MI.getChannelPlatform(),XIAO_MI);
        map.put(OPPO.getChannelPlatform(),OPPO);
        map.put(VIVO.getChannelPlatform(),VIVO);
        map.put(XIAO_QI.getChannelPlatform(),XIAO_QI);
        map.put(SAMSUNG.getChannelPlatform(),SAMSUNG);
        map.put(BAIDU.getChannelPlatform(),BAIDU);
        map.put(UNKNOWN.getChannelPlatform(),UNKNOWN);
        map.put(APTOIDE_HW.getChannelPlatform(),APTOIDE_HW);
    }
    private String _channel_platform;
    /**
     * An instance built without setLoginTypeId has id 0, the same as NULL; one without
     * setPaymentId keeps -1.
     */
    private Integer _login_type_id = 0;
    private int payment_id = -1;
    private UserTypeEnum user_type = UserTypeEnum.SDK;
    private MainSub mainSub;
    private String pay_class;
    public static LoginTypeEnum Build(String channelPlatform){
        // Names match case-insensitively through lower-casing, so Build("SDK") returns the SDK
        // constant; a null name throws NullPointerException.
        if(map.containsKey(channelPlatform.toLowerCase())){
            return map.get(channelPlatform.toLowerCase());
        }
        LoginTypeEnum item = new LoginTypeEnum(channelPlatform.toLowerCase());
        map.put(item._channel_platform,item);
        return item;
    }
    public Integer value(){
        return _login_type_id;
    }

    private LoginTypeEnum(String channelPlatform){
        _channel_platform = channelPlatform;
    }

    public static LoginTypeEnum valueOf(int login_type){
        try {
            // HashMap iteration order is unspecified, so when several instances share an id, such
            // as NULL and any instance built without an id (both 0), the one returned is not
            // fixed. An unmatched id returns SDK. An instance whose id was set to null makes the
            // unboxing comparison throw, which is caught and also yields SDK.
            for (String key : map.keySet()) {
                LoginTypeEnum item = map.get(key);
                if(item!=null && item._login_type_id == login_type){
                    return item;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return SDK;
    }
    public LoginTypeEnum setLoginTypeId(Integer login_type_id){
        this._login_type_id = login_type_id;
        return this;
    }

    public LoginTypeEnum setPaymentId(int payment_id){
        this.payment_id = payment_id;
        return this;
    }

    public LoginTypeEnum setUserType(UserTypeEnum user_type){
        this.user_type = user_type;
        return this;
    }
    public UserTypeEnum getUserType(){
        return user_type;
    }
    public String getChannelPlatform() {
        return _channel_platform;
    }
    public Integer getLoginTypeId() {
        return _login_type_id;
    }

    public int getPaymentId() {
        return payment_id;
    }

    @Override
    public int hashCode() {
        // The hash comes from the login id and the name, the same fields equals compares. Changing
        // the login id after storing the instance in a hashed collection moves its bucket.
        int code = 31 * (_login_type_id == null ? 0 : _login_type_id.hashCode()) + _channel_platform.hashCode();
        // Writes an error-level log line on every call, whatever DebugHelper reports.
        Log.e("LoginTypeEnum",this.toString()+"hashCode:"+code);
        return code;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof LoginTypeEnum){
            LoginTypeEnum l = (LoginTypeEnum) obj;
            // Payment id and user type are ignored, and a null login id on this instance throws
            // NullPointerException.
            return _login_type_id.equals(l._login_type_id) && _channel_platform.equals(l._channel_platform);
        }
        return false;
    }

    @Override
    public String toString() {
        // Holds login id, payment id and name; SDK gives login 1, payment -1, name "sdk". A
        // JSONException is rethrown unchecked.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login",_login_type_id);
            jsonObject.put("payment",payment_id);
            jsonObject.put("name",_channel_platform);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject.toString();
    }
}
