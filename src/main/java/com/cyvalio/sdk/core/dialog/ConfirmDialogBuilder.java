package com.cyvalio.sdk.core.dialog;

import android.content.Context;

/**
 * 确认框的设置，使用默认的 mqaw_dialog 布局；由 DialogManager.showDialog 显示。
 */
public class ConfirmDialogBuilder extends DialogBuilder {

    public ConfirmDialogBuilder(Context context) {
        super(context);
    }
}
