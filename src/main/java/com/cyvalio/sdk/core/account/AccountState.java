package com.cyvalio.sdk.core.account;

/**
 * State the login answers leave behind for the next request.
 */
public class AccountState {

    /**
     * True when the last login, register or one-key answer said the next attempt needs a captcha
     * ("1").
     */
    public static boolean placeholderFlag = false;
}
