package com.cyvalio.sdk.core.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.cyvalio.sdk.basecommon.mui.dialog.LoadingDialog;
import com.cyvalio.sdk.basecommon.mui.dialog.WaitingLoadDialog;

/**
 * 加载框的显示与关闭
 */
public class DialogHelper {

    /**
     * 显示不可取消的加载框并返回它。
     */
    public static Dialog showLoading(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        return dialog;
    }

    /**
     * 显示等待框（WaitingLoadDialog），随 WaitingLoadDialog.dismissLoadingDialog 一并管理。
     */
    public static Dialog showProgress(Activity activity) {
        return WaitingLoadDialog.showLoadingDialog(activity);
    }

    /**
     * 关闭对话框；为空或已关闭时不做任何事。
     */
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
