package com.cyvalio.sdk.core.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * SDK 对话框基类，以给定主题创建；内容视图由子类在 onCreate 中设置。
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
