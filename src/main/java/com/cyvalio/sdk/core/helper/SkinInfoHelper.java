package com.cyvalio.sdk.core.helper;

import com.cyvalio.sdk.core.common.AppConfig;
import com.cyvalio.sdk.core.config3.SdkConfig;

import java.util.Map;

/**
 * Gives the third-party SDK configs learnt from the server, by type ("6" is the app-log SDK), under
 * the name the app-log code reads them by. It is the same map as SdkConfig.skinInfoCache.
 */
public class SkinInfoHelper {

    public static final Map<String, AppConfig> sdkConfigMap = SdkConfig.skinInfoCache;
}
