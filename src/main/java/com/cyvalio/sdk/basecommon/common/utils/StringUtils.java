package com.cyvalio.sdk.basecommon.common.utils;

/**
 * string util 基础工具
 */

public class StringUtils {

    // null 或长度为 0 都算空
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
