/*
 * Keeps every waiting dialog made by its static factories in one shared list, so callers can show
 * an animated waiting dialog and later close the most recently added one without holding a
 * reference to it. The show factories build the dialog, post show() to the UI thread and append it
 * to the list. dismissLoadingDialog takes the last entry through removeDialog, and the dismiss
 * override sends direct dismiss calls through the same removal.
 */
package com.cyvalio.sdk.basecommon.mui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cyvalio.sdk.basecommon.common.utils.ApplicationUtil;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class WaitingLoadDialog extends Dialog {
    /**
     * Shared by all instances: each constructor builds the log name from the current value and
     * then increments it, giving waiting_dialog_0, waiting_dialog_1, and so on.
     */
    private static int create_index = 0;
    /**
     * Kept so that removeDialog can check whether the owning Activity is finishing or destroyed
     * before it dismisses.
     */
    public Context context;
    private String dialog_name;
    private ImageView img;
    private AnimationDrawable animationDrawable;

    private WaitingLoadDialog(Context context) {
        super(context, ResUtil.getResId(context, "R.style.mqaw_common_dialog_style_fullscreen"));
        this.setContentView(ResUtil.getResId(context, "R.layout.mqaw_common_waiting_load_dialog"));
        img = (ImageView) this.findViewById(ResUtil.getResId(context, "R.id.mqaw_common_waiting_load_dialog_img"));
        img.setBackgroundResource(ResUtil.getResId(context, "R.drawable.mqaw_common_waiting_load_dialog_anim"));
        animationDrawable = (AnimationDrawable) img.getBackground();
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.getWindow().getAttributes().gravity = 17;
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.dimAmount = 0.2F;
        this.getWindow().setAttributes(attributes);

        animationDrawable.start();
        this.context = context;
        dialog_name = "waiting_dialog_" + create_index;
        create_index++;
    }

    /**
     * Holds dialogs in the order they were added, so the last element is the one
     * dismissLoadingDialog closes; entries leave only through removeDialog.
     */
    private static List<WaitingLoadDialog> dialogs = new ArrayList<>();
    public synchronized static void activityDestroy(Activity activity) {
    }

    /**
     * On the main thread the removal happens at once; from any other thread it is posted, so the
     * list is read when the runnable runs, not at call time. An empty list does nothing.
     */
    public synchronized static void dismissLoadingDialog() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if(dialogs.size() > 0) {
                removeDialog(dialogs.get(dialogs.size() - 1));
            }
        } else {
            ApplicationUtil.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(dialogs.size() > 0) {
                        removeDialog(dialogs.get(dialogs.size() - 1));
                    }
                }
            });
        }
    }

    /**
     * The dialog is registered in the list but not shown; the caller must call show().
     */
    public synchronized static WaitingLoadDialog getInstance(Context context) {
        Log.d("WaitingLoadDialog", "getInstance" + context.toString());
        WaitingLoadDialog dialog = new WaitingLoadDialog(context);
        dialogs.add(dialog);
        return dialog;
    }

    /**
     * The dialog is taken off the list before dismiss() is called: the overridden dismiss() calls
     * back here only while the dialog is still listed, so that second pass stops at the contains
     * check.
     */
    public static void removeDialog(WaitingLoadDialog dialog) {
        if(dialog != null && dialogs.contains(dialog)) {
            dialogs.remove(dialog);
            if(dialog.context != null) {
                // Skip dismissing when the owning activity is finishing or already destroyed
                boolean can = true;
                if (dialog.context instanceof Activity) {
                    Activity activity = (Activity) dialog.context;
                    if (activity.isFinishing()) {
                        can = false;
                    } else if (Build.VERSION.SDK_INT >= 17) {
                        can = !activity.isDestroyed();
                    }
                }
                if(can) {
                    try {
                        dialog.dismiss();
                        Log.d("WaitingLoadDialog", "dialog call dismiss：" + dialog.dialog_name+ ", dialogs size:" + dialogs.size());
                    } catch (Exception e) {
                        Log.e("WaitingLoadDialog", "dismiss dialog error: " + e.getMessage());
                    }
                } else {
                    Log.d("WaitingLoadDialog", "dialog not dismiss because activity is destroyed：" + dialog.dialog_name);
                }
            }
        }
    }

    /**
     * The dialog is shown only for an Activity context; with any other context it is still added
     * to the list but not shown here.
     */
    public static synchronized WaitingLoadDialog showLoadingDialog(Context context, DialogInterface.OnCancelListener cancelListener) {
        final WaitingLoadDialog dialog = new WaitingLoadDialog(context);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            dialog.show();
                        }
                    }
            );
        }
        dialogs.add(dialog);
        return dialog;
    }
    /**
     * A direct dismiss() also drops the dialog from the shared list, while a dismiss started by
     * removeDialog finds it already gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(dialogs.contains(this)) {
            removeDialog(this);
        }
    }

    /**
     * The dialog is attached to whatever ApplicationUtil reports as the top activity; the given
     * context is not passed on.
     */
    public static synchronized WaitingLoadDialog showLoadingDialog(Context context) {
        return showLoadingDialog(ApplicationUtil.getInstance().getTopActivity());
    }

    public static synchronized WaitingLoadDialog showLoadingDialog(final Activity activity) {
        final WaitingLoadDialog dialog = new WaitingLoadDialog(activity);
        Log.d("WaitingLoadDialog", "dialog show:" + dialog.dialog_name + ", activity:" + activity.toString());
        ApplicationUtil.getInstance().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        Activity topActivity = ApplicationUtil.getInstance().getTopActivity();
                        // The check runs on the UI thread at show time, so an activity that has
                        // finished or is no longer on top never shows the dialog, yet the dialog
                        // stays listed for a later dismiss.
                        if (!activity.isFinishing() && !activity.isDestroyed() && activity.equals(topActivity)) {
                            try {
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );
        dialogs.add(dialog);
        return dialog;
    }
}
