/*
 * A password-change dialog with three password fields: old, new and confirm. Each field's
 * listeners keep its floating title, its underline and the confirm button in step with the text as
 * the user types. Pressing confirm first runs validateInput, which checks that new and confirm
 * match and are 6 to 16 characters and saves both values into fields. It then calls
 * submitPasswordChange, which repeats the checks through InputValidator and starts a background
 * request. On success the saved login record gets the new password and the dialog closes; every
 * outcome is reported through showToast.
 */
package com.cyvalio.sdk.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.login.AccountStore;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.login.InputValidator;
import com.cyvalio.sdk.core.login.LoginState;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.core.response.ExtraDataResult;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.v2.view.QGEditText;
import com.cyvalio.sdk.v2.view.QGTitleBar;
import com.cyvalio.sdk.v2.widget.dialog.BaseDialog;

public class ModifyPasswordDialog extends BaseDialog {

    /**
     * Static, so every instance shares one Toast built once from the application context; later
     * messages replace its text instead of queueing a second toast.
     */
    public static Toast toast; // 复用的提示框
    public View view; // 对话框视图
    public String oldPassword; // 原密码
    public String newPassword; // 新密码
    public Activity activity;
    public AccountStore accountStore;
    /**
     * Holds the most recently started modify-password task and is reassigned on every submit.
     */
    public AsyncTaskBase<ExtraDataResult> loginCallback; // 修改密码任务

    public QGTitleBar titleBar; // 标题栏
    public QGEditText oldPasswordEdit; // 原密码输入框
    public QGEditText newPasswordEdit; // 新密码输入框
    public QGEditText confirmPasswordEdit; // 确认密码输入框

    public Button confirmButton; // 确认按钮
    public ImageView oldEyeIcon; // 新密码眼睛图标
    public ImageView newEyeIcon; // 确认密码眼睛图标

    public Button confirmLine; // 确认线
    public Button oldPasswordLine; // 原密码线
    public Button newPasswordLine; // 新密码线
    public TextView oldPasswordTitle; // 原密码标题
    public TextView newPasswordTitle; // 新密码标题
    public TextView confirmTitle; // 确认密码标题
    /**
     * Each toggle recomputes this from the field's current transformation, not from its own
     * previous value, so it describes whichever field was toggled last.
     */
    public boolean eyeVisible = false;

