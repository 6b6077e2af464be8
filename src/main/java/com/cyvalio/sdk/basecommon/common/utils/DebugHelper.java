package com.cyvalio.sdk.basecommon.common.utils;

/**
 * debug 开关，Logger 据此决定是否输出
 */

public class DebugHelper {
    private static volatile DebugHelper instance;
    private boolean debugOn = false;

    private DebugHelper() {
    }

    public static DebugHelper getInstance() {
        if (instance == null) {
            synchronized (DebugHelper.class) {
                if (instance == null) {
                    instance = new DebugHelper();
                }
            }
        }
        return instance;
    }

    public boolean isDebugOn() {
        return debugOn;
    }

    public void setDebugOn(boolean debugOn) {
        this.debugOn = debugOn;
    }
}
