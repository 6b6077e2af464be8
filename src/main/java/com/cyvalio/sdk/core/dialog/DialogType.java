package com.cyvalio.sdk.core.dialog;

/**
 * 排队展示的窗口类型
 */
public enum DialogType {
    /**
     * 普通对话框
     */
    DIALOG
}
