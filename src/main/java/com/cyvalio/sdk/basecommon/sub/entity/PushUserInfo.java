package com.cyvalio.sdk.basecommon.sub.entity;

import com.cyvalio.sdk.basecommon.enums.PushDeviceEnum;

/**
 * Fields are public and also have getters and setters. Both paths read and write the same field
 * and nothing is validated, so token, device and pushOpenInfo may be null.
 */
public class PushUserInfo {
    /**
     * 用户PUSH设备ID
     */
    public String token;
    /**
     * 推送设备的类型
     */
    public PushDeviceEnum device;
    /**
     * 推送 "打开app 和url 跳转 的信息"；
     */
    public String pushOpenInfo;

    /**
     * 推送设备的类型
     */
    public PushDeviceEnum getDevice() {
        return device;
    }

    /**
     * 推送 "打开app 和url 跳转 的信息"；
     */
    public String getPushOpenInfo() {
        return pushOpenInfo;
    }

    /**
     * 用户PUSH设备ID
     */
    public String getToken() {
        return token;
    }

    /**
     * 推送设备的类型
     */
    public void setDevice(PushDeviceEnum device) {
        this.device = device;
    }

    /**
     * 推送 "打开app 和url 跳转 的信息"；
     */
    public void setPushOpenInfo(String pushOpenInfo) {
        this.pushOpenInfo = pushOpenInfo;
    }

    /**
     * 用户PUSH设备ID
     */
    public void setToken(String token) {
        this.token = token;
    }
}
