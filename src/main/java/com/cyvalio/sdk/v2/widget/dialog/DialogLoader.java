package com.cyvalio.sdk.v2.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cyvalio.sdk.v2.widget.dialog.materialdialog.DialogAction;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.MaterialDialog;

/**
 * 常用对话框的加载入口
 */
public class DialogLoader {

    private static volatile DialogLoader instance;

    public static DialogLoader getInstance() {
        if (instance == null) {
            synchronized (DialogLoader.class) {
                if (instance == null) {
                    instance = new DialogLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 显示带确定、取消两个按钮的确认对话框。按钮点击后不自动关闭，由监听自行 dismiss；
     * 返回键和点击外部不能关闭，用户必须二选一。
     */
    public Dialog showConfirmDialog(Context context, String title, String content,
                                    String positiveText, final DialogInterface.OnClickListener positiveListener,
                                    String negativeText, final DialogInterface.OnClickListener negativeListener) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .cancelable(false)
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                })
                .show();
    }
}
