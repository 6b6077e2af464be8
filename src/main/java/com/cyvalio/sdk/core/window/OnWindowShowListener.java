package com.cyvalio.sdk.core.window;

/**
 * 窗口显示监听
 */
public interface OnWindowShowListener {
    /**
     * 窗口即将显示时回调
     */
    void onShow();
}
