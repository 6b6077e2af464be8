package com.cyvalio.sdk.core.ui;

import android.app.Activity;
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
import com.cyvalio.sdk.core.listener.AccountBindListener;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.login.InputValidator;
import com.cyvalio.sdk.core.login.OneKeyLoginManager;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.core.model.AccountInfo;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.response.BindResponse;
import com.cyvalio.sdk.core.types.AccountOperation;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.vcode.VCodeManager;
import com.cyvalio.sdk.v2.view.QGEditText;
import com.cyvalio.sdk.v2.view.QGTitleBar;
import com.cyvalio.sdk.v2.widget.dialog.BaseDialog;

/**
 * 解绑手机: the bound phone (filled in and locked) gets a verification code, and phone plus code
 * unbind it; a one-key mobile login started on show unbinds without a code.
 */
public class UnbindPhoneDialog extends BaseDialog {
    public Activity activity;
    public AccountBindListener callback;

    public QGTitleBar titleBar;
    public QGEditText phoneEdit;
    public QGEditText codeEdit;
    public Button codeButton;
    public Button submitButton;
    public TextView phoneTitle;
    public TextView codeTitle;
    public Button phoneLine;
    public Button codeLine;

    public String phoneNumber;
    public AsyncTaskBase<BindResponse> unbindTask = null;

    public UnbindPhoneDialog(Activity activity, AccountBindListener callback) {
        super(activity, ResUtil.getLayoutId(activity, "mqaw_dialog_phone_unbind"));
        this.activity = activity;
        this.callback = callback;
        setCanceledOnTouchOutside(false);
        initViews();
    }

    @Override
    public void onClicks(int id) {
        if (id == codeButton.getId()) {
            phoneNumber = phoneEdit.getText().trim();
            sendUnbindCode(codeButton, phoneNumber);
        }
        if (id == submitButton.getId()) {
            unbind(phoneEdit.getText().trim(), codeEdit.getText().trim(), LoginTypeEnum.MOBILE, null);
        }
    }

    @Override
    public void show() {
        super.show();
        // Cancel and failure leave the code form in place.
        OneKeyLoginManager.getInstance().loginAfterInit(activity, "一键解绑", new SubLoginListener() {
            @Override
            public void onSuccess(SubUserInfo info) {
                AccountInfo accountInfo = new AccountInfo(info.thirdAuthType.getLoginTypeId(),
                        info.thirdUserId,
                        info.name,
                        info.token,
                        info.email,
                        info.mobile,
                        info.avatar,
                        info.unionid);
                unbind(accountInfo.getMobile(), null, LoginTypeEnum.MOBILE_ONE_KEY, accountInfo);
            }

            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onCancel(String msg) {
            }
        });
    }

    public final void initViews() {
        titleBar = (QGTitleBar) findViewById(getResId("R.id.mqaw_title_bar"));
        phoneEdit = (QGEditText) findViewById(getResId("R.id.mqaw_phone_unbind_num"));
        codeEdit = (QGEditText) findViewById(getResId("R.id.mqaw_phone_unbind_identify"));
        codeButton = (Button) findViewById(getResId("R.id.mqaw_phone_unbind_identify_button"));
        submitButton = (Button) findViewById(getResId("R.id.mqaw_phone_unbind_submit"));
        phoneTitle = (TextView) findViewById(getResId("R.id.mqaw_ed_title_pNum"));
        codeTitle = (TextView) findViewById(getResId("R.id.mqaw_ed_title_pCode"));
        phoneLine = (Button) findViewById(getResId("R.id.mqaw_line_pNum"));
        codeLine = (Button) findViewById(getResId("R.id.mqaw_line_pCode"));

        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        codeButton.setOnClickListener(onClickListener);
        submitButton.setOnClickListener(onClickListener);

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

        // Only the bound phone can be unbound, so a stored one is filled in and locked.
        String phone = DeviceInfo2.getPhone(activity);
        if (!StringUtils.isEmpty(phone) && phone.length() > 10) {
            phoneEdit.setText(phone);
            phoneEdit.getEt().setFocusableInTouchMode(false);
            phoneEdit.getEt().setKeyListener(null);
            phoneEdit.getEt().setFocusable(false);
            phoneEdit.getClose().setVisibility(View.GONE);
        }

        phoneEdit.addTextChangedListener(new QGEditText.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                phoneLine.setEnabled(phoneEdit.getText().length() > 0);
                codeButton.setEnabled(phoneEdit.getText().length() == 11);
                updateSubmitButton();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneTitle.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // The listener was added after a stored phone was filled in, so the state is set once here.
        codeButton.setEnabled(phoneEdit.getText().length() == 11);
        updateSubmitButton();
        phoneEdit.addFocusChangeListener(new QGEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (!hasFocus) {
                    phoneTitle.setVisibility(View.GONE);
                    phoneLine.setEnabled(false);
                } else if (phoneEdit.getText().length() > 0) {
                    phoneTitle.setVisibility(View.VISIBLE);
                    phoneLine.setEnabled(true);
                }
            }
        });

