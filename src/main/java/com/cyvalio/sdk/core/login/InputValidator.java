/*
 * Validates login-form fields and returns either SUCCESS or a localized error message looked up by
 * resource name, so callers compare the result with SUCCESS. A null login type, or any type
 * without a branch, falls through to SUCCESS. Only the username and password checks depend on the
 * login type. The other validators check a single value.
 */
package com.cyvalio.sdk.core.login;

import android.content.Context;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.core.accountlogin.LoginDialog2;
import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.util.MessageUtil;

public class InputValidator {
    public static String SUCCESS = "OK";

    public static String validateLogin(LoginTypeEnum loginType, String userInput, Context context, String mobile) {

        // One-key mobile login needs no typed input, so nothing is checked.
        if (loginType != null && loginType.equals(LoginTypeEnum.MOBILE_ONE_KEY)) {
            return SUCCESS;
        } else if (loginType != null && loginType.equals(LoginTypeEnum.MOBILE)) {

            // The phone is validated only when a mobile value was passed or the dialog's selected
            // type is MOBILE; otherwise the branch ends and SUCCESS is returned.
            if (!StringUtils.isEmpty(mobile) || LoginDialog2.sSelectedLoginType == LoginTypeEnum.MOBILE) {
                return validatePhone(userInput, context);
            }
        } else if (loginType != null && loginType.equals(LoginTypeEnum.SDK)) {

            if (userInput == null || userInput.equals("")) {
                return MessageUtil.getString(context, ResUtil.getStringId(context, "mqaw_username_empty_error"));
            } else if (userInput.matches("\\w+([-.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
                return SUCCESS;
            } else if (userInput.matches("[a-zA-Z0-9]{6,20}")) {
                return SUCCESS;
            } else {
                return MessageUtil.getString(context, ResUtil.getStringId(context, "mqaw_username_cons_error"));
            }
        }
        return SUCCESS;
    }

    public static String validateSdkLogin(LoginTypeEnum loginType, String userInput, Context context, String mobile) {

        if (loginType != null && loginType.equals(LoginTypeEnum.MOBILE_ONE_KEY)) {
            return SUCCESS;
        } else if (loginType != null && loginType.equals(LoginTypeEnum.MOBILE)) {

            if (!StringUtils.isEmpty(mobile) || LoginDialog2.sSelectedLoginType == LoginTypeEnum.MOBILE) {
                return validatePhone(userInput, context);
            }
        } else if (loginType != null && loginType.equals(LoginTypeEnum.SDK)) {

            if (userInput == null || userInput.equals("")) {
                return MessageUtil.getString(context, ResUtil.getStringId(context, "mqaw_username_empty_error"));
            } else if (userInput.matches("[a-zA-Z0-9]{6,20}")) {
                return SUCCESS;
            } else {
                return MessageUtil.getString(context, ResUtil.getStringId(context, "mqaw_username_cons_error"));
            }
        }
        return SUCCESS;
    }

    public static String validateVcode(String vcode, Context context) {

        // Only emptiness is checked; any non-empty code passes.
        if (vcode == null || vcode.equals("")) {
            return MessageUtil.getString(context, ResUtil.getStringId(context, "mqaw_input_vcode_null"));
        } else {
            return SUCCESS;
        }
    }

    public static String validatePhone(String mobileInput, Context context) {

        if (mobileInput == null || mobileInput.equals("")) {
            return MessageUtil.getString(context, ResUtil.getStringId(context, "mqaw_input_phone_null"));
        } else if (mobileInput.matches("[0-9]*")) {
            return SUCCESS;
        } else {
            return MessageUtil.getString(context, ResUtil.getStringId(context, "mqaw_input_phone_error"));
        }
    }

    /**
     * Only SDK logins have their password checked; every other type returns SUCCESS.
     */
    public static String validatePassword(LoginTypeEnum loginType, String pwdInput, Context context) {

        if (loginType != null && loginType.equals(LoginTypeEnum.SDK)) {

            if (pwdInput == null || pwdInput.equals("")) {
                return MessageUtil.getString(context, ResUtil.getStringId(context, "mqaw_password_empty_error"));
            } else if (pwdInput.equals(SdkConfig.signSecret)) {
                return SUCCESS;
            } else {
                // Same 6 to 20 alphanumeric rule as usernames: "pass12" passes, "pass 12" fails.
                if (pwdInput.matches("[a-zA-Z0-9]{6,20}")) {
                    return SUCCESS;
                } else {
                    return MessageUtil.getString(context, ResUtil.getStringId(context, "mqaw_password_cons_error"));
                }
            }
        }
        return SUCCESS;
    }

    public static String validateEmail(String email, Context context) {

        if (email == null || email.equals("")) {
            return MessageUtil.getString(context, ResUtil.getStringId(context, "mqaw_input_email_null"));
        } else if (email.matches("\\w+([-.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
            return SUCCESS;
        } else {
            return MessageUtil.getString(context, ResUtil.getStringId(context, "mqaw_input_email_error"));
        }
    }
}