    public ModifyPasswordDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Used only after a successful change, to store or update the saved login record with the
        // new password.
        accountStore = new AccountStore(activity.getBaseContext());
    }


    /**
     * The ids are tested with separate ifs rather than else-if. The first eye icon unmasks the
     * new-password field and the second unmasks the confirm field; the old-password field has no
     * toggle. The views must already be bound by initViews when a click arrives.
     */
    @Override
    public void onClicks(int id) {
        // 点击事件处理
        if (id == confirmButton.getId()) {
            if (validateInput()) {
                // 处理密码修改逻辑
                submitPasswordChange(oldPassword, newPassword);
            }
        }
        if (id == oldEyeIcon.getId()) {
            toggleEyeVisibility(oldEyeIcon,newPasswordEdit);
        }
        if (id == newEyeIcon.getId()) {
            toggleEyeVisibility(newEyeIcon,confirmPasswordEdit);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void showToast(String result) {
        // Text starting with "R.string" is treated as a resource key and resolved through
        // getString. Anything else, such as a server message, is shown as given.
        if (result.startsWith("R.string")){
            result = getString(result); // 获取字符串资源
        }
        if (toast == null) {
            toast = Toast.makeText(activity.getApplicationContext(), result, Toast.LENGTH_LONG);
        } else {
            toast.setText(result);
        }
        toast.show();
    }

    /**
     * 根据输入框内容更新确认按钮状态
     */
    public void updateConfirmButtonState() {
        // The button stays enabled only while all three fields hold at least one character. Every
        // field's afterTextChanged calls this method, so the state is rechecked after each edit.
        if (oldPasswordEdit.getText().length() > 0 && newPasswordEdit.getText().length() > 0 && confirmPasswordEdit.getText().length() > 0) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    /**
     * 验证输入框内容是否符合要求
     * @return 是否符合要求
     * 验证新密码是否与确认密码一致，密码长度是否在6到16之间
     * 新密码必须与确认密码相同，密码长度必须在6到16之间，否则将显示错误提示
     */
    public final boolean validateInput() {
        // These are stored in the fields that onClicks then passes to submitPasswordChange. They
        // are not trimmed here.
        oldPassword = oldPasswordEdit.getText().toString();
        newPassword = newPasswordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();

        // The mismatch check runs before the length check, so new "abc" with confirm "abd" reports
        // the mismatch message, not the length message.
        if (!newPassword.equals(confirmPassword)) {
            showToast("R.string.mqaw_toast_text_diffrent_input");
            return false;
        }

        // The length range is inclusive. For example, "abc12" (5 characters) is rejected, "abc123"
        // (6) passes, and a 17-character password is rejected.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            showToast("R.string.mqaw_password_cons_error");
            return false;
        }

        return true;
    }

    public final void initViews() {
        int layoutId = ResUtil.getLayoutId(activity, "mqaw_fragment_modify_password");
        // The layout must be installed before any findViewById below; otherwise the lookups return
        // null and the setOnClickListener calls would throw.
        init(layoutId);
        setCanceledOnTouchOutside(false);
        // Touching outside and the back key both leave the dialog open. In this code it closes
        // only through the title bar back button or after a successful change.
        setCancelable(false);//不能取消
        titleBar = findViewById(getResId("R.id.mqaw_title_bar"));
        oldPasswordEdit = findViewById(getResId("R.id.mqaw_password_old"));
        newPasswordEdit = findViewById(getResId("R.id.mqaw_passward_new"));
        confirmPasswordEdit = findViewById(getResId("R.id.mqaw_password_ver"));
        confirmButton = findViewById(getResId("R.id.mqaw_btn_yes"));
        oldEyeIcon = findViewById(getResId("R.id.mqaw_img_modify_eye1"));
        newEyeIcon = findViewById(getResId("R.id.mqaw_img_modify_eye2"));
        confirmLine = findViewById(getResId("R.id.mqaw_line_confirm"));
        oldPasswordLine = findViewById(getResId("R.id.mqaw_line_oldpwd"));
        newPasswordLine = findViewById(getResId("R.id.mqaw_line_newpwd"));
        oldPasswordTitle = findViewById(getResId("R.id.mqaw_ed_title_oldpwd"));
        newPasswordTitle = findViewById(getResId("R.id.mqaw_ed_title_newpwd"));
        confirmTitle = findViewById(getResId("R.id.mqaw_ed_title_confirm"));
        // All three clickable views share one listener; onClicks tells them apart by comparing
        // ids.
        confirmButton.setOnClickListener(onClickListener);
        oldEyeIcon.setOnClickListener(onClickListener);
        newEyeIcon.setOnClickListener(onClickListener);
        // 添加输入框监听事件
        oldPasswordEdit.addTextChangedListener(new QGEditText.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (oldPasswordEdit.getText().length() > 0) {
                    oldPasswordLine.setEnabled(true);
                } else {
                    oldPasswordLine.setEnabled(false);
                }
                updateConfirmButtonState();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The floating title appears as soon as the field has text and disappears when the
                // field is cleared.
                oldPasswordTitle.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Losing focus hides the title and disables the underline even if text remains. Regaining
        // focus restores both only when the field is not empty, so an empty focused field shows
        // neither.
        oldPasswordEdit.addFocusChangeListener(new QGEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (!hasFocus) {
                    oldPasswordTitle.setVisibility(View.GONE);
                    oldPasswordLine.setEnabled(false);
                } else {
                    if (oldPasswordEdit.getText().length() > 0){
                        oldPasswordTitle.setVisibility(View.VISIBLE);
                        oldPasswordLine.setEnabled(true);
                    }
                }
            }
        });
        // 添加新密码输入框监听事件
        newPasswordEdit.addTextChangedListener(new QGEditText.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (newPasswordEdit.getText().length() > 0) {
                    newPasswordLine.setEnabled(true);
                } else {
                    newPasswordLine.setEnabled(false);
                }
                updateConfirmButtonState();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newPasswordTitle.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        newPasswordEdit.addFocusChangeListener(new QGEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (!hasFocus) {
                    newPasswordTitle.setVisibility(View.GONE);
                    newPasswordLine.setEnabled(false);
                } else {
                    if (newPasswordEdit.getText().length() > 0){
                        newPasswordTitle.setVisibility(View.VISIBLE);
                        newPasswordLine.setEnabled(true);
                    }
                }
            }
        });
        // 添加确认密码输入框监听事件
        confirmPasswordEdit.addTextChangedListener(new QGEditText.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (confirmPasswordEdit.getText().length() > 0) {
                    confirmLine.setEnabled(true);
                } else {
                    confirmLine.setEnabled(false);
                }
                updateConfirmButtonState();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmTitle.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        confirmPasswordEdit.addFocusChangeListener(new QGEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (!hasFocus) {
                    confirmTitle.setVisibility(View.GONE);
                    confirmLine.setEnabled(false);
                } else {
                    if (confirmPasswordEdit.getText().length() > 0){
                        confirmTitle.setVisibility(View.VISIBLE);
                        confirmLine.setEnabled(true);
                    }
                }
            }
        });

        // 设置标题栏返回按钮监听事件
        titleBar.addBackListener(new QGTitleBar.OnBackListener() {
            @Override
            public void onBack() {
                dismiss();
            }
        });

        // 隐藏标题栏关闭图标
        titleBar.hideCloseIcon();
    }

    public void toggleEyeVisibility(ImageView eyeIcon,QGEditText editText) {
        // A field that is currently masked (for example with PasswordTransformationMethod) gives
        // true, so it switches to plain text with the eye-on image. A field already using
        // HideReturnsTransformationMethod gives false and is masked again.
        eyeVisible = !(editText.getEt().getTransformationMethod() instanceof HideReturnsTransformationMethod);
        if (eyeVisible) {
            eyeIcon.setImageResource(getResId("R.drawable.mqaw_eye_on"));
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            eyeIcon.setImageResource(getResId("R.drawable.mqaw_eye_off"));
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
    public void submitPasswordChange(String oldPassword, String newPassword) {
        String  userName=DeviceInfo2.getUserName(getContext());
        // The request sends these trimmed copies, while the two InputValidator checks below run on
        // the parameters as passed in.
        String oldPwd = oldPasswordEdit.getText().toString().trim();
        String newPwd = newPasswordEdit.getText().toString().trim();
        String newPwdConfirm = confirmPasswordEdit.getText().toString().trim();

        // 验证旧密码
        String oldPasswordValidation = InputValidator.validatePassword(LoginTypeEnum.SDK, oldPassword, getContext());
        // validatePassword returns either InputValidator.SUCCESS or a message, which showToast
        // displays. The first failed check ends the method before any request starts.
        if (!oldPasswordValidation.equals(InputValidator.SUCCESS)) {
            showToast(oldPasswordValidation);
            return;
        }

        // 验证新密码
        String newPasswordValidation = InputValidator.validatePassword(LoginTypeEnum.SDK, newPassword, getContext());
        if (!newPasswordValidation.equals(InputValidator.SUCCESS)) {
            showToast(newPasswordValidation);
            return;
        }

        // 验证新密码与确认密码是否一致
        if (!newPwd.equals(newPwdConfirm)) {
            showToast("R.string.mqaw_password_match_error");
            return;
        }

       (loginCallback= new AsyncTaskBase<ExtraDataResult>() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public ExtraDataResult doInBackground() {
             return ApiRequest.getInstance(getContext()).modifyPassword(userName,oldPwd, newPwd);
            }

           @Override
           public void onPostExecute(ExtraDataResult result) {
               // Hiding the loading indicator first means every branch below clears the indicator
               // shown after execute().
               LoginManager.getInstance().hideLoading();
               if (result != null) {
                   // A result code of 0 means success; any other code is treated as a failure with
                   // an optional message.
                   if (result.code == 0) {
                       AccountStore.LoginRecord info = new AccountStore.LoginRecord();
                       info.loginType = 1;
                       info.account = userName;
                       info.password = newPwd;
                       info.token = DeviceInfo2.getToken(activity);
                       info.appId = DeviceInfo2.getUserId(activity);
                       info.state = LoginState.defaultState;
                       info.timestamp = System.currentTimeMillis();
                       // hasRecord decides between updating and saving, so repeated changes for
                       // the same account do not add extra records.
                       if (accountStore.hasRecord(info)) {
                           accountStore.updateRecord(info);
                       } else {
                           accountStore.saveRecord(info);
                       }
                       ModifyPasswordDialog.this.dismiss();
                       // The toast uses the application context, so it still appears after the
                       // dialog has been dismissed.
                       showToast("R.string.mqaw_modify_password_ok");
                   } else {
                       String retMsg = result.message;
                       // A failure code with a null or empty message shows nothing at all.
                       if (retMsg != null && !"".equals(retMsg)) {
                           showToast(result.message);
                       }
                   }
               } else {
                   // A null result is reported as a network error.
                   showToast("R.string.mqaw_netwrok_error");
               }
           }

            @Override
            public void onCancelled() {
            }
        }).execute();
        // The indicator is shown after the task starts and is hidden again in onPostExecute.
        LoginManager.getInstance().showLoading();
    }
}
