package com.cyvalio.sdk.basecommon.enums;

/**
 * The game events the SDK reports to attribution (app-log) SDKs.
 */
public enum AppLogEventEnum {
    REGISTER,
    LOGIN,
    ROLE,
    PAY
}
