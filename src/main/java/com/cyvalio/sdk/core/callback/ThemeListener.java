package com.cyvalio.sdk.core.callback;

/**
 * 主题变更监听接口
 */
public interface ThemeListener {
    /**
     * 当主题发生变化时回调
     */
    void onThemeUpdate();
}
