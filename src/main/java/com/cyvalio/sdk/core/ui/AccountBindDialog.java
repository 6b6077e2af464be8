/*
 * Shows a dialog that binds an email address, or a mobile account from one-key login, to the
 * current device account. Text and focus listeners on the two inputs keep the clear labels, tab
 * buttons, send-code button and submit button in step with what has been typed. The send-code
 * button validates the address and passes the request to VCodeManager. The submit button and the
 * one-key success callback both go through bindAccount, which validates its input and runs the
 * bind request as an AsyncTaskBase. A successful response is reported to the AccountBindListener,
 * and then the dialog is dismissed.
 */
package com.cyvalio.sdk.core.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.sub.entity.SubUserInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;
import com.cyvalio.sdk.core.response.BindResponse;
import com.cyvalio.sdk.core.model.AccountInfo;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.login.InputValidator;
import com.cyvalio.sdk.core.login.OneKeyLoginManager;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.core.types.AccountOperation;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.vcode.VCodeManager;
import com.cyvalio.sdk.core.listener.AccountBindListener;
import com.cyvalio.sdk.v2.view.QGEditText;
import com.cyvalio.sdk.v2.view.QGTitleBar;
import com.cyvalio.sdk.v2.widget.dialog.BaseDialog;

/*
 **绑定邮箱
 */
public class AccountBindDialog extends BaseDialog {

    public static final int COUNTDOWN_SECONDS = 60;
    public Activity activity;
    public TextView phoneClearView;
    public Button phoneTabButton;
    public QGEditText phoneEdit;

    public Button sendCodeButton;
    public Button submitButton;
    public TextView codeClearView;
    public QGEditText codeEdit;
    public Button codeTabButton;
    public AccountBindListener bindListener;
    /**
     * Holds the latest bind request task; each call to bindAccount replaces it with a new one.
     */
    public AsyncTaskBase<ApiResponse> loginCallback = null;

    /**
     * onClicks sets this from the trimmed input just before sendVerifyCode runs, and
     * sendVerifyCode validates and sends this field, so the assignment must come first.
     */
    public String phoneNumber;   //账号
    public String lastInput;

    /**
     * If present, this task is cancelled when a bind succeeds.
     */
    public AsyncTask<String, Integer, Integer> countdownTask = null;
    public String pendingToken = "";

    public static final int BIND_REQUEST_CODE = 753951;

    public static boolean bindInProgress;

    public QGTitleBar titleBar;

    public String tempPhone;
    public String tempCode;

    public TextView hintView = null;

    /**
     * Touches outside the dialog don't close it. initViews runs after super has set the layout,
     * because its view lookups need that layout.
     */
    public AccountBindDialog(Activity activity, AccountBindListener bindListener) {
        super(activity, ResUtil.getLayoutId(activity, "mqaw_fragment_email_bind"));
        this.activity = activity;
        this.bindListener = bindListener;
        setCanceledOnTouchOutside(false);
        initViews();
    }

    public final void initViews() {

        titleBar = (QGTitleBar) findViewById(getResId("R.id.mqaw_title_bar"));

        phoneEdit = (QGEditText) findViewById(getResId("R.id.mqaw_phone_bind_num"));
        codeEdit = (QGEditText) findViewById(getResId("R.id.mqaw_phone_bind_identify"));

        sendCodeButton = (Button) findViewById(getResId("R.id.mqaw_phone_bind_identify_button"));
        submitButton = (Button) findViewById(getResId("R.id.mqaw_phone_bind_submit"));

        phoneTabButton = (Button) findViewById(getResId("R.id.mqaw_line_phone"));
        codeTabButton = (Button) findViewById(getResId("R.id.mqaw_line_code"));

        phoneClearView = (TextView) findViewById(getResId("R.id.mqaw_ed_title_phone"));
        codeClearView = (TextView) findViewById(getResId("R.id.mqaw_ed_title_code"));

        // phoneEdit takes an email address, with an email input type and a 50-character cap here
        // and a validateEmail check later. codeEdit accepts up to six digits.
        phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        // Any non-empty text enables both the phone tab button and the send-code button. Clearing
        // the field disables both, and the submit state is rechecked on every change.
        phoneEdit.addTextChangedListener(new QGEditText.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (phoneEdit.getText().length() > 0) {   //可删除状态
                    phoneTabButton.setEnabled(true);
                } else {
                    phoneTabButton.setEnabled(false);
                }

                if (phoneEdit.getText().length() > 0) {
                    sendCodeButton.setEnabled(true);
                } else {
                    sendCodeButton.setEnabled(false);
                }

                updateSubmitState();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear label shows as soon as the field has one character and hides again
                // when the field is emptied.
                phoneClearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });


