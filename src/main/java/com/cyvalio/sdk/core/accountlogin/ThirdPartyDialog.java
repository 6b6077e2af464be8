package com.cyvalio.sdk.core.accountlogin;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.sub.ThirdSdkLoginView;
import com.cyvalio.sdk.core.thirdlogin.ThirdLoginManager;
import com.cyvalio.sdk.core.thirdlogin.ThirdLoginWrapper;

import java.util.HashMap;

/**
 * First login screen outside the inland region: one login button per channel plug-in that offers a
 * login view, an account-login button that leads to the account dialog, and a close button.
 * LoginManager wires the buttons; this dialog only builds them. Back and outside touches do not
 * close it.
 */
public class ThirdPartyDialog extends Dialog {

    public Activity activity;
    public View contentView;
    public View closeButton;
    public Button accountLoginButton;
    public LinearLayout channelContainer;
    /**
     * Channel login buttons keyed by channel platform, in the order the plug-ins were found.
     */
    public HashMap<String, View> channelButtons = new HashMap<String, View>();

    public ThirdPartyDialog(Activity activity) {
        super(activity, ResUtil.getStyleId(activity, "mqaw_login_dialog"));
        this.activity = activity;

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        contentView = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "mqaw_dialog_third_party"), null);
        setContentView(contentView);

        closeButton = findViewById(ResUtil.getId(activity, "mqaw_third_party_close"));
        accountLoginButton = (Button) findViewById(ResUtil.getId(activity, "mqaw_third_party_account_login"));
        channelContainer = (LinearLayout) findViewById(ResUtil.getId(activity, "mqaw_third_party_container"));

        for (ThirdLoginWrapper manager : ThirdLoginManager.getInstance().getManagers()) {
            ThirdSdkLoginView loginView = manager.getLoginView();
            if (loginView == null || loginView.getLoginType() == null) {
                continue;
            }
            String channelPlatform = loginView.getLoginType().getChannelPlatform();
            View button = manager.getLoginButton(activity);
            if (button == null) {
                // A plug-in without its own button layout gets a plain button named after it.
                Button plain = new Button(activity);
                plain.setText(channelPlatform);
                button = plain;
            }
            if (button.getParent() instanceof ViewGroup) {
                ((ViewGroup) button.getParent()).removeView(button);
            }
            channelContainer.addView(button, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            channelButtons.put(channelPlatform, button);
        }
    }

    public Button getAccountLoginButton() {
        return accountLoginButton;
    }

    /**
     * Returns null for a channel platform that has no login button here.
     */
    public View getChannelLoginButton(String channelPlatform) {
        return channelButtons.get(channelPlatform);
    }

    public View getCloseButton() {
        return closeButton;
    }
}
