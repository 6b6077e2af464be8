/*
 * Binds or unbinds a phone number on the current account, either through a manual form of phone
 * number plus SMS code or through one-key login started when the dialog is shown. Both paths end
 * in bindAccount, which validates the input, runs ApiRequest.bindUnbindPhone on an AsyncTaskBase
 * and handles the reply in onPostExecute. The operation field is read by the code request, the
 * one-key label, the server call and the success text, so it should be set before show() or any
 * click. Text and focus listeners keep the floating titles, tab underlines, code button and submit
 * button in step with what has been typed.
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
import com.cyvalio.sdk.core.types.AccountOperation;
import com.cyvalio.sdk.core.dialog.DialogManager;
import com.cyvalio.sdk.core.activity.GuideTipsHandler;
import com.cyvalio.sdk.core.listener.AccountBindListener;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.core.model.AccountInfo;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.BoundAccount;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.response.BindResponse;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.login.InputValidator;
import com.cyvalio.sdk.core.login.OneKeyLoginManager;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.vcode.VCodeManager;
import com.cyvalio.sdk.v2.view.QGEditText;
import com.cyvalio.sdk.v2.view.QGTitleBar;
import com.cyvalio.sdk.v2.widget.dialog.BaseDialog;

public class PhoneBindDialog extends BaseDialog {
    public static final int BIND_REQUEST_CODE = 753951;
    public static final int COUNTDOWN_SECONDS = 60;
    public static boolean sFlag = false;

    /**
     * Replaced by each bindAccount call.
     */
    public AsyncTaskBase<ApiResponse> bindTask = null;
    /**
     * If set, this task is cancelled with interruption when a bind succeeds.
     */
    public AsyncTask<String, Integer, Integer> loadTask = null;
    public String tempText;
    public Activity activity;
    public AccountBindListener callback;
    public QGTitleBar titleBar;
    public QGEditText phoneInput;
    public QGEditText codeInput;
    public Button codeButton;
    public Button submitButton;
    public String phoneNumber;
    public TextView phoneTitle;
    public TextView codeTitle;
    public Button phoneTabButton;
    public Button codeTabButton;
    public String statusText;
    public String extraText;
    public String inputBuffer = "";
    public TextView hintView = null;
    public boolean hideNavIcons = false;
    /** 1 binds the phone; UnbindPhoneDialog sets 2 to unbind it with the same form. */
    public int operation = 1;

    public PhoneBindDialog(Activity activity, boolean hideNavIcons, AccountBindListener callback) {
        // The layout is found by resource name at runtime, and initViews casts each view it finds,
        // so the layout must hold every id initViews reads.
        super(activity, ResUtil.getLayoutId(activity, "mqaw_fragment_phone_bind"));
        this.activity = activity;
        this.callback = callback;
        // hideNavIcons must be assigned before initViews(), which reads it to decide whether to
        // hide the title bar icons.
        this.hideNavIcons = hideNavIcons;
        initViews();
        // Touching outside does nothing; in this class the dialog closes through the title bar
        // icons or after a successful bind.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClicks(int id) {
        if (id == codeButton.getId()) {
            // The trimmed number is stored in the field because sendVerifyCode validates and sends
            // the field, not its String argument.
            phoneNumber = phoneInput.getText().trim();
            sendVerifyCode(codeButton, phoneNumber);
        }
        if (id == submitButton.getId()) {
            // Manual path: with no AccountInfo and the MOBILE type, bindAccount checks phone and
            // code instead of a token.
            bindAccount(phoneInput.getText().trim(), codeInput.getText().trim(),
                    LoginTypeEnum.MOBILE, null);
        }
    }

    @Override
    public void show() {
        // The form is displayed before one-key login starts; the cancel and failure callbacks are
        // empty, so the form stays open for manual entry.
        super.show();
        SubLoginListener listener = new SubLoginListener() {
            @Override
            public void onSuccess(SubUserInfo subUserInfo) {
                // bindAccount rejects this AccountInfo if its getToken() is empty.
                AccountInfo accountInfo = new AccountInfo(
                        subUserInfo.thirdAuthType.getLoginTypeId().intValue(),
                        subUserInfo.thirdUserId,
                        subUserInfo.name,
                        subUserInfo.token,
                        subUserInfo.email,
                        subUserInfo.mobile,
                        subUserInfo.avatar,
                        subUserInfo.unionid
                );
                // No verification code is passed; the one-key type makes bindAccount skip the
                // phone and code checks.
                startBind(accountInfo.getMobile(), null,
                        LoginTypeEnum.MOBILE_ONE_KEY, accountInfo);
            }

            @Override
            public void onCancel(String str) {
            }

            @Override
            public void onFailed(String str) {
            }
        };
        // The label passed is the bind wording when operation is 1 and the unbind wording
        // otherwise.
        OneKeyLoginManager.getInstance().loginAfterInit(activity, operation == 1 ? "一键绑定" : "一键解绑", listener);
    }

    /**
     * 开始绑定
     */
    void startBind(String phoneNumber, String verifyCode, LoginTypeEnum loginType, AccountInfo accountInfo) {
        // Only forwards to bindAccount; the one-key success callback uses it.
        bindAccount(phoneNumber, verifyCode, loginType, accountInfo);
    }

    private void initViews() {
        titleBar = (QGTitleBar) findViewById(getResId("R.id.mqaw_title_bar"));
        phoneInput = (QGEditText) findViewById(getResId("R.id.mqaw_phone_bind_num"));
        codeInput = (QGEditText) findViewById(getResId("R.id.mqaw_phone_bind_identify"));
        codeButton = (Button) findViewById(getResId("R.id.mqaw_phone_bind_identify_button"));
        submitButton = (Button) findViewById(getResId("R.id.mqaw_phone_bind_submit"));
        phoneTabButton = (Button) findViewById(getResId("R.id.mqaw_line_phone"));
        codeTabButton = (Button) findViewById(getResId("R.id.mqaw_line_code"));
        phoneTitle = (TextView) findViewById(getResId("R.id.mqaw_ed_title_phone"));
        codeTitle = (TextView) findViewById(getResId("R.id.mqaw_ed_title_code"));

        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Length filters cap the phone at 11 characters and the code at 6, so the exact-length
        // check in the phone listener is met only by a full-length number.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        if (hideNavIcons) {
            titleBar.hideCloseIcon();
            titleBar.hideBackIcon();
        }

        phoneInput.addTextChangedListener(new QGEditText.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // The underline below the phone field is lit while it holds any text.
                if (phoneInput.getText().length() > 0) {
                    phoneTabButton.setEnabled(true);
                } else {
                    phoneTabButton.setEnabled(false);
                }
                // For example 10 digits leave the code button disabled and 11 enable it; whether
                // the digits form a valid number is left to InputValidator when the button is
                // pressed.
                if (phoneInput.getText().length() == 11) {
                    codeButton.setEnabled(true);
                } else {
                    codeButton.setEnabled(false);
                }
                // Runs after the phone-specific updates so the submit button reflects the new text
                // as well.
                updateSubmitButton();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The floating title is shown while the field holds any text and hidden once it is
                // empty.
                if (s.length() > 0) {
                    phoneTitle.setVisibility(View.VISIBLE);
                } else {
                    phoneTitle.setVisibility(View.GONE);
                }
            }
        });

        phoneInput.addFocusChangeListener(new QGEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                // Losing focus hides the title and underline even when text remains; gaining focus
                // with an empty field leaves both as they are.
                if (!hasFocus) {
                    phoneTitle.setVisibility(View.GONE);
                    phoneTabButton.setEnabled(false);
                } else if (phoneInput.getText().length() > 0) {
                    phoneTitle.setVisibility(View.VISIBLE);
                    phoneTabButton.setEnabled(true);
                }
            }
        });

        codeInput.addTextChangedListener(new QGEditText.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the phone field, but the code field has no length gate of its own.
                if (codeInput.getText().length() > 0) {
                    codeTabButton.setEnabled(true);
                } else {
                    codeTabButton.setEnabled(false);
                }
                updateSubmitButton();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    codeTitle.setVisibility(View.VISIBLE);
                } else {
                    codeTitle.setVisibility(View.GONE);
                }
            }
        });

        codeInput.addFocusChangeListener(new QGEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                // Mirrors the phone field's focus handling.
                if (!hasFocus) {
                    codeTitle.setVisibility(View.GONE);
                    codeTabButton.setEnabled(false);
                } else if (codeInput.getText().length() > 0) {
                    codeTitle.setVisibility(View.VISIBLE);
                    codeTabButton.setEnabled(true);
                }
            }
        });

        titleBar.addBackListener(new QGTitleBar.OnBackListener() {
            @Override
            public void onBack() {
                // Back and close only dismiss; callback.onResult is reached only after a
                // successful bind.
                dismiss();
            }
        });

        titleBar.addCloseListener(new QGTitleBar.OnCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });

        // Both buttons share one listener; onClicks tells them apart by view id.
        codeButton.setOnClickListener(onClickListener);
        submitButton.setOnClickListener(onClickListener);
    }

    public final void updateSubmitButton() {
        // Only emptiness is checked: one phone digit and one code digit are enough to enable
        // submit, and bindAccount then checks format and toasts on failure.
        if (phoneInput.getText().length() > 0 && codeInput.getText().length() > 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    public void sendVerifyCode(final Button button, String str) {
        final String deviceId = DeviceInfo2.getUserId(getContext());
        // A result other than SUCCESS is itself the message shown to the user.
        String validateResult = InputValidator.validatePhone(phoneNumber, getContext());
        if (!InputValidator.SUCCESS.equals(validateResult)) {
            showToast(validateResult);
            return;
        }
        // operation chooses whether the code is requested for binding or for unbinding, and the
        // pressed button is passed on to VCodeManager.
        VCodeManager.getInstance().requestCode(activity, deviceId, phoneNumber,
                operation == 1 ? AccountOperation.BIND : AccountOperation.UNBIND, LoginTypeEnum.MOBILE, button);
    }

    /**
     * 直接绑定手机号
     */
    public final void bindAccount(String phoneNumber, String verifyCode, LoginTypeEnum loginType, final AccountInfo accountInfo) {
        final String deviceId = DeviceInfo2.getUserId(getContext());
        // The SDK-login check on the device id runs first on every path, so its error is reported
        // before any phone or code error.
        String validateResult = InputValidator.validateSdkLogin(LoginTypeEnum.SDK, deviceId, getContext(), null);
        if (!validateResult.equals(InputValidator.SUCCESS)) {
            showToast(validateResult);
            return;
        }
        // Only MOBILE validates phone and code; every other type takes the branch below and needs
        // a one-key AccountInfo with a non-empty token, otherwise a fixed one-key failure toast is
        // shown.
        if (LoginTypeEnum.MOBILE.equals(loginType)) {
            validateResult = InputValidator.validatePhone(phoneNumber, getContext());
            if (!validateResult.equals(InputValidator.SUCCESS)) {
                showToast(validateResult);
                return;
            }
            validateResult = InputValidator.validateVcode(verifyCode, getContext());
            if (!validateResult.equals(InputValidator.SUCCESS)) {
                showToast(validateResult);
                return;
            }
        } else if (accountInfo == null || TextUtils.isEmpty(accountInfo.getToken())) {
            showToast("一键绑定失败，请重新尝试");
            return;
        }
        this.bindTask = new AsyncTaskBase<ApiResponse>() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public BindResponse doInBackground() {
                // operation and the login type id go to the server as ints; accountInfo is null on
                // the manual path.
                return ApiRequest.getInstance(PhoneBindDialog.this.getContext()).bindUnbindPhone(deviceId, phoneNumber, verifyCode, operation, loginType.getLoginTypeId().intValue(), accountInfo);
            }

            @Override
            public void onPostExecute(ApiResponse apiResponse) {
                LoginManager.getInstance().hideLoading();
                // A null reply is reported as a network error and leaves the dialog open.
                if (apiResponse != null) {
                    // The cast holds because doInBackground() always returns a BindResponse.
                    BindResponse bindResponse = (BindResponse) apiResponse;
                    // On code 0 the listener receives onResult(0, operation) before dismiss();
                    // afterwards a guide tip is shown for each tipDialogs entry and then the
                    // pending dialogs.
                    if (bindResponse.code == 0) {
                        if (PhoneBindDialog.this.loadTask != null) {
                            PhoneBindDialog.this.loadTask.cancel(true);
                        }
                        // The success text is the bind message when operation is 1 and the unbind
                        // message otherwise.
                        showToast(MessageUtil.getString(activity,
                                ResUtil.getStringId(activity, operation == 1 ? "mqaw_directly_bind_phone_done" : "mqaw_unbind_success_title")));
                        if (callback != null) {
                            callback.onResult(0, operation);
                        }
                        dismiss();
                        for (BoundAccount boundAccount : bindResponse.tipDialogs) {
                            GuideTipsHandler.getInstance().show3(activity, boundAccount);
                        }
                        DialogManager.getInstance().showPending();
                    } else if (bindResponse.message != null && !"".equals(bindResponse.message)) {
                        showToast(bindResponse.message);
                    }
                } else {
                    showToast(MessageUtil.getString(getContext(), ResUtil.getStringId(activity, "mqaw_netwrok_error")));
                }
            }

            @Override
            public void onCancelled() {
            }
        };
        // Each call starts a new request; nothing here stops an earlier one that is still running.
        this.bindTask.execute();
        // The loading indicator is shown right after the task starts and is hidden at the top of
        // onPostExecute, whatever the outcome.
        LoginManager.getInstance().showLoading();
    }
}
