/*
 * Shows a one-at-a-time, non-cancelable notice dialog at the top of the screen that explains a
 * permission, with an optional title and body text. Callers get an object from newInstance, set
 * its texts through chained setters, then call show with an Activity. show, dismissDialog and
 * dismissDelayed all post their work to a main-thread Handler, so they may be called from any
 * thread. They share the static dialog field, so a new show replaces whatever is on screen, and a
 * dismiss acts on whichever dialog is current when it runs.
 */
package com.cyvalio.sdk.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

public class PermissionDescDialog {
    public Context context;
    public String title;
    public String content="";
    /**
     * Set by newInstance; the setters return this field rather than this, so chains should start
     * from newInstance.
     */
    public static PermissionDescDialog instance;
    /**
     * Static, so every PermissionDescDialog object shares one on-screen dialog.
     */
    public static Dialog dialog;
    public boolean contentBold;
    /**
     * Bound to the main looper so dialog creation and dismissal always run on the UI thread.
     */
    public static Handler handler=new Handler(Looper.getMainLooper());

    public interface PermissionCallback {
        void onConfirm();

        void onCancel();
    }

    public PermissionCallback callback;

    /**
     * Runs on the UI thread; it clears the field only when the dialog is showing, so a dialog that
     * was created but is not showing stays referenced.
     */
    public void dismissDialog(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog==null) return;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog=null;
                }
            }
        });
    }

    public void show(final Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The old dialog is dismissed before the field is replaced, so at most one of
                // these dialogs is visible at a time.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Must be set before fillViews runs, because fillViews resolves its view ids
                // through this field.
                PermissionDescDialog.this.context = context;
                dialog = new Dialog(context, ResUtil.getStyleId(context, "mqaw_notice_dialog"));
                View dialogView = View.inflate(context, ResUtil.getLayoutId(context, "mqaw_permissions_desc_dialog"), null);
                dialog.setContentView(dialogView);
                fillViews(dialogView);
                // The back key cannot close it; only dismissDialog or dismissDelayed remove it.
                dialog.setCancelable(false);
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                int orientation = context.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Integer division runs first, so the width is 17/20 of the shorter screen
                    // side: 1080 px gives 1080/20 = 54, times 17 = 918.
                    lp.width = getScreenHeight(context)/20*17;
                } else {
                    lp.width = getScreenWidth(context)/20*17;
                }
                // Pins the dialog to the top edge instead of the default centre.
                dialogWindow.setGravity(Gravity.TOP);
                dialogWindow.setAttributes(lp);
                dialog.show();
            }
        });
    }

    /**
     * Runs inside show after setContentView; the title view is hidden when title is null or empty.
     */
    public final void fillViews(View root) {
        TextView titleS = (TextView) root.findViewById(ResUtil.getId(context,"mqaw_permissions_tv_tvitle"));
        if (!TextUtils.isEmpty(title)){
            titleS.setText(title);
            titleS.setVisibility(View.VISIBLE);
        }else {
            titleS.setVisibility(View.GONE);
        }
        TextView contentS = (TextView) root.findViewById(ResUtil.getId(context,
                "mqaw_permissions_tv_content"));
        // content defaults to an empty string, so the body shows no text unless setContent or
        // setContentWithBold was called.
        contentS.setText(content);
        // Fake bold draws the text thicker on its paint without needing a bold font face.
        contentS.getPaint().setFakeBoldText(contentBold);

    }

    /**
     * Returns the static instance, so chaining works on the object newInstance created last.
     */
    public PermissionDescDialog setTitle(String title) {
        this.title=title;
        return instance;
    }
    
    public static PermissionDescDialog newInstance() {
        instance = new PermissionDescDialog();
        return instance;
    }

    /**
     * context must be an Activity, since it is cast to reach the WindowManager; any other Context
     * throws ClassCastException.
     */
    public static int getScreenHeight(Context context){
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        Log.i("widthPixels",""+dm.widthPixels);
        return dm.widthPixels;
    }

    /**
     * time is in milliseconds; the static field is read only when the runnable fires, so a show
     * made in between is what gets dismissed.
     */
    public void dismissDelayed(long time){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog==null) return;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog=null;
                }
            }
        },time);
    }

    public PermissionDescDialog setContent(String content) {
        this.content = content;
        return instance;
    }

    /**
     * Sets the body text and whether fillViews draws it in fake bold.
     */
    public PermissionDescDialog setContentWithBold(String content,boolean StrongBold) {
        this.content = content;
        this.contentBold = StrongBold;
        return instance;
    }

    public PermissionDescDialog setCallback(PermissionCallback callback) {
        this.callback = callback;
        return instance;
    }


}
