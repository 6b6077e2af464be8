package com.cyvalio.sdk.core.download;

/**
 * <p> 包名称：com.cyvalio.sdk.core.download
 */
public final class BuildConfig {
    /**
     * Whether it is a Debug version
     */
    public static final boolean DEBUG = false;

    /**
     * Application ID
     */
    public static final String APPLICATION_ID = "com.cyvalio.sdk.sub.gamebox";

    /**
     * Current build type
     */
    public static final String BUILD_TYPE = "release";

}
