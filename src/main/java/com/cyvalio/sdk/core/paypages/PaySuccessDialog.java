/*
 * Modal dialog that shows an HTML-formatted message and one confirm button, whose click the
 * caller's listener handles. The window background is made transparent and the title bar removed
 * before the content layout is set. Back presses and outside taps do not close it.
 */
package com.cyvalio.sdk.core.paypages;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

public class PaySuccessDialog extends Dialog {
    public Activity activity;


    public Drawable background;

    public PaySuccessDialog(Activity context, boolean cancelable,
                            String message, View.OnClickListener dialogClickListener) {
        super(context);
        this.activity = context;

        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The platform requires requestWindowFeature to run before setContentView and throws if
        // the order is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId(context, "mqaw_pay_success_dialog"));

        setCancelable(false);
        TextView tvMsg = (TextView) findViewById(ResUtil.getId(context,
                "mqaw_paysuccess_des"));

        Button btnOK = (Button) findViewById(ResUtil.getId(context,
                "mqaw_paysuccess_comfirm"));
        btnOK.setOnClickListener(dialogClickListener);
        Spanned sp = Html.fromHtml(message);
        tvMsg.setText(sp);

    }

}
