package com.cyvalio.sdk.core.accountlogin;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.login.InputValidator;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.core.response.FindPasswordResult;
import com.cyvalio.sdk.core.types.AccountOperation;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.vcode.VCodeManager;

/**
 * Find-password dialog of the login screen, in the form the region uses: here the account is
 * found by its bound phone number (HongKongDialog uses the bound e-mail address). A code sent to
 * the phone and a new password reset the password; the account and new password are then filled
 * into the login dialog. With fromLogin set, closing or finishing returns to the login dialog.
 */
public class RegionDialog extends Dialog {

    public Activity activity;
    public boolean fromLogin;
    public LoginTypeEnum loginType;
    public View contentView;
    public View backButton;
    public TextView titleView;
    public EditText accountInput;
    public EditText codeInput;
    public Button getCodeButton;
    public EditText passwordInput;
    public Button submitButton;

    public RegionDialog(Activity activity, boolean fromLogin) {
        this(activity, fromLogin, LoginTypeEnum.MOBILE);
    }

    public RegionDialog(Activity activity, boolean fromLogin, LoginTypeEnum loginType) {
        super(activity, ResUtil.getStyleId(activity, "mqaw_login_dialog"));
        this.activity = activity;
        this.fromLogin = fromLogin;
        this.loginType = loginType;

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        contentView = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "mqaw_dialog_find_password"), null);
        setContentView(contentView);

        backButton = findViewById(ResUtil.getId(activity, "mqaw_find_pwd_back"));
        titleView = (TextView) findViewById(ResUtil.getId(activity, "mqaw_find_pwd_title"));
        accountInput = (EditText) findViewById(ResUtil.getId(activity, "mqaw_find_pwd_account"));
        codeInput = (EditText) findViewById(ResUtil.getId(activity, "mqaw_find_pwd_code"));
        getCodeButton = (Button) findViewById(ResUtil.getId(activity, "mqaw_find_pwd_get_code"));
        passwordInput = (EditText) findViewById(ResUtil.getId(activity, "mqaw_find_pwd_password"));
        submitButton = (Button) findViewById(ResUtil.getId(activity, "mqaw_find_pwd_submit"));

        if (LoginTypeEnum.EMAIL.equals(loginType)) {
            accountInput.setHint(ResUtil.getStringId(activity, "mqaw_find_pwd_email_hint"));
            accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            accountInput.setHint(ResUtil.getStringId(activity, "mqaw_find_pwd_phone_hint"));
            accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VCodeManager.getInstance().requestCode(RegionDialog.this.activity, "", getAccount(),
                        AccountOperation.FINDPWD, RegionDialog.this.loginType, getCodeButton);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public String getAccount() {
        return accountInput.getText().toString().trim();
    }

    /**
     * Closes this dialog; opened from the login dialog, it goes back there.
     */
    public void close() {
        if (fromLogin) {
            LoginManager.getInstance().dismissRegionDialog();
        } else {
            dismiss();
        }
    }

    public final void submit() {
        final String account = getAccount();
        final String code = codeInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();

        String msg = LoginTypeEnum.EMAIL.equals(loginType)
                ? InputValidator.validateEmail(account, activity)
                : InputValidator.validatePhone(account, activity);
        if (msg.equals(InputValidator.SUCCESS)) {
            msg = InputValidator.validateVcode(code, activity);
        }
        if (msg.equals(InputValidator.SUCCESS)) {
            msg = InputValidator.validatePassword(LoginTypeEnum.SDK, password, activity);
        }
        if (!msg.equals(InputValidator.SUCCESS)) {
            LoginManager.getInstance().showToast(msg);
            return;
        }

        new AsyncTaskBase<FindPasswordResult>() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public FindPasswordResult doInBackground() {
                return ApiRequest.getInstance(activity).findPassword(account, code, password, loginType);
            }

            @Override
            public void onPostExecute(FindPasswordResult result) {
                LoginManager.getInstance().hideLoading();
                if (result == null) {
                    LoginManager.getInstance().showToast(MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_netwrok_error")));
                    return;
                }
                if (result.code == 0) {
                    LoginManager.getInstance().showToast(MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_find_pwd_success")));
                    // The server names the account whose password was reset; without a name the
                    // phone number or address typed here is that account.
                    String name = StringUtils.isEmpty(result.findPasswordResp.accountName) ? account : result.findPasswordResp.accountName;
                    String newPassword = StringUtils.isEmpty(result.findPasswordResp.password) ? password : result.findPasswordResp.password;
                    // Closing first: going back re-fills the login dialog from the saved accounts,
                    // and the reset account must win.
                    close();
                    LoginDialog2 loginDialog = LoginManager.getInstance().loginDialog;
                    if (fromLogin && loginDialog != null) {
                        loginDialog.fillAccount(name, newPassword, result.findPasswordResp.token, LoginTypeEnum.SDK);
                        loginDialog.showSdkLogin();
                    }
                } else if (!StringUtils.isEmpty(result.message)) {
                    LoginManager.getInstance().showToast(result.message);
                }
            }
        }.execute();
        LoginManager.getInstance().showLoading();
    }
}
