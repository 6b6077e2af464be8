/*
 * Public-field record of a third-party login result, delivered through SubLoginListener.onSuccess;
 * every field starts null.
 */
package com.cyvalio.sdk.basecommon.sub.entity;

import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;

public class SubUserInfo {
    public LoginTypeEnum thirdAuthType;//第三方登录方式
    public String thirdUserId;//第三方中用户唯一id，例如：LINE中userId、Google中是subject
    public String name;  //第三方账号名
    public String mobile;  //手机账号
    public String email;   //邮箱
    public String token;  //第三方登陆成功后 返回第三方的 access_token
    public String avatar;
    public String openId;  //第三方登录成功后返回cp自己的openid
    public String unionid;

    @Override
    public String toString() {
        // Prints only the auth type, user id, name and token; mobile, email, avatar, openId and
        // unionid are left out.
        return "LoginResult(thirdAuthType=" + thirdAuthType + ",thirdUserId=" + thirdUserId + ",name=" + name + ",token=" + token + ")";
    }
}
