// Stand-in for TapTap's SDK options (not served here): client id, client token, region, log switch.
package com.taptap.sdk.core;

public class TapTapSdkOptions {

    public final String clientId;
    public final String clientToken;
    public final int region;
    public boolean enableLog = false;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.region = region;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }
}
