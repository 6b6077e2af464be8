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
import com.cyvalio.sdk.core.bridge.AppLogDispatcher;
import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.login.InputValidator;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.core.model.Captcha;
import com.cyvalio.sdk.core.payresult.PayResult;
import com.cyvalio.sdk.core.response.UserRegResult;
import com.cyvalio.sdk.core.result.ResultCallback;
import com.cyvalio.sdk.core.types.AccountOperation;
import com.cyvalio.sdk.core.types.Region;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.vcode.VCodeManager;
import com.cyvalio.sdk.pay.WebViewActivity;

/**
 * Registers a new account with a phone number (inland) or an e-mail address (other regions), a
 * verification code sent to it and a password, then logs in with the new account. The back button
 * returns to the login dialog. When the server asks for a captcha, the captcha page opens and a
 * solved captcha resends the same registration.
 */
public class PhoneLoginDialog extends Dialog {

    public Activity activity;
    public LoginTypeEnum loginType;
    public View contentView;
    public View backButton;
    public TextView titleView;
    public EditText accountInput;
    public EditText codeInput;
    public Button getCodeButton;
    public EditText passwordInput;
    public Button submitButton;

    public PhoneLoginDialog(Activity activity) {
        super(activity, ResUtil.getStyleId(activity, "mqaw_login_dialog"));
        this.activity = activity;
        this.loginType = SdkConfig.region.equals(Region.INLAND) ? LoginTypeEnum.MOBILE : LoginTypeEnum.EMAIL;

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        contentView = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "mqaw_dialog_phone_register"), null);
        setContentView(contentView);

        backButton = findViewById(ResUtil.getId(activity, "mqaw_register_back"));
        titleView = (TextView) findViewById(ResUtil.getId(activity, "mqaw_register_title"));
        accountInput = (EditText) findViewById(ResUtil.getId(activity, "mqaw_register_account"));
        codeInput = (EditText) findViewById(ResUtil.getId(activity, "mqaw_register_code"));
        getCodeButton = (Button) findViewById(ResUtil.getId(activity, "mqaw_register_get_code"));
        passwordInput = (EditText) findViewById(ResUtil.getId(activity, "mqaw_register_password"));
        submitButton = (Button) findViewById(ResUtil.getId(activity, "mqaw_register_submit"));

        if (LoginTypeEnum.EMAIL.equals(loginType)) {
            accountInput.setHint(ResUtil.getStringId(activity, "mqaw_register_email_hint"));
            accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            accountInput.setHint(ResUtil.getStringId(activity, "mqaw_register_phone_hint"));
            accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                LoginManager.getInstance().showLoginDialog();
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VCodeManager checks the phone number or address itself before it sends anything.
                VCodeManager.getInstance().requestCode(PhoneLoginDialog.this.activity, "", getAccount(),
                        AccountOperation.NULL, loginType, getCodeButton);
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

    public final void submit() {
        String account = getAccount();
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        String msg = LoginTypeEnum.EMAIL.equals(loginType)
                ? InputValidator.validateEmail(account, activity)
                : InputValidator.validatePhone(account, activity);
        if (msg.equals(InputValidator.SUCCESS)) {
            msg = InputValidator.validateVcode(code, activity);
        }
        if (msg.equals(InputValidator.SUCCESS)) {
            // The new account logs in as an account/password (SDK) login, so its password follows
            // the same rule.
            msg = InputValidator.validatePassword(LoginTypeEnum.SDK, password, activity);
        }
        if (!msg.equals(InputValidator.SUCCESS)) {
            LoginManager.getInstance().showToast(msg);
            return;
        }
        register(account, code, password, null);
    }

    public final void register(final String account, final String code, final String password, final Captcha captcha) {
        new AsyncTaskBase<UserRegResult>() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public UserRegResult doInBackground() {
                return ApiRequest.getInstance(activity).userRegister(account, password, code, captcha);
            }

            @Override
            public void onPostExecute(UserRegResult result) {
                LoginManager.getInstance().hideLoading();
                if (result == null) {
                    LoginManager.getInstance().showToast(MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_netwrok_error")));
                    return;
                }
                if (result.code == 0) {
                    LoginManager.getInstance().showToast(MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_register_success")));
                    AppLogDispatcher.getInstance().register(loginType.getChannelPlatform(), result.userRegResp.userId, account);
                    dismiss();
                    // The new account logs in like a typed-in account, so it is saved and reported
                    // to the game the usual way.
                    LoginManager.loginWith(LoginManager.getInstance(), account, password, "", LoginTypeEnum.SDK, "", null, null, false);
                } else if (result.captcha != null) {
                    final Captcha captchaTmp = result.captcha;
                    ResultCallback callback = new ResultCallback() {
                        @Override
                        public void onResult(PayResult payResult) {
                            if (payResult != null && !StringUtils.isEmpty(payResult.getCode()) && payResult.getCode().equals("0")
                                    && !StringUtils.isEmpty(payResult.getData())) {
                                captchaTmp.setResult(payResult.getData());
                                register(account, code, password, captchaTmp);
                            } else if (payResult != null) {
                                LoginManager.getInstance().showToast(payResult.getMessage());
                            } else {
                                LoginManager.getInstance().showToast(MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_login_vcode_fail")));
                            }
                        }
                    };
                    WebViewActivity.launch(activity, callback, captchaTmp.url, null, "", 1001, null);
                } else if (!StringUtils.isEmpty(result.message)) {
                    LoginManager.getInstance().showToast(result.message);
                }
            }
        }.execute();
        LoginManager.getInstance().showLoading();
    }
}
