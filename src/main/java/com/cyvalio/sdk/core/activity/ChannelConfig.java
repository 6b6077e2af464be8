/*
 * Works out which distribution channel the SDK runs under and exposes the resulting channel id,
 * user type, login type, payment id and extras through a lazily created singleton. All values are
 * computed once in the constructor from SdkConfig.channelPlatform. That setting must be in place
 * before the first getInstance call, because later changes are seen only by a newly built
 * instance.
 */
package com.cyvalio.sdk.core.activity;

import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.enums.UserTypeEnum;
import com.cyvalio.sdk.core.types.AppChannel;
import com.cyvalio.sdk.core.ui3.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelConfig {

    public String channelId; //渠道编码
    public UserTypeEnum userType; //渠道类型
    public LoginTypeEnum loginType; //渠道类型
    public JSONObject extras; //渠道额外的参数
    public int paymentId;

    public static ChannelConfig instance;

    public static ChannelConfig getInstance() {
        if(instance==null){
            instance=new ChannelConfig();
        }
        return instance;
    }

    /**
     * The defaults describe the plain SDK channel with payment id 0, and the branches below
     * override them from the platform code. For example, the HUAWEI code gives HUA_WEI user and
     * login types and payment id 101.
     */
    public ChannelConfig() {
        channelId =""+ UserTypeEnum.SDK.getValue();
        userType =  UserTypeEnum.SDK;
        loginType =  LoginTypeEnum.SDK;
        paymentId = 0;

        if (SdkConfig.channelPlatform != null) {
            String appId = "";
            // A null code keeps the defaults and still gets extras with an empty appId.
            if (SdkConfig.channelPlatform == null || SdkConfig.channelPlatform.getCode() == null) {

            } else if (SdkConfig.channelPlatform.getCode().equals(AppChannel.HUAWEI.getCode())) {
                userType = UserTypeEnum.HUA_WEI;
                loginType = LoginTypeEnum.HUA_WEI;
                paymentId = 101;
            } else if (SdkConfig.channelPlatform.getCode().equals(AppChannel.APTOIDE_HW.getCode())) {
                paymentId = 47;
                userType =  UserTypeEnum.SDK;
                loginType =  LoginTypeEnum.APTOIDE_HW;
                appId = SdkConfig.aptoidePublicKey;
            } else if (SdkConfig.channelPlatform.getCode().equals(AppChannel.ONESTORE_HW.getCode())) {
                paymentId = 48;
                userType =  UserTypeEnum.SDK;
                appId = SdkConfig.onestorePublicKey;
            }
            else if (SdkConfig.channelPlatform.getCode().equals(AppChannel.SAMSUNG_HW.getCode())) {
                // Payment id and user type come from LoginTypeEnum.SAMSUNG, but the login type
                // stays at the SDK default.
                paymentId = LoginTypeEnum.SAMSUNG.getPaymentId();
                userType =  LoginTypeEnum.SAMSUNG.getUserType();
            }
            else if (SdkConfig.channelPlatform.getCode().equals(AppChannel.NULL_CHANNEL.getCode())) {
                channelId = ""+ UserTypeEnum.SDK.getValue();
                userType =  UserTypeEnum.SDK;
                loginType =  LoginTypeEnum.SDK;
            } else {
                // Any other code is turned into a login type by LoginTypeEnum.Build, and the user
                // type and payment id are then read from that login type.
                loginType = LoginTypeEnum.Build(SdkConfig.channelPlatform.getCode());
                userType = loginType.getUserType();
                paymentId = loginType.getPaymentId();
            }

            // extras exist only when a channel platform is set; otherwise getExtras returns null.
            // appId holds the configured public key for the APTOIDE_HW and ONESTORE_HW channels
            // and is empty for the rest.
            extras = new JSONObject();
            try {
                extras.put("appId", appId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every branch leaves channelId as the string form of the SDK user type value.
     */
    public String getChannelId() {
        return channelId;
    }

    public LoginTypeEnum getLoginType() {
        return loginType;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public UserTypeEnum getUserType2() {
        return userType;
    }
}
