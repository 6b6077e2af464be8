/*
 * Build-time constants: package name, a forced-debug switch set off, and the build type. They are
 * static final, so callers inline them and must be recompiled when they change.
 */
package com.cyvalio.sdk.core.constants;

public final class SdkBuildConfig {

    // 包名
    public static final String PACKAGE_NAME = "com.example.sdk";
    // 强制开启debug
    public static final boolean DEBUG_MODE = false;
    // 构建类型
    public static final String BUILD_TYPE = "release";
}
