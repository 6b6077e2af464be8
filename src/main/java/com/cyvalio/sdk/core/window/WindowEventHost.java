package com.cyvalio.sdk.core.window;

/**
 * 可注册显示/关闭监听的窗口
 */
public interface WindowEventHost {

    void setOnWindowShowListener(OnWindowShowListener onWindowShowListener);

    void setOnWindowDismissListener(OnWindowDismissListener onWindowDismissListener);
}
