package com.cyvalio.sdk.core.accountlogin;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

/**
 * Shows the account name and password the server made for a guest (one-key) account so the player
 * can note them. The confirm button closes it.
 */
public class OneKeyDialog extends Dialog {

    public Activity activity;
    public String account;
    public String password;
    public View contentView;
    public TextView accountView;
    public TextView passwordView;
    public Button confirmButton;

    public OneKeyDialog(Activity activity, String account, String password) {
        super(activity, ResUtil.getStyleId(activity, "mqaw_login_dialog"));
        this.activity = activity;
        this.account = account;
        this.password = password;

        setCanceledOnTouchOutside(false);

        contentView = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "mqaw_dialog_one_key"), null);
        setContentView(contentView);

        accountView = (TextView) findViewById(ResUtil.getId(activity, "mqaw_one_key_account"));
        passwordView = (TextView) findViewById(ResUtil.getId(activity, "mqaw_one_key_password"));
        confirmButton = (Button) findViewById(ResUtil.getId(activity, "mqaw_one_key_confirm"));

        accountView.setText(account);
        passwordView.setText(password);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
