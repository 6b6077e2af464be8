/*
 * Provides the button layout for one third-party login and the LoginTypeEnum that button stands
 * for, which can be reassigned.
 */
package com.cyvalio.sdk.basecommon.sub;

import android.app.Activity;
import android.view.View;

import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;

public interface ThirdSdkLoginView {
    // 登录按钮的父布局
    View getLoginButtonLayout(Activity activity);

    // 这个按钮的登录类型是
    LoginTypeEnum getLoginType();

    void setLoginType(LoginTypeEnum loginTypeEnum);
}
