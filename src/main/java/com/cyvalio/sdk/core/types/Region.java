/*
 * Service regions, carrying no extra data. getAll lists them in declaration order.
 */
package com.cyvalio.sdk.core.types;

public enum Region {

    INLAND, // 中国内地区域
    HONG_KONG, // 中国香港
    TAIWAN, // 中国台湾
    SWITZERLAND,// 瑞士
    NORTH_AMERICA,// 北美

    ;

    public static Region[] getAll() {
        return new Region[]{
                INLAND,
                HONG_KONG,
                TAIWAN,
                SWITZERLAND,
                NORTH_AMERICA,
        };
    }

}
