/*
 * Provides one lazily created shared controller that shows a two-button dialog over an activity
 * and offers hooks for payment, messages, errors, lifecycle and close events. The hooks have empty
 * bodies here. In showDialog the cancel or negative button only dismisses the dialog, while the
 * ensure or positive button dismisses it and then calls onClose on the shared instance.
 */
package com.cyvalio.sdk.core.manager;

import android.app.Activity;
import android.view.View;

import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.core.dialog.MessageDialog;
import com.cyvalio.sdk.pay.PayActivity;

/**
 * <h3>描述</h3>
 * 管理器
 *
 */
public class DialogController {
    public static boolean debug;
    public static boolean ready;
    public static DialogController instance;
    public static Class proxyClass;
    public LoginTypeEnum loginType;
    public MessageDialog dialog;
    public int count = 0;

    /**
     * 获取实例
     *
     * @return
     */
    public static synchronized DialogController getInstance() {
        // Being synchronized, concurrent first calls create only one object; anything assigned to
        // the public instance field is returned unchanged.
        if (instance == null) {
            instance = new DialogController();
        }
        return instance;

    }

    public void onPayPageOpen(PayActivity payActivity) {

    }

    public void showDialog(final Activity activity, int type, String content) {

        // Only type 102 gets a LoadingDialog; every other value, unknown ones included, gets a
        // MessageDialog.
        if (type == 102) {

            // Declared final so the click listeners can capture it and dismiss this exact dialog.
            final LoadingDialog dialog = new LoadingDialog(activity, content);
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.getEnsureButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    // Goes through getInstance(), so onClose runs on whatever object the static
                    // field holds, which may not be this.
                    DialogController.getInstance().onClose();
                }
            });
            dialog.show();

        } else {

            final MessageDialog dialog = new MessageDialog(activity, content);
            dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });

            dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    DialogController.getInstance().onClose();
                }
            });

            dialog.show();
        }


    }


    public void onMessage(String message) {

    }

    public void onError(String message) {

    }

    public void onAttach(Activity activity) {

    }

    public void onPayRecord(String eventType, String developerPayload, String orderId, int status, String purchaseToken, double amount) {

    }

    public void onDetach(Activity activity) {

    }

    /**
     * Empty body, so confirming a dialog does nothing more than dismiss it.
     */
    public void onClose() {

    }


    /**
     * Returns null unless assigned elsewhere; nothing in this class sets loginType.
     */
    public LoginTypeEnum getLoginType() {
        return loginType;
    }

    /**
     * Starts at 0 and nothing in this class changes it.
     */
    public int getCount() {
        return count;
    }


}
