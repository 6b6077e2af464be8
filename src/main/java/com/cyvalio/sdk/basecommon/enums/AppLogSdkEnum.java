package com.cyvalio.sdk.basecommon.enums;

/**
 * The attribution (app-log) SDK an AppLogProxy loads, named in its log line. Nothing builds an
 * AppLogProxy, so there is no constant.
 */
public enum AppLogSdkEnum {
}
