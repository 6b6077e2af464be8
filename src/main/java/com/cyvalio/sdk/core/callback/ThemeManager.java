package com.cyvalio.sdk.core.callback;

/**
 * 皮肤主题管理接口。
 */
public interface ThemeManager {
    /**
     * 添加一个主题变更监听器。
     */
    void addListener(ThemeListener listener);

    /**
     * 移除指定的主题变更监听器。
     */
    void removeListener(ThemeListener listener);

    /**
     * 清空所有主题变更监听器。
     */
    void clearListeners();
}
