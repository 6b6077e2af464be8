/*
 * Compile-time constants naming the SDK package and marking this as a release build with debug
 * off.
 */
package com.cyvalio.sdk.core.config;

public final class SdkConfig {
    /**
     *   AAR包名
     */
    public static final String PACKAGE_NAME = "com.cyvalio.sdk.aar";

    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
