package com.cyvalio.sdk.core.accountlogin;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.core.login2.LoginManager;

/**
 * Shown while a saved account logs in by itself after a short countdown. It names the account and
 * the seconds left; the switch button asks LoginManager to stop the countdown, and its timer then
 * closes this dialog and shows the login dialog instead. Back and outside touches do not close it.
 */
public class AutoLoginDialog extends Dialog {

    public Activity activity;
    public View contentView;
    public TextView accountView;
    public TextView countdownView;
    public Button switchButton;

    public AutoLoginDialog(Activity activity) {
        super(activity, ResUtil.getStyleId(activity, "mqaw_login_dialog"));
        this.activity = activity;

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        contentView = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "mqaw_dialog_auto_login"), null);
        setContentView(contentView);

        accountView = (TextView) findViewById(ResUtil.getId(activity, "mqaw_auto_login_account"));
        countdownView = (TextView) findViewById(ResUtil.getId(activity, "mqaw_auto_login_countdown"));
        switchButton = (Button) findViewById(ResUtil.getId(activity, "mqaw_auto_login_switch"));

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.autoLoginAborted = true;
            }
        });
    }

    public void setAccount(String account) {
        accountView.setText(account);
    }

    /**
     * Shows the seconds left, e.g. 2 as "2s".
     */
    public void setCountdown(int seconds) {
        countdownView.setText(activity.getString(ResUtil.getStringId(activity, "mqaw_auto_login_countdown"), seconds));
    }
}
