/*
 * Presents a dialog for unbinding an email address from the current account, either by email plus
 * a verification code or through a one-key mobile login that starts as soon as the dialog is
 * shown. The constructor wires up the views and may lock the email field with a saved value; text
 * and focus listeners then keep the floating titles, underline buttons, code button and submit
 * button in step with the inputs. The submit button and the one-key success callback both lead
 * into unbindWith, which validates the input and runs the unbind request. On success it reports to
 * the AccountBindListener, removes the stored account, may queue tip dialogs and save a login
 * record, then dismisses.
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
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.sub.entity.SubUserInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;
import com.cyvalio.sdk.core.accountlogin.OneKeyDialog;
import com.cyvalio.sdk.core.accountlogin.OneKeyTipsDialog;
import com.cyvalio.sdk.core.dialog.DialogManager;
import com.cyvalio.sdk.core.dialog.DialogRequest;
import com.cyvalio.sdk.core.dialog.DialogType;
import com.cyvalio.sdk.core.model.AccountInfo;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.listener.AccountBindListener;
import com.cyvalio.sdk.core.login.AccountStore;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.login.InputValidator;
import com.cyvalio.sdk.core.login.LoginState;
import com.cyvalio.sdk.core.login.OneKeyLoginManager;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.core.response.BindResponse;
import com.cyvalio.sdk.core.types.AccountOperation;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.vcode.VCodeManager;
import com.cyvalio.sdk.v2.view.QGEditText;
import com.cyvalio.sdk.v2.view.QGTitleBar;
import com.cyvalio.sdk.v2.widget.dialog.BaseDialog;

public class EmailUnbindDialog extends BaseDialog {
    public static boolean sShowing;
    public static final int COUNTDOWN_SECONDS = 60;
    public static final int REQUEST_CODE = 753951;

    public QGTitleBar titleBar;
    public QGEditText emailEdit;
    public QGEditText codeEdit;
    public Button codeButton;
    public Button submitButton;

    public TextView numTitle;
    public TextView codeTitle;
    public Button numLine;
    public Button codeLine;

    public Activity activity;
    public String savedAccount;
    public String savedToken;
    public String account;
    /**
     * Set from the trimmed field text each time the code button is clicked; sendUnbindCode
     * validates and sends this field, so it must be assigned before that call.
     */
    public String email;

    /**
     * Holds the most recent unbind request; a new one is created each time unbindWith passes
     * validation.
     */
    public AsyncTaskBase<BindResponse> bindTask = null;
    public AsyncTask<String, Integer, Integer> loginTask = null;
    public String pendingCode = "";
    public TextView tipView = null;
    public AccountBindListener callback;

    /**
     * initViews must run before prefillEmail, because prefillEmail writes into emailEdit, which
     * initViews looks up.
     */
    public EmailUnbindDialog(Activity activity, AccountBindListener accountBindListener) {
        super(activity, ResUtil.getLayoutId(activity, "mqaw_fragment_email_unbind"));
        this.activity = activity;
        this.callback = accountBindListener;
        setCanceledOnTouchOutside(false);
        initViews();
        prefillEmail();
    }

    @Override
    public void onClicks(int id) {
        // Stores the trimmed email in the field first, since sendUnbindCode reads this.email
        // rather than its parameter.
        if (id == codeButton.getId()) {
            email = emailEdit.getText().trim();
            sendUnbindCode(codeButton, email);
        }

        // Button state only guarantees that both fields are non-empty; format checks happen inside
        // unbindWith.
        if (id == submitButton.getId()) {
            unbindWith(emailEdit.getText().trim(), codeEdit.getText().trim(), LoginTypeEnum.EMAIL, null);
        }
    }

    @Override
    public void show() {
        super.show();
        // Starts the one-key flow right after the dialog appears; failure and cancel callbacks do
        // nothing, so the user can still use the email form.
        OneKeyLoginManager.getInstance().loginAfterInit(this.activity, "一键解绑", new SubLoginListener() {
            public void onSuccess(SubUserInfo info) {
                AccountInfo a = new AccountInfo(info.thirdAuthType.getLoginTypeId(),
                        info.thirdUserId,
                        info.name,
                        info.token,
                        info.email,
                        info.mobile,
                        info.avatar,
                        info.unionid);
                // No code is passed; for a non-EMAIL type, unbindWith skips the email and code
                // checks and instead requires the AccountInfo to carry a non-empty token.
                unbindWith(a.getAccount(), null, LoginTypeEnum.MOBILE_ONE_KEY, a);
            }

            public void onFailed(String data) {
            }

            public void onCancel(String data) {
            }
        });
    }

    public final void initViews() {
        titleBar = (QGTitleBar) findViewById(getResId("R.id.mqaw_title_bar"));
        emailEdit = (QGEditText) findViewById(getResId("R.id.mqaw_phone_unbind_num"));
        codeEdit = (QGEditText) findViewById(getResId("R.id.mqaw_phone_unbind_identify"));
        codeButton = (Button) findViewById(getResId("R.id.mqaw_phone_unbind_identify_button"));

        // The email field accepts at most 50 characters and the code field at most 6 characters,
        // with a numeric keypad for the code.
        emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        emailEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        submitButton = (Button) findViewById(getResId("R.id.mqaw_phone_unbind_submit"));
        codeButton.setOnClickListener(onClickListener);
        submitButton.setOnClickListener(onClickListener);

        numTitle = (TextView) findViewById(getResId("R.id.mqaw_ed_title_pNum"));
        codeTitle = (TextView) findViewById(getResId("R.id.mqaw_ed_title_pCode"));
        numLine = (Button) findViewById(getResId("R.id.mqaw_line_pNum"));
        codeLine = (Button) findViewById(getResId("R.id.mqaw_line_pCode"));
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
        // Saved values of 5 characters or fewer, or without an "@", are ignored. Any other fills
        // the field and locks it: no key listener, not focusable, and the clear icon is hidden.
        String saved_phone = DeviceInfo2.getPhone(activity);
        if (!StringUtils.isEmpty(saved_phone) && saved_phone.length() > 5 && saved_phone.indexOf("@") > 0) {
            emailEdit.setText(saved_phone);
            emailEdit.getEt().setFocusableInTouchMode(false);
            emailEdit.getEt().setKeyListener(null);
            emailEdit.getEt().setFocusable(false);
            emailEdit.getClose().setVisibility(View.GONE);
        }
        emailEdit.addTextChangedListener(new QGEditText.TextChangedListener() {
            public void afterTextChanged(Editable s) {
                if (emailEdit.getText().length() > 0) {
                    numLine.setEnabled(true);
                } else {
                    numLine.setEnabled(false);
                }
                if (emailEdit.getText().length() > 5 && emailEdit.getText().indexOf("@") > 0) {
                    codeButton.setEnabled(true);
                } else {
                    codeButton.setEnabled(false);
                }
                updateSubmitButton();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The floating label shows while the field has text and hides when it is emptied.
                if (s.length() > 0) {
                    numTitle.setVisibility(View.VISIBLE);
                } else {
                    numTitle.setVisibility(View.GONE);
                }
            }
        });
        // Sets the starting state for any saved value filled in above, since the listener only
        // reacts to later changes.
        if (emailEdit.getText().length() > 5 && emailEdit.getText().indexOf("@") > 0) {
            codeButton.setEnabled(true);
        } else {
            codeButton.setEnabled(false);
        }
        updateSubmitButton();
        emailEdit.addFocusChangeListener(new QGEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean isEnabled) {
                // Losing focus hides the title and disables the underline; regaining focus
                // restores them only when the field already has text.
                if (!isEnabled) {
                    numTitle.setVisibility(View.GONE);
                    numLine.setEnabled(false);
                } else {
                    if (emailEdit.getText().length() > 0) {
                        numTitle.setVisibility(View.VISIBLE);
                        numLine.setEnabled(true);
                    }
                }
            }
        });
        // Same pattern as the email field, but any non-empty code enables the underline; the
        // code's format is only checked on submit.
        codeEdit.addTextChangedListener(new QGEditText.TextChangedListener() {
            public void afterTextChanged(Editable s) {
                if (codeEdit.getText().length() > 0) {
                    codeLine.setEnabled(true);
                } else {
                    codeLine.setEnabled(false);
                }
                updateSubmitButton();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    codeTitle.setVisibility(View.VISIBLE);
                } else {
                    codeTitle.setVisibility(View.GONE);
                }
            }
        });
        codeEdit.addFocusChangeListener(new QGEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean isEnabled) {
                if (!isEnabled) {
                    codeTitle.setVisibility(View.GONE);
                    codeLine.setEnabled(false);
                } else {
                    if (codeEdit.getText().length() > 0) {
                        codeTitle.setVisibility(View.VISIBLE);
                        codeLine.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * 预填邮箱地址
     */
    public final void prefillEmail() {
        // Runs after initViews, so the text-change listener is already attached when setText is
        // called here.
        String savedEmail = DeviceInfo2.getEmail(activity);
        if (!StringUtils.isEmpty(savedEmail) && savedEmail.length() > 10) {
            emailEdit.setText(savedEmail);
            emailEdit.getEt().setFocusableInTouchMode(false);
            emailEdit.getEt().setKeyListener(null);
            emailEdit.getEt().setFocusable(false);
            emailEdit.getClose().setVisibility(View.GONE);
        }
    }

    /**
     * 更新提交按钮状态
     */
    public final void updateSubmitButton() {
        // Only emptiness is checked here; an email with a bad format still enables submit and is
        // rejected by unbindWith.
        if (emailEdit.getText().length() > 0 && codeEdit.getText().length() > 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    public void sendUnbindCode(Button button, String email) {
        String clientId = DeviceInfo2.getUserId(getContext());
        // Shows the validator's message as a toast unless it equals InputValidator.SUCCESS, in
        // which case the code request is sent.
        String str = InputValidator.validateEmail(this.email, getContext());
        if (!InputValidator.SUCCESS.equals(str)) {
            showToast(str);
        } else {
            // Requests a code for the UNBIND operation on the EMAIL login type; the triggering
            // button is handed to VCodeManager along with the client id.
            VCodeManager.getInstance().requestCode(activity, clientId, this.email, AccountOperation.UNBIND, LoginTypeEnum.EMAIL, button);
        }
    }

    public final void unbindWith(final String account, final String code, final LoginTypeEnum loginType, AccountInfo phoneAccount) {
        String clientId = DeviceInfo2.getUserId(getContext());
        // The SDK login check on the client id runs before any type-specific check; if it fails,
        // its message is shown by the final else branch.
        String ret = InputValidator.validateSdkLogin(LoginTypeEnum.SDK, clientId, getContext(), null);
        if (ret.equals(InputValidator.SUCCESS)) {
            // The email path needs both a valid address and a valid code, and it stops at the
            // first failure so only one toast appears.
            if (LoginTypeEnum.EMAIL.equals(loginType)) {
                ret = InputValidator.validateEmail(account, getContext());
                if (!ret.equals(InputValidator.SUCCESS)) {
                    showToast(ret);
                    return;
                }
                ret = InputValidator.validateVcode(code, getContext());
                if (!ret.equals(InputValidator.SUCCESS)) {
                    showToast(ret);
                    return;
                }
            } else if (phoneAccount == null || TextUtils.isEmpty(phoneAccount.getToken())) {
                showToast("一键解绑失败，请重新尝试");
                return;
            }
            bindTask = new AsyncTaskBase<BindResponse>() {

                @Override
                public Activity getActivity() {
                    return activity;
                }

                @Override
                public BindResponse doInBackground() {
                    // The code is null for the one-key path, and phoneAccount is null for the
                    // email path; both are passed through unchanged.
                    return ApiRequest.getInstance(EmailUnbindDialog.this.getContext()).bindUnbindPhone(clientId, account, code, 2, loginType.getLoginTypeId(), phoneAccount);
                }

                @Override
                public void onPostExecute(BindResponse result) {
                    // Loading is hidden before any result is handled, so every outcome, including
                    // a null response, clears it.
                    LoginManager.getInstance().hideLoading();
                    if (result != null) {
                        // A response code of 0 is the only success case; anything else falls to
                        // the message branch below.
                        if (result.code == 0) {
                            if (null != loginTask) {
                                loginTask.cancel(true);
                            }
                            showToast(MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_unbind_success_title")));
                            if (callback != null) {
                                callback.onResult(0, 2);
                            }
                            AccountStore store = new AccountStore(activity.getBaseContext());
                            // Removes the entry keyed by the account string that was submitted:
                            // the email address or the one-key account.
                            store.removeAccount(account);
                            // the server may hand back one-key account tips to show and remember
                            if (result.oneKeyTips != null && !StringUtils.isEmpty(result.oneKeyTips.title) && !StringUtils.isEmpty(result.oneKeyTips.content) && !StringUtils.isEmpty(result.oneKeyTips.showFlag) && "1".equals(result.oneKeyTips.showFlag)) {
                                String tip_title = result.oneKeyTips.title;
                                String tip_content = result.oneKeyTips.content;
                                OneKeyTipsDialog oneKeyTipsView = new OneKeyTipsDialog(activity);
                                DialogRequest dialogRequest = new DialogRequest(new DialogRequest.DialogRequestBuilder()
                                        .setDialog(oneKeyTipsView)
                                        .setType(DialogType.DIALOG)
                                        .setCancelable(true)
                                        .setTag("OneKeyTipsDialog"));
                                OneKeyDialog oneKeyView = new OneKeyDialog(activity, tip_title, tip_content);
                                DialogRequest dialogRequest2 = new DialogRequest(new DialogRequest.DialogRequestBuilder()
                                        .setDialog(oneKeyView)
                                        .setType(DialogType.DIALOG)
                                        .setCancelable(true)
                                        .setTag("oneKeyDialog"));
                                // The tips dialog is queued before the one-key dialog, and nothing
                                // shows until showPending is called.
                                DialogManager.getInstance().addRequest(dialogRequest);
                                DialogManager.getInstance().addRequest(dialogRequest2);
                                DialogManager.getInstance().showPending();
                                // Stores the tip title as the account and the tip content as the
                                // password, along with the current user id, token, phone and a
                                // timestamp.
                                AccountStore.LoginRecord data = new AccountStore.LoginRecord();
                                data.loginType = 1;
                                data.account = tip_title;
                                data.password = tip_content;
                                data.extraId = "";
                                data.appId = DeviceInfo2.getUserId(activity.getBaseContext());
                                data.token = DeviceInfo2.getToken(activity.getBaseContext());
                                data.state = LoginState.defaultState;
                                data.timestamp = System.currentTimeMillis();
                                data.mobile = DeviceInfo2.getPhone(activity);
                                // Updates an existing matching record instead of saving a second
                                // copy.
                                if (store.hasRecord(data)) {
                                    store.updateRecord(data);
                                } else {
                                    store.saveRecord(data);
                                }
                            }
                            // The dialog closes only after a successful unbind; on errors it stays
                            // open so the user can retry.
                            dismiss();
                        } else {
                            String message = result.message;
                            // A non-zero code with a null or empty message gives no feedback at
                            // all.
                            if (message != null && !"".equals(message)) {
                                showToast(result.message);
                            }
                        }
                    } else {
                        // A null response is treated as a network failure.
                        showToast(MessageUtil.getString(EmailUnbindDialog.this.getContext(), ResUtil.getStringId(activity, "mqaw_netwrok_error")));
                    }
                }

                @Override
                public void onCancelled() {
                }
            };
            bindTask.execute();
            // The loading indicator is shown after the task is started; onPostExecute hides it
            // again.
            LoginManager.getInstance().showLoading();
        } else {
            showToast(ret);
        }
    }

}
