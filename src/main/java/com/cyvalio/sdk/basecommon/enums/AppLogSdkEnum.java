package com.cyvalio.sdk.basecommon.enums;

/**
 * The attribution (app-log) SDKs the SDK can load by class name.
 */
public enum AppLogSdkEnum {
    DOUYIN
}
