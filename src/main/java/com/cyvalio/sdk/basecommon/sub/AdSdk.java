package com.cyvalio.sdk.basecommon.sub;

/**
 * The ad entry point a sub-channel plug-in may hand out (MainSub.adEntity); the SDK collects the
 * ones it gets in ThirdSdkFactory.adSdks.
 */
public interface AdSdk {
}
