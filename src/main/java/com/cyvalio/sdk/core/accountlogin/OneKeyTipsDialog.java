package com.cyvalio.sdk.core.accountlogin;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

/**
 * Warning shown before a newly made guest account is revealed: such an account lives only on this
 * device and should be bound to a phone. The confirm button closes it; it is queued ahead of
 * OneKeyDialog.
 */
public class OneKeyTipsDialog extends Dialog {

    public Activity activity;
    public View contentView;
    public Button confirmButton;

    public OneKeyTipsDialog(Activity activity) {
        super(activity, ResUtil.getStyleId(activity, "mqaw_login_dialog"));
        this.activity = activity;

        setCanceledOnTouchOutside(false);

        contentView = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "mqaw_dialog_one_key_tips"), null);
        setContentView(contentView);

        confirmButton = (Button) findViewById(ResUtil.getId(activity, "mqaw_one_key_tips_confirm"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