        codeEdit.addTextChangedListener(new QGEditText.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                codeLine.setEnabled(codeEdit.getText().length() > 0);
                updateSubmitButton();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                codeTitle.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        codeEdit.addFocusChangeListener(new QGEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (!hasFocus) {
                    codeTitle.setVisibility(View.GONE);
                    codeLine.setEnabled(false);
                } else if (codeEdit.getText().length() > 0) {
                    codeTitle.setVisibility(View.VISIBLE);
                    codeLine.setEnabled(true);
                }
            }
        });
    }

    public final void updateSubmitButton() {
        submitButton.setEnabled(phoneEdit.getText().length() > 0 && codeEdit.getText().length() > 0);
    }

    /**
     * Checks and sends the phoneNumber field, which onClicks sets just before the call.
     */
    public void sendUnbindCode(Button button, String phone) {
        String deviceId = DeviceInfo2.getUserId(getContext());
        String ret = InputValidator.validatePhone(phoneNumber, getContext());
        if (!InputValidator.SUCCESS.equals(ret)) {
            showToast(ret);
            return;
        }
        VCodeManager.getInstance().requestCode(activity, deviceId, phoneNumber,
                AccountOperation.UNBIND, LoginTypeEnum.MOBILE, button);
    }

    /**
     * Sends the unbind (operation 2). A phone unbind needs a valid phone and code, a one-key unbind
     * an account with a token.
     */
    public final void unbind(final String phone, final String code, final LoginTypeEnum loginType, final AccountInfo accountInfo) {
        final String deviceId = DeviceInfo2.getUserId(getContext());
        String ret = InputValidator.validateSdkLogin(LoginTypeEnum.SDK, deviceId, getContext(), null);
        if (!ret.equals(InputValidator.SUCCESS)) {
            showToast(ret);
            return;
        }
        if (LoginTypeEnum.MOBILE.equals(loginType)) {
            ret = InputValidator.validatePhone(phone, getContext());
            if (!ret.equals(InputValidator.SUCCESS)) {
                showToast(ret);
                return;
            }
            ret = InputValidator.validateVcode(code, getContext());
            if (!ret.equals(InputValidator.SUCCESS)) {
                showToast(ret);
                return;
            }
        } else if (accountInfo == null || TextUtils.isEmpty(accountInfo.getToken())) {
            showToast("一键解绑失败，请重新尝试");
            return;
        }
        unbindTask = new AsyncTaskBase<BindResponse>() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public BindResponse doInBackground() {
                return ApiRequest.getInstance(UnbindPhoneDialog.this.getContext()).bindUnbindPhone(deviceId, phone, code, 2,
                        loginType.getLoginTypeId(), accountInfo);
            }

            @Override
            public void onPostExecute(BindResponse result) {
                LoginManager.getInstance().hideLoading();
                if (result == null) {
                    showToast(MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_netwrok_error")));
                } else if (result.code == 0) {
                    showToast(MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_unbind_success_title")));
                    if (callback != null) {
                        callback.onResult(0, 2);
                    }
                    dismiss();
                } else if (result.message != null && !"".equals(result.message)) {
                    showToast(result.message);
                }
            }

            @Override
            public void onCancelled() {
            }
        };
        unbindTask.execute();
        LoginManager.getInstance().showLoading();
    }
}
