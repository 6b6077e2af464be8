/*
 * Builds a modal, non-cancelable dialog whose image starts a frame animation as soon as the dialog
 * is constructed, before show() is called. The style, layout, view id and drawable are all looked
 * up by name at runtime through ResUtil.
 */
package com.cyvalio.sdk.basecommon.mui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

public class LoadingDialog extends Dialog {

    private AnimationDrawable animationDrawable;
    private ImageView img;

    public LoadingDialog(Context context) {
        super(context, ResUtil.getResId(context, "R.style.mqaw_common_dialog_style_fullscreen"));
        this.setContentView(ResUtil.getResId(context, "R.layout.mqaw_common_loading_dialog"));
        img = (ImageView) this.findViewById(ResUtil.getResId(context, "R.id.mqaw_loading_dialog_img"));
        img.setBackgroundResource(ResUtil.getResId(context, "R.drawable.mqaw_common_loading_dialog_anim"));
        // The cast assumes the drawable set as the background just above is an AnimationDrawable;
        // any other drawable type makes construction fail with a ClassCastException.
        animationDrawable = (AnimationDrawable) img.getBackground();
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.getWindow().getAttributes().gravity = 17;
        // The attributes are read, changed and written back with setAttributes so that the 0.2 dim
        // amount is applied to the window.
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.dimAmount = 0.2F;
        this.getWindow().setAttributes(attributes);
        animationDrawable.start();
    }

}
