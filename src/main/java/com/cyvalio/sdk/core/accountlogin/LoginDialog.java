package com.cyvalio.sdk.core.accountlogin;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;

/**
 * Notice the server sends with a login answer or a play-time check (dialogCode other than 101 and
 * 102): the message, which may hold simple HTML, and one confirm button that closes it. Back and
 * outside touches do not close it.
 */
public class LoginDialog extends Dialog {

    public Activity activity;
    public View contentView;
    public TextView messageView;
    public Button confirmButton;

    public LoginDialog(Activity activity, String message, int code) {
        super(activity, ResUtil.getStyleId(activity, "mqaw_login_dialog"));
        this.activity = activity;

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        contentView = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "mqaw_dialog_login_notice"), null);
        setContentView(contentView);

        messageView = (TextView) findViewById(ResUtil.getId(activity, "mqaw_login_notice_content"));
        confirmButton = (Button) findViewById(ResUtil.getId(activity, "mqaw_login_notice_confirm"));

        if (!StringUtils.isEmpty(message)) {
            messageView.setText(Html.fromHtml(message));
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
