/*
 * Plain holder for three device identifiers and a flag saying whether they are supported.
 */
package com.cyvalio.sdk.basecommon.sub.entity;

public class OaIdInfo {

    /**
     * 获取OaId
     */
    public String oaId;
    /**
     * 获取VaId
     */
    public String vaId;
    /**
     * 获取AaId
     */
    public String aaId;
    //是否支持
    public boolean isSupport;
}
