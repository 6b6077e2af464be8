package com.cyvalio.sdk.core.window;

/**
 * 窗口关闭监听
 */
public interface OnWindowDismissListener {
    /**
     * 窗口已关闭时回调
     */
    void onDismiss();
}