        // Losing focus always hides the clear label and disables the tab. Regaining focus restores
        // them only when text remains, so an empty focused field keeps them off.
        phoneEdit.addFocusChangeListener(new QGEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean b) {
                if (!b) {
                    phoneClearView.setVisibility(View.GONE);
                    phoneTabButton.setEnabled(false);
                } else {
                    if (phoneEdit.getText().length() > 0) {
                        phoneClearView.setVisibility(View.VISIBLE);
                        phoneTabButton.setEnabled(true);
                    }
                }
            }
        });


        // The code field follows the same rule: non-empty text enables its tab button, and the
        // submit state is rechecked.
        codeEdit.addTextChangedListener(new QGEditText.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (codeEdit.getText().length() > 0) {
                    codeTabButton.setEnabled(true);
                } else {
                    codeTabButton.setEnabled(false);
                }
                updateSubmitState();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                codeClearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });


        codeEdit.addFocusChangeListener(new QGEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean b) {
                if (!b) {
                    codeClearView.setVisibility(View.GONE);
                    codeTabButton.setEnabled(false);
                } else {
                    if (codeEdit.getText().length() > 0) {
                        codeClearView.setVisibility(View.VISIBLE);
                        codeTabButton.setEnabled(true);
                    }
                }
            }
        });


        // Back and close both just dismiss the dialog.
        titleBar.addBackListener(new QGTitleBar.OnBackListener() {
            @Override
            public void onBack() {
                dismiss();
            }
        });

        titleBar.addCloseListener(new QGTitleBar.OnCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });

        // Both buttons share the inherited onClickListener. onClicks below compares the view id
        // against these two buttons.
        sendCodeButton.setOnClickListener(onClickListener);
        submitButton.setOnClickListener(onClickListener);

    }

    @Override
    public void onClicks(int viewId) {
        if (viewId == sendCodeButton.getId()) {
            // The trimmed input is stored in the phoneNumber field before sendVerifyCode, which
            // validates that field.
            phoneNumber = phoneEdit.getText().trim();
            sendVerifyCode(sendCodeButton, phoneNumber);
        }

        if (viewId == submitButton.getId()) {
            String phone = phoneEdit.getText().trim();
            String code = codeEdit.getText().trim();
            // Submit is always an email bind with no AccountInfo. The one-key path in show
            // supplies the AccountInfo instead.
            bindAccount(phone, code, LoginTypeEnum.EMAIL, null);
        }
    }

    @Override
    public void show() {
        // Each time the dialog is shown it starts a one-key login titled for binding. A success
        // becomes a MOBILE_ONE_KEY bind that uses the account id as the phone argument and passes
        // no code.
        super.show();
        SubLoginListener oneKeyListener = new SubLoginListener() {
            @Override
            public void onSuccess(SubUserInfo userInfo) {
                // Copies the SubUserInfo fields into AccountInfo; bindAccount then rejects it if
                // its token is empty.
                AccountInfo accountInfo = new AccountInfo(userInfo.thirdAuthType.getLoginTypeId(), userInfo.thirdUserId, userInfo.name, userInfo.token, userInfo.email, userInfo.mobile, userInfo.avatar, userInfo.unionid);
                bindAccount(accountInfo.getAccountId(), null, LoginTypeEnum.MOBILE_ONE_KEY, accountInfo);
            }
            // Cancel and failure do nothing and leave the dialog as it is.
            @Override
            public void onCancel(String errMsg) {

            }

            @Override
            public void onFailed(String errMsg) {

            }
        };
        OneKeyLoginManager.getInstance().loginAfterInit(activity, "一键绑定", oneKeyListener);
    }

    /**
     * Submit is enabled only when both fields hold text, for example an address plus one digit.
     * Whether the values are valid is checked later, in bindAccount.
     */
    public final void updateSubmitState() {
        if (phoneEdit.getText().length() > 0 &&
                codeEdit.getText().length() > 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    public void sendVerifyCode(Button sendCodeButton, String phoneNumber) {
        String deviceId = DeviceInfo2.getUserId(getContext());
        // validateEmail returns InputValidator.SUCCESS or a message. A message is shown as a toast
        // and stops the request.
        String vcodeResult = InputValidator.validateEmail(this.phoneNumber, getContext());
        if (!InputValidator.SUCCESS.equals(vcodeResult)) {
            showToast(vcodeResult);
            return;
        }

        // The button goes to VCodeManager together with the BIND operation and the EMAIL login
        // type.
        VCodeManager.getInstance().requestCode(activity, deviceId, this.phoneNumber, AccountOperation.BIND, LoginTypeEnum.EMAIL, sendCodeButton);


    }

    public final void bindAccount(String phone, String code, LoginTypeEnum loginType, AccountInfo accountInfo) {
        // The device id from DeviceInfo2 is sent with the request, but it is first used to check
        // that the device is logged in to the SDK. Any failure message is shown and nothing is
        // sent.
        final String deviceId = DeviceInfo2.getUserId(getContext());

        //设备登录状态校验
        String deviceResult = InputValidator.validateSdkLogin(LoginTypeEnum.SDK, deviceId, getContext(), null);
        if (!deviceResult.equals(InputValidator.SUCCESS)) {
            showToast(deviceResult);
            return;
        }

        // Email binds need a valid address and a valid code. Every other type, here the one-key
        // path, needs an AccountInfo with a non-empty token instead, and phone and code are not
        // checked.
        if (LoginTypeEnum.EMAIL.equals(loginType)) {
            String loginResult = InputValidator.validateEmail(phone, getContext());
            if (!loginResult.equals(InputValidator.SUCCESS)) {
                showToast(loginResult);
                return;
            }
            String vcodeResult = InputValidator.validateVcode(code, getContext());
            if (!vcodeResult.equals(InputValidator.SUCCESS)) {
                showToast(vcodeResult);
                return;
            }
        } else {
            if (accountInfo == null || TextUtils.isEmpty(accountInfo.getToken())) {
                showToast("一键绑定失败，请重新尝试");
                return;
            }
        }

        // These final copies let the anonymous task below capture the arguments.
        final String finalPhone = phone;
        final String finalCode = code;
        final LoginTypeEnum finalLoginType = loginType;
        final AccountInfo finalAccountInfo = accountInfo;

        loginCallback = new AsyncTaskBase<ApiResponse>() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public BindResponse doInBackground() {
                // Calls bindUnbindPhone with the fixed value 1 and the login type's numeric id.
                // The returned BindResponse is what onPostExecute later casts back from
                // ApiResponse.
                BindResponse response = ApiRequest.getInstance(AccountBindDialog.this.getContext()).bindUnbindPhone(
                        deviceId, finalPhone, finalCode, 1, finalLoginType.getLoginTypeId(), finalAccountInfo
                );
                return response;
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onPostExecute(ApiResponse resp) {
                // The loading indicator that was shown after execute is hidden here first,
                // whatever the outcome.
                LoginManager.getInstance().hideLoading();
                if (resp != null) {
                    BindResponse bindResponse = (BindResponse) resp;
                    // Code 0 means success: the countdown is stopped if present, a toast is shown,
                    // onResult(0, 1) is sent to the listener and the dialog is dismissed. Other
                    // codes show the server message only when it is non-empty.
                    if (bindResponse.code == 0) {
                        if (countdownTask != null) {
                            countdownTask.cancel(true);
                        }

                        showToast(MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_directly_bind_phone_done")));
                        if (bindListener != null) {
                            bindListener.onResult(0, 1);
                        }
                        dismiss();
                    } else {
                        if (bindResponse.message != null && !"".equals(bindResponse.message)) {
                            showToast(bindResponse.message);
                        }
                    }
                } else {
                    // A null response is reported as a network error.
                    showToast(MessageUtil.getString(AccountBindDialog.this.getContext(), ResUtil.getStringId(activity, "mqaw_netwrok_error")));
                }
            }
        };
        // execute starts the task before showLoading runs, and onPostExecute hides the indicator
        // again.
        loginCallback.execute();

        LoginManager.getInstance().showLoading();
    }

}
