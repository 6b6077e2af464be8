/*
 * Builds a login dialog that cannot be cancelled and that switches between three entry forms by
 * toggling layout visibility: account and password, phone number plus verification code, and email
 * plus verification code. initViews inflates the layout, wires text watchers that enable the login
 * and code-request buttons, and picks the starting form from saved accounts and SdkConfig.region.
 * The chosen form lives in the static sSelectedLoginType and sLoginType, which every instance
 * shares; the show*Login methods write them and getLoginInput and getCodeInput read them. Saved
 * records from AccountStore feed a drop-down popup whose rows fill the fields and start
 * LoginManager.autoLogin, or delete the record. Login, register and third-party icons are handed
 * out through getters so callers attach their own click handlers.
 */
package com.cyvalio.sdk.core.accountlogin;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.mui.view.MqawEditText;
import com.cyvalio.sdk.core.data.AppUrlUtils;
import com.cyvalio.sdk.core.bridge.TapBridge;
import com.cyvalio.sdk.core.callback3.FailableCallback;
import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.dialog.BaseDialog;
import com.cyvalio.sdk.core.login.AccountStore;
import com.cyvalio.sdk.core.login.AccountStore.LoginRecord;
import com.cyvalio.sdk.core.login.InputValidator;
import com.cyvalio.sdk.core.login.LoginState.UserAccount;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.core.types.AccountOperation;
import com.cyvalio.sdk.core.types.Region;
import com.cyvalio.sdk.core.util.ManifestConfig;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.vcode.VCodeManager;

import java.util.ArrayList;

/**
 * Every field is public and most view fields stay null until onCreate has run initViews, so
 * getters and helpers called earlier return null or skip their work.
 */
public class LoginDialog2 extends BaseDialog {

    public Activity activity;
    public View rootView;

    /**
     * Created in the constructor from the activity's base context; initViews and
     * refreshAccountList read saved login records from it, and row deletion removes records
     * through it.
     */
    public AccountStore accountStore;

    /**
     * 当前的登录方式
     */
    public static LoginTypeEnum sSelectedLoginType = LoginTypeEnum.SDK;

    /**
     * Set together with sSelectedLoginType by initViews and the show*Login methods, but
     * fillAccount and tapping a saved row change only this one. For example, picking a MOBILE
     * record while the account form is shown sets this to MOBILE and leaves sSelectedLoginType,
     * and therefore getLoginInput, on the account field.
     */
    public static LoginTypeEnum sLoginType = LoginTypeEnum.SDK;
    /**
     * 头部关闭按钮
     */
    public RelativeLayout layoutCloseBlack;

    /**
     * 头部返回按钮
     */
    public RelativeLayout layoutBack;

    /**
     * 手机号登录界面
     */
    public LinearLayout layoutPhoneLogin;

    /*
     * 邮箱登录界面
     */
    public LinearLayout layoutEmailLogin;

    /**
     * 账号登录界面
     */
    public LinearLayout layoutAccountLogin;

    /**
     * 账号登录gone显示其他登录方式
     */
    public LinearLayout layoutOtherLogin;

    /**
     * 其他登录方式icon容器
     */
    public LinearLayout layoutOtherWayContainer;

    /**
     * 用户协议选项
     */
    public LinearLayout layoutAgreement;

    /**
     * Keeps the layout's logo in the inland region; in any other region initViews replaces its
     * background with the mqaw_login_logo_hw drawable.
     */
    public ImageView ivLogo;

    /**
     * 手机号输入框
     */
    public MqawEditText etPhone;

    /**
     * 手机号输入框提示
     */
    public TextView tvTitlePhoneLogin;

    /**
     * 手机验证码输入框
     */
    public MqawEditText etPhoneCode;

    /**
     * 手机验证码输入框提示
     */
    public TextView tvTitlePhoneCode;

    /**
     * 手机验证码按钮
     */
    public Button btnGetPhoneCode;

    /**
     * 邮箱输入框
     */
    public MqawEditText etEmail;

    /**
     * 邮箱输入框提示
     */
    public TextView tvTitleEmailLogin;

    /**
     * 邮箱验证码输入框
     */
    public MqawEditText etEmailCode;

    /**
     * 邮箱验证码输入框提示
     */
    public TextView tvTitleEmailCode;

    /**
     * 邮箱验证码按钮
     */
    public Button btnGetEmailCode;

    /**
     * 账号输入框
     */
    public MqawEditText etAccount;
    /**
     * 密码输入框
     */
    public MqawEditText etPassword;

    /**
     * 账号输入框提示
     */
    public TextView tvTitleAccount;

    /**
     * 密码输入框提示
     */
    public TextView tvTitlePassword;

    /**
     * 密码显示隐藏的容器
     */
    public RelativeLayout layoutEye;

    /**
     * 密码显示隐藏的按钮
     */
    public ImageView ivEye;

    /**
     * 底部手机号登录
     */
    public ImageView ivPhoneLogin;

    /**
     * 底部邮箱登录
     */
    public ImageView ivEmailLogin;

    /**
     * 底部帐号登录
     */
    public ImageView ivAccountLogin;

    /**
     * 底部taptap登录
     */
    public ImageView ivTaptapLogin;

    /**
     * 底部试玩登录
     */
    public ImageView ivTryPlay;

    /**
     * 底部微信登录
     */
    public ImageView ivWxLogin;

    /**
     * 底部抖音登录
     */
    public ImageView ivDouyinLogin;

    /**
     * 登录
     */
    public Button btnLogin;

    /**
     * 注册
     */
    public TextView tvRegister;

    /**
     * 找回密码
     */
    public TextView tvFindPassword;

    /**
     * Looked up with the same id as layoutAgreement, so both fields point at one view. initViews
     * makes it visible, and the region check at the end of initViews may then hide it again.
     */
    public LinearLayout layoutAgreementLink;

    /**
     * Underlined in initViews; a tap opens the user agreement page in a WebPageDialog, whose
     * result sets the agreement checkbox.
     */
    public TextView tvUserAgreement;

    /**
     * Underlined in initViews; a tap opens the privacy page and updates the agreement checkbox the
     * same way the user agreement link does.
     */
    public TextView tvPrivacyAgreement;

    /**
     * Applies the mqaw_login_dialog style found by name at runtime. Views are not built here; that
     * happens in onCreate, so only activity and accountStore are ready after construction.
     */
    public LoginDialog2(Activity activity) {
        super(activity, ResUtil.getStyleId(activity, "mqaw_login_dialog"));
        this.activity = activity;
        accountStore = new AccountStore(activity.getBaseContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the dialog window exists before initViews sets its content
        // view and looks up children.
        initViews();
    }

    /**
     * Plays the checkbox shake animation on the agreement row, loading it afresh on each call.
     * Does nothing before initViews, while layoutAgreement is still null.
     */
    public void shakeAgreement() {
        if (layoutAgreement != null) {
            Animation operatingAnim = AnimationUtils.loadAnimation(activity, ResUtil
                .getResId(activity, "R.anim.mqaw_translate_checkbox_shake"));
            layoutAgreement.startAnimation(operatingAnim);
        }
    }

    /**
     * Prefills the account form from outside. The view null checks let it run before initViews, in
     * which case only selectedAccount and sLoginType change.
     */
    public void fillAccount(String name, String password, String accountId, LoginTypeEnum loginType) {
        if (etAccount != null) {
            etAccount.setText(name);
        }

        if (etPassword != null) {
            etPassword.setText(password);
        }

        // Stores the id even when it is null, replacing any row picked earlier from the drop-down.
        this.selectedAccount = accountId;

        // A null type keeps the current sLoginType; sSelectedLoginType is never touched here, so
        // the visible form does not switch.
        if (loginType != null) {
            sLoginType = loginType;
        }
    }

    public RelativeLayout getCloseLayout() {
        return layoutCloseBlack;
    }

    public ImageView getDouyinIcon() {
        return ivDouyinLogin;
    }

    public TextView getFindPasswordView() {
        return tvFindPassword;
    }

    public Button getLoginButton() {
        return btnLogin;
    }

    /**
     * Returns null until initViews has looked up the checkbox.
     */
    public CheckBox getAgreementCheck() {
        return cbAgreement;
    }

    public ImageView getTryPlayIcon() {
        return ivTryPlay;
    }

    /**
     * Reads etPassword directly, so it needs initViews to have run first. Surrounding spaces are
     * trimmed, so "  ab " comes back as "ab".
     */
    public String getPasswordText() {
        String pwd = etPassword.getText().toString();
        if (pwd == null) {
            pwd = "";
        }
        return pwd.trim();
    }

    public TextView getRegisterView() {
        return tvRegister;
    }

    public ImageView getTaptapIcon() {
        return ivTaptapLogin;
    }

    /**
     * Holds the id of the saved record last chosen through fillAccount or a drop-down row; that id
     * comes from LoginRecord.token. A row delete that matches the account field sets it to "".
     */
    public String selectedAccount;

    public String getSelectedAccount() {
        return selectedAccount;
    }

    /**
     * Picks the field by sSelectedLoginType, not sLoginType: MOBILE reads the phone field, EMAIL
     * the email field, and any other type, SDK included, the account field. The result is trimmed.
     */
    public String getLoginInput() {
        String input = "";
        if (LoginTypeEnum.MOBILE.equals(sSelectedLoginType)) {
            input = etPhone.getText().toString();
        } else if (LoginTypeEnum.EMAIL.equals(sSelectedLoginType)) {
            input = etEmail.getText().toString();
        } else {
            input = etAccount.getText().toString();
        }
        if (input == null) {
            input = "";
        }
        return input.trim();
    }

    /**
     * Only EMAIL reads the email code field; every other type, SDK included, falls back to the
     * phone code field. The result is trimmed.
     */
    public String getCodeInput() {
        String input = etPhoneCode.getText().toString();
        if (sSelectedLoginType.equals(LoginTypeEnum.EMAIL)) {
            input = etEmailCode.getText().toString();
        }
        if (input == null) {
            input = "";
        }
        return input.trim();
    }

    public ImageView getWxIcon() {
        return ivWxLogin;
    }

    /**
     * Steps run in a fixed order: inflate and install the layout, find views, set icon visibility
     * from runtime config, attach watchers and listeners, load saved accounts, choose the starting
     * form, then apply the region overrides last so they win over earlier visibility settings.
     */
    public final void initViews() {
        rootView = LayoutInflater.from(getContext())
            .inflate(ResUtil.getLayoutId(activity, "mqaw_fragment_account_login"), null);

        // The content view must be installed before any findViewById call below, because those
        // lookups search the installed layout.
        setContentView(rootView);
        // With both flags off, neither an outside touch nor the back key dismisses the dialog;
        // only explicit dismissal closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // 获取
        layoutCloseBlack = (RelativeLayout)findViewById(ResUtil.getId(activity, "mqaw_close_black"));
        layoutBack = (RelativeLayout)findViewById(ResUtil.getId(activity, "mqaw_back"));

        layoutPhoneLogin = (LinearLayout)findViewById(ResUtil.getId(activity, "mqaw_layout_phoneLogin"));
        layoutEmailLogin = (LinearLayout)findViewById(ResUtil.getId(activity, "mqaw_layout_email_Login"));
        layoutAccountLogin = (LinearLayout)findViewById(ResUtil.getId(activity, "mqaw_account_login_fram"));
        layoutOtherLogin = (LinearLayout)findViewById(ResUtil.getId(activity, "mqaw_other_login_layout"));
        layoutOtherWayContainer = (LinearLayout)findViewById(ResUtil
            .getId(activity, "mqaw_other_login_way_contanier"));
        layoutAgreement = (LinearLayout)findViewById(ResUtil.getId(activity, "mqaw_login_agreement"));

        ivPhoneLogin = (ImageView)findViewById(ResUtil.getId(activity, "mqaw_phone_login"));
        ivEmailLogin = (ImageView)findViewById(ResUtil.getId(activity, "mqaw_email_login"));
        ivAccountLogin = (ImageView)findViewById(ResUtil.getId(activity, "mqaw_account_login"));
        ivTaptapLogin = (ImageView)findViewById(ResUtil.getId(activity, "mqaw_taptap_login"));
        ivTryPlay = (ImageView)findViewById(ResUtil.getId(activity, "mqaw_try_play"));
        ivWxLogin = (ImageView)findViewById(ResUtil.getId(activity, "mqaw_wx_login"));
        ivDouyinLogin = (ImageView)findViewById(ResUtil.getId(activity, "mqaw_douyin_login"));

        etAccount = (MqawEditText)findViewById(ResUtil.getId(activity, "mqaw_ed_account"));
        etPassword = (MqawEditText)findViewById(ResUtil.getId(activity, "mqaw_ed_password"));
        tvTitleAccount = (TextView)findViewById(ResUtil.getId(activity, "mqaw_ed_title_account"));
        tvTitlePassword = (TextView)findViewById(ResUtil.getId(activity, "mqaw_ed_title_pwd"));
        btnLogin = (Button)findViewById(ResUtil.getId(activity, "mqaw_btn_login"));

        layoutAgreementLink = (LinearLayout)findViewById(ResUtil.getId(activity, "mqaw_login_agreement"));
        tvUserAgreement = (TextView)findViewById(ResUtil.getId(activity, "mqaw_login_agreement_user"));
        tvPrivacyAgreement = (TextView)findViewById(ResUtil.getId(activity, "mqaw_login_agreement_privace"));

        ivLogo = (ImageView)findViewById(ResUtil.getId(activity, "mqaw_qccount_login_logo"));

        // The TapTap icon shows only when a TapBridge instance exists and reports support for this
        // activity; a null instance or lack of support hides it.
        TapBridge tapBridge = TapBridge.getInstance();
        if (tapBridge != null) {
            if (tapBridge.isSupport(activity)) {
                ivTaptapLogin.setVisibility(View.VISIBLE);
            } else {
                ivTaptapLogin.setVisibility(View.GONE);
            }
        } else {
            ivTaptapLogin.setVisibility(View.GONE);
        }

        // An empty try-play config hides the icon; any non-empty value shows it.
        if (StringUtils.isEmpty(AppUrlUtils.getTryPlayConfig(activity))) {
            // 试玩未开启
            ivTryPlay.setVisibility(View.GONE);
        } else {
            // 试玩已开启
            ivTryPlay.setVisibility(View.VISIBLE);
        }

        // The WeChat and Douyin icons depend only on whether SdkConfig.skinInfoCache holds the
        // matching key, not on the value stored under it.
        if (SdkConfig.skinInfoCache.containsKey("5")) {
            ivWxLogin.setVisibility(View.VISIBLE);
        } else {
            ivWxLogin.setVisibility(View.GONE);
        }

        if (SdkConfig.skinInfoCache.containsKey("7")) {
            ivDouyinLogin.setVisibility(View.VISIBLE);
        } else {
            ivDouyinLogin.setVisibility(View.GONE);
        }

        // Each of the six watchers below shows its field's floating title while the field has text
        // and sets btnLogin from the pair it belongs to. Because all of them write the same
        // button, the field edited last decides. For example, with account "a" and an empty
        // password the button is off; typing "x" as the password turns it on.
        etAccount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    tvTitleAccount.setVisibility(View.VISIBLE);
                } else {
                    tvTitleAccount.setVisibility(View.GONE);
                }

                // s is the account text after the change, so the check sees the new value, while
                // the password is read straight from its field.
                if (s.length() > 0 && !StringUtils.isEmpty(etPassword.getText())) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    tvTitlePassword.setVisibility(View.VISIBLE);
                } else {
                    tvTitlePassword.setVisibility(View.GONE);
                }

                if (s.length() > 0 && !StringUtils.isEmpty(etAccount.getText())) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        layoutEye = (RelativeLayout)findViewById(ResUtil.getId(activity, "mqaw_login_eye"));
        ivEye = (ImageView)findViewById(ResUtil.getId(activity, "mqaw_login_eye_img"));
        // The selected flag records whether the password is shown, and it starts hidden with the
        // eye-off icon. The click handler reads this flag to decide which way to toggle.
        ivEye.setSelected(false);
        ivEye.setBackgroundResource(ResUtil.getDrawableId(activity, "mqaw_eye_off"));
        // Each tap flips both the icon and the input type together, so the icon always matches
        // whether etPassword masks its text.
        layoutEye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ivEye.isSelected()) {
                    ivEye.setSelected(false);
                    ivEye.setBackgroundResource(ResUtil.getDrawableId(activity, "mqaw_eye_off"));
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    ivEye.setSelected(true);
                    ivEye.setBackgroundResource(ResUtil.getDrawableId(activity, "mqaw_eye_on"));
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        etPhone = (MqawEditText)findViewById(ResUtil.getId(activity, "mqaw_ed_phone"));
        etPhoneCode = (MqawEditText)findViewById(ResUtil.getId(activity, "mqaw_ed_identifying_code"));
        tvTitlePhoneLogin = (TextView)findViewById(ResUtil.getId(activity, "mqaw_ed_title_loginphone"));
        tvTitlePhoneCode = (TextView)findViewById(ResUtil.getId(activity, "mqaw_ed_title_logincode"));
        btnGetPhoneCode = (Button)findViewById(ResUtil.getId(activity, "mqaw_btn_get_identifying_code"));
        // The code button starts disabled and unselected; the phone watcher is the only place that
        // turns it on.
        btnGetPhoneCode.setEnabled(false);
        btnGetPhoneCode.setSelected(false);
        etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    tvTitlePhoneLogin.setVisibility(View.VISIBLE);
                    // The code button turns on at 11 or more characters, counting any character,
                    // not just digits. For example, 10 characters keeps it off and an 11th turns
                    // it on. Clearing the field hides the title but leaves the button in its last
                    // state.
                    if (s.length() >= 11) {
                        btnGetPhoneCode.setEnabled(true);
                        btnGetPhoneCode.setSelected(true);
                    } else {
                        btnGetPhoneCode.setEnabled(false);
                        btnGetPhoneCode.setSelected(false);
                    }
                } else {
                    tvTitlePhoneLogin.setVisibility(View.GONE);
                }

                // The phone login pair: login is enabled only while both the phone number and the
                // phone code are non-empty.
                if (s.length() > 0 && !StringUtils.isEmpty(etPhoneCode.getText())) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPhoneCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    tvTitlePhoneCode.setVisibility(View.VISIBLE);
                } else {
                    tvTitlePhoneCode.setVisibility(View.GONE);
                }

                if (s.length() > 0 && !StringUtils.isEmpty(etPhone.getText())) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnGetPhoneCode.setEnabled(false);
        btnGetPhoneCode.setSelected(false);

        // A code request passes three gates in order: the agreement must be checked,
        // ManifestConfig.allowRequest must allow it, and the trimmed number must pass validation.
        btnGetPhoneCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An unchecked agreement shows a toast and stops before any validation or request
                // is made.
                if(!cbAgreement.isChecked()){
                    String msg = MessageUtil.getString(activity, "R.string.mqaw_priavateagreement_tip");
                    LoginManager.getInstance().showToast(msg);
                    return;
                }

                // When allowRequest returns false the click does nothing, with no message shown.
                if (ManifestConfig.allowRequest()) {
                    String phone = etPhone.getText().toString().trim();
                    String required = InputValidator.validatePhone(phone, activity);
                    // The validator returns InputValidator.SUCCESS on success and otherwise a
                    // message text, which is shown as a toast, so a null result also ends up in
                    // showToast. The button is passed on to VCodeManager together with the number.
                    if (required != null && required.equals(InputValidator.SUCCESS)) {
                        VCodeManager.getInstance().requestCode(activity, "", phone, AccountOperation.LOGIN,
                            LoginTypeEnum.MOBILE, btnGetPhoneCode);
                    } else {
                        LoginManager.getInstance().showToast(required);
                    }
                }

            }
        });

        etEmail = (MqawEditText)findViewById(ResUtil.getId(activity, "mqaw_login_ed_email"));
        etEmailCode = (MqawEditText)findViewById(ResUtil.getId(activity, "mqaw_ed_email_identifying_code"));
        tvTitleEmailLogin = (TextView)findViewById(ResUtil.getId(activity, "mqaw_ed_title_login_email"));
        tvTitleEmailCode = (TextView)findViewById(ResUtil.getId(activity, "mqaw_ed_title_email_logincode"));
        // The email form repeats the phone form's pattern: title visibility, a code button gated
        // by the input, and a login button gated by the email and code pair.
        btnGetEmailCode = (Button)findViewById(ResUtil.getId(activity, "mqaw_email_btn_get_identifying_code"));

        btnGetEmailCode.setEnabled(false);
        btnGetEmailCode.setSelected(false);
        etEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    tvTitleEmailLogin.setVisibility(View.VISIBLE);
                    if (s.length() >= 6 && s.toString().indexOf("@") > 0) {
                        btnGetEmailCode.setEnabled(true);
                        btnGetEmailCode.setSelected(true);
                    } else {
                        btnGetEmailCode.setEnabled(false);
                        btnGetEmailCode.setSelected(false);
                    }
                } else {
                    tvTitleEmailLogin.setVisibility(View.GONE);
                }

                if (s.length() > 0 && !StringUtils.isEmpty(etEmailCode.getText())) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etEmailCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    tvTitleEmailCode.setVisibility(View.VISIBLE);
                } else {
                    tvTitleEmailCode.setVisibility(View.GONE);
                }

                if (s.length() > 0 && !StringUtils.isEmpty(etEmail.getText())) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnGetEmailCode.setEnabled(false);
        btnGetEmailCode.setSelected(false);

        // Uses the same gates as the phone code button, with email validation and the EMAIL login
        // type.
        btnGetEmailCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!cbAgreement.isChecked()){
                    String msg = MessageUtil.getString(activity, "R.string.mqaw_priavateagreement_tip");
                    LoginManager.getInstance().showToast(msg);
                    return;
                }

                if (ManifestConfig.allowRequest()) {
                    String email = etEmail.getText().toString().trim();
                    String required = InputValidator.validateEmail(email, activity);
                    if (required != null && required.equals(InputValidator.SUCCESS)) {
                        VCodeManager.getInstance().requestCode(activity, "", email, AccountOperation.LOGIN,
                            LoginTypeEnum.EMAIL, btnGetEmailCode);
                    } else {
                        LoginManager.getInstance().showToast(required);
                    }
                }

            }
        });

        // The drop-down trigger. Its visibility is decided later in initViews from whether any
        // saved accounts exist.
        layoutMoreAccount = (LinearLayout)findViewById(ResUtil.getId(activity, "mqaw_more_account"));
        layoutMoreAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // refreshAccountList must run first because it builds accountPopup on the first
                // call; the isShowing check below would otherwise hit a null popup. A tap while
                // the popup is shown, or when no usable records remain, closes it instead.
                refreshAccountList();
                if (!accountPopup.isShowing() && accountItems.size() != 0) {
                    showAccountDropDown();
                } else {
                    dismissAccountPopup();
                }
            }
        });

        // The default register text is the mobile-only string; outside the inland region it is
        // swapped for the email-only string and the logo is changed as well.
        String stString = MessageUtil.getString(activity,
            ResUtil.getStringId(activity, "mqaw_login_only_mobile_register"));
        if (!SdkConfig.region.equals(Region.INLAND)) {
            // 海外注册
            stString = MessageUtil.getString(activity,
                ResUtil.getStringId(activity, "mqaw_login_only_email_register"));
            ivLogo.setBackground(activity.getBaseContext().getResources()
                .getDrawable(ResUtil.getDrawableId(activity, "mqaw_login_logo_hw")));
        }

        tvRegister = (TextView)findViewById(ResUtil.getId(activity, "mqaw_txt_register_now"));
        String registerMode = AppUrlUtils.getRegisterMode(activity);
        // The text above is applied only when the register mode is non-empty and not "1";
        // otherwise the register view keeps the text from the layout.
        if (!StringUtils.isEmpty(registerMode) && !registerMode.equals("1")) {
            tvRegister.setText(stString);
        }

        tvFindPassword = (TextView)findViewById(ResUtil.getId(activity, "mqaw_txt_find_password"));

        // Manifest metadata takes priority; each URL falls back to AppUrlUtils only when its
        // metadata value is empty.
        String privacyUrl = ManifestConfig.getStringMetadata(activity, "com.mqw.privacy_url");
        String agreementUrl = ManifestConfig.getStringMetadata(activity, "com.mqw.agreement_url");

        if (StringUtils.isEmpty(privacyUrl)) {
            privacyUrl = AppUrlUtils.getPrivacyUrl(activity);
        }

        if (StringUtils.isEmpty(agreementUrl)) {
            agreementUrl = AppUrlUtils.getAgreementUrl(activity);
        }

        cbAgreement = (CheckBox)findViewById(ResUtil.getId(activity, "mqaw_login_agreement_check"));

        // Loaded here before the agreement check and the choice of starting form, both of which
        // depend on how many records are saved.
        savedAccounts = accountStore.getAccountList();

        layoutAgreementLink.setVisibility(View.VISIBLE);
        // The agreement is pre-checked only when the agreement state is 1 and at least one account
        // is saved. For example, a state of 1 with no saved account leaves the box unchecked.
        if (AppUrlUtils.getAgreementState(activity) == 1) {
            if (savedAccounts.size() >= 1) {
                if (cbAgreement != null) {
                    cbAgreement.setChecked(true);
                }
            }
        }

        tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Copied into a final local so the anonymous listener can capture it; agreementUrl itself
        // is reassigned above and cannot be captured.
        final String agreementLink = agreementUrl;
        tvUserAgreement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String title = MessageUtil.getString(activity, "R.string.mqaw_useragreement_user_agreement");
                WebPageDialog dialog = new WebPageDialog(activity, title, agreementLink,
                    new FailableCallback() {

                        // Closing the page with success checks the agreement box.
                        @Override
                        public void onSuccess(String json) {
                            if (cbAgreement != null) {
                                cbAgreement.setChecked(true);
                            }

                        }

                        // A failure result unchecks the box, even if it was checked before.
                        @Override
                        public void onFailed(String json) {
                            if (cbAgreement != null) {
                                cbAgreement.setChecked(false);
                            }

                        }

                        // Cancelling leaves the checkbox as it was.
                        @Override
                        public void onCancel(String json) {

                        }

                    });

                dialog.show();

            }
        });

        tvPrivacyAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Same final-copy reason as agreementLink; the callback below mirrors the user agreement
        // one.
        final String privacy = privacyUrl;
        tvPrivacyAgreement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String title = MessageUtil.getString(activity, "R.string.mqaw_priavateagreement_priavate_agreement");
                WebPageDialog dialog = new WebPageDialog(activity, title, privacy,
                    new FailableCallback() {

                        @Override
                        public void onSuccess(String json) {
                            if (cbAgreement != null) {
                                cbAgreement.setChecked(true);
                            }

                        }

                        @Override
                        public void onFailed(String json) {
                            if (cbAgreement != null) {
                                cbAgreement.setChecked(false);
                            }

                        }

                        @Override
                        public void onCancel(String json) {

                        }

                    });

                dialog.show();

            }
        });

        // Saved accounts force the account form and show the drop-down trigger; otherwise the
        // inland region starts on the phone form and any other region on the email form, with the
        // trigger hidden.
        if (savedAccounts != null && savedAccounts.size() > 0) {
            // 默认账户登录
            sSelectedLoginType = LoginTypeEnum.SDK;
            sLoginType = LoginTypeEnum.SDK;
            layoutMoreAccount.setVisibility(View.VISIBLE);
        } else {
            if (SdkConfig.region.equals(Region.INLAND)) {
                // 国内，手机号登录
                sSelectedLoginType = LoginTypeEnum.MOBILE;
                sLoginType = LoginTypeEnum.MOBILE;
            } else {
                // 海外，邮箱登录
                sSelectedLoginType = LoginTypeEnum.EMAIL;
                sLoginType = LoginTypeEnum.EMAIL;
            }

            layoutMoreAccount.setVisibility(View.GONE);
        }

        // Shows the chosen form and, among the bottom switch icons, only the ones that lead away
        // from it. In the phone and email forms only the account icon is shown.
        if (sSelectedLoginType.equals(LoginTypeEnum.MOBILE)) {
            ivPhoneLogin.setVisibility(View.GONE);
            ivEmailLogin.setVisibility(View.GONE);
            ivAccountLogin.setVisibility(View.VISIBLE);
            layoutPhoneLogin.setVisibility(View.VISIBLE);
            layoutEmailLogin.setVisibility(View.GONE);
            layoutAccountLogin.setVisibility(View.GONE);
        } else if (sSelectedLoginType.equals(LoginTypeEnum.EMAIL)) {
            ivPhoneLogin.setVisibility(View.GONE);
            ivEmailLogin.setVisibility(View.GONE);
            ivAccountLogin.setVisibility(View.VISIBLE);
            layoutPhoneLogin.setVisibility(View.GONE);
            layoutEmailLogin.setVisibility(View.VISIBLE);
            layoutAccountLogin.setVisibility(View.GONE);
        } else {
            // In the account form the switch icon depends on region: the phone icon inland, the
            // email icon elsewhere.
            ivAccountLogin.setVisibility(View.GONE);
            layoutPhoneLogin.setVisibility(View.GONE);
            layoutEmailLogin.setVisibility(View.GONE);
            layoutAccountLogin.setVisibility(View.VISIBLE);
            if (SdkConfig.region.equals(Region.INLAND)) {
                ivPhoneLogin.setVisibility(View.VISIBLE);
                ivEmailLogin.setVisibility(View.GONE);

            } else {
                ivPhoneLogin.setVisibility(View.GONE);
                ivEmailLogin.setVisibility(View.VISIBLE);
            }
        }
        ivPhoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMobileLogin();
            }
        });

        ivAccountLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSdkLogin();
            }
        });

        ivEmailLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showEmailLogin();
            }
        });

        // Runs last so it overrides the choices above. Outside the inland region the agreement row
        // is hidden and checked, so the code buttons never stop on it, and the eye toggle is
        // hidden. Inland, the close and back headers and the email switch icon are hidden.
        if (!SdkConfig.region.equals(Region.INLAND)) {
            layoutAgreement.setVisibility(View.GONE);
            cbAgreement.setChecked(true);
            layoutEye.setVisibility(View.GONE);
        } else {
            // 国内
            layoutCloseBlack.setVisibility(View.GONE);
            layoutBack.setVisibility(View.GONE);
            ivEmailLogin.setVisibility(View.GONE);// 屏蔽切换
        }

    }

    /**
     * MQAW SDK登录
     */
    public void showSdkLogin() {
        // Both branches set the SDK type and show the account form; they differ only in which
        // switch icon appears, phone inland and email elsewhere.
        if (SdkConfig.region.equals(Region.INLAND)) {
            sSelectedLoginType = LoginTypeEnum.SDK;
            sLoginType = LoginTypeEnum.SDK;
            ivPhoneLogin.setVisibility(View.VISIBLE);
            ivEmailLogin.setVisibility(View.GONE);
            ivAccountLogin.setVisibility(View.GONE);
            layoutPhoneLogin.setVisibility(View.GONE);
            layoutEmailLogin.setVisibility(View.GONE);
            layoutAccountLogin.setVisibility(View.VISIBLE);
        } else {
            sSelectedLoginType = LoginTypeEnum.SDK;
            sLoginType = LoginTypeEnum.SDK;
            ivEmailLogin.setVisibility(View.VISIBLE);
            ivPhoneLogin.setVisibility(View.GONE);
            ivAccountLogin.setVisibility(View.GONE);
            layoutPhoneLogin.setVisibility(View.GONE);
            layoutEmailLogin.setVisibility(View.GONE);
            layoutAccountLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inland it behaves exactly like showMobileLogin, setting MOBILE, showing the phone form and
     * starting quick login; only outside the inland region does it set EMAIL and show the email
     * form.
     */
    public void showEmailLogin() {
        if (SdkConfig.region.equals(Region.INLAND)) {
            sSelectedLoginType = LoginTypeEnum.MOBILE;
            sLoginType = LoginTypeEnum.MOBILE;
            ivPhoneLogin.setVisibility(View.GONE);
            ivEmailLogin.setVisibility(View.GONE);
            ivAccountLogin.setVisibility(View.VISIBLE);
            layoutPhoneLogin.setVisibility(View.VISIBLE);
            layoutAccountLogin.setVisibility(View.GONE);

            // Quick login starts on every switch to the phone form in the inland region. The email
            // layout's visibility is left as it was in this branch.
            LoginManager.getInstance().startQuickLogin(activity);
        } else {
            sSelectedLoginType = LoginTypeEnum.EMAIL;
            sLoginType = LoginTypeEnum.EMAIL;
            ivEmailLogin.setVisibility(View.GONE);
            ivPhoneLogin.setVisibility(View.GONE);
            ivAccountLogin.setVisibility(View.VISIBLE);
            layoutEmailLogin.setVisibility(View.VISIBLE);
            layoutPhoneLogin.setVisibility(View.GONE);
            layoutAccountLogin.setVisibility(View.GONE);
        }

    }

    /**
     * Same region split as showEmailLogin: the phone form plus quick login inland, and the email
     * form elsewhere.
     */
    public void showMobileLogin() {
        if (SdkConfig.region.equals(Region.INLAND)) {
            sSelectedLoginType = LoginTypeEnum.MOBILE;
            sLoginType = LoginTypeEnum.MOBILE;
            ivPhoneLogin.setVisibility(View.GONE);
            ivEmailLogin.setVisibility(View.GONE);
            ivAccountLogin.setVisibility(View.VISIBLE);
            layoutPhoneLogin.setVisibility(View.VISIBLE);
            layoutAccountLogin.setVisibility(View.GONE);

            LoginManager.getInstance().startQuickLogin(activity);
        } else {
            sSelectedLoginType = LoginTypeEnum.EMAIL;
            sLoginType = LoginTypeEnum.EMAIL;
            ivEmailLogin.setVisibility(View.GONE);
            ivPhoneLogin.setVisibility(View.GONE);
            ivAccountLogin.setVisibility(View.VISIBLE);
            layoutEmailLogin.setVisibility(View.VISIBLE);
            layoutPhoneLogin.setVisibility(View.GONE);
            layoutAccountLogin.setVisibility(View.GONE);
        }

    }

    /**
     * Built lazily by refreshAccountList and then reused, so its size and content view are fixed
     * when it is first created.
     */
    public PopupWindow accountPopup = null;
    public ListView accountList = null;
    public TextView accountNameView;
    /**
     * The same list object is handed to AccountAdapter, so removals made by the adapter also
     * change this list. refreshAccountList clears it and refills it on every open.
     */
    public ArrayList<AccountItem> accountItems = new ArrayList<AccountItem>();
    public AccountAdapter accountAdapter = null;
    /**
     * Width of the account input read on each refresh; it is used as the popup width when the
     * popup is first created.
     */
    public int anchorWidth;
    public LinearLayout layoutMoreAccount;
    /**
     * Looked up in initViews and read by both code buttons' click handlers, so those handlers rely
     * on initViews having found it.
     */
    public CheckBox cbAgreement;
    /**
     * 账号记录
     */
    public ArrayList<LoginRecord> savedAccounts = new ArrayList<LoginRecord>();

    /**
     * Adapter for the saved-account popup. Each row fills the form and starts an auto login when
     * tapped, or deletes the record through its delete view.
     */
    public class AccountAdapter extends BaseAdapter {
        public ArrayList<AccountItem> items;

        public AccountAdapter(ArrayList<AccountItem> items) {
            this.items = items;
        }

        /**
         * Replaces the reference only; the caller still has to tell the list to redraw if the
         * contents changed.
         */
        public void setItems(ArrayList<AccountItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; the position serves as the id.
            return position;
        }

        /**
         * Row views are recycled: a new view is inflated and its holder cached in the tag only
         * when convertView is null. Listeners are attached again on every bind so they capture
         * this row's data.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.e("position", position + "");
            String name = items.get(position).accountName;
            final String password = items.get(position).accountPassword;
            final int loginTypeId = items.get(position).loginTypeId;
            final String accountId = items.get(position).accountId;
            AccountViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                    .inflate(ResUtil.getLayoutId(activity, "mqaw_account_list_item"), null);
                viewHolder = new AccountViewHolder();
                viewHolder.nameView = (TextView)convertView
                    .findViewById(ResUtil.getId(activity, "mqaw_account_name"));
                viewHolder.deleteView = (RelativeLayout)convertView
                    .findViewById(ResUtil.getId(activity, "mqaw_account_dele"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AccountViewHolder)convertView.getTag();
            }

            viewHolder.nameView.setText(name);
            final String accountName = name;
            // Filling the fields sets off the account and password watchers, so btnLogin is
            // updated as if the user had typed the values.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etAccount.setText(accountName);
                    etPassword.setText(password);

                    selectedAccount = accountId;
                    // Only sLoginType takes the record's type; the visible form and
                    // sSelectedLoginType are not changed.
                    sLoginType = LoginTypeEnum.valueOf(loginTypeId);

                    dismissAccountPopup();

                    // The popup is dismissed before auto login starts. The first argument is
                    // passed as false, along with the account name.
                    LoginManager.getInstance().autoLogin(false, accountName);
                }
            });

            // The deleted record is matched against the account field so that a deleted account
            // does not stay filled in.
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserAccount loginState = new UserAccount(accountName, password, 0, loginTypeId,
                        accountId);
                    // Removes from the shared list; notifyDataSetChanged below rebinds the rows,
                    // which refreshes the positions they captured.
                    items.remove(position);
                    // The trimmed account text is compared with the username of the UserAccount
                    // built from this row; on a match both fields and selectedAccount are cleared.
                    if (etAccount.getText().toString().trim().equals(loginState.username)) {
                        etAccount.setText("");
                        etPassword.setText("");
                        selectedAccount = "";
                    }

                    // The stored record is removed by account name, so the next refresh no longer
                    // lists it.
                    accountStore.removeAccount(accountName);
                    if (items.size() == 0) {
                        dismissAccountPopup();
                    }
                    // Runs even after the popup is dismissed, keeping the adapter in step with the
                    // list for the next open.
                    accountAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    /**
     * Caches the two child views of a row so that recycled rows skip findViewById.
     */
    public class AccountViewHolder {
        public RelativeLayout deleteView;
        public TextView nameView;
    }

    public class AccountItem {
        /**
         * refreshAccountList always passes 1 here, and the adapter does not read it.
         */
        public int flags;
        public String accountName;
        public String accountPassword;
        public int loginTypeId;

        public String accountId;

        public AccountItem(String accountName, String accountPassword, int flags, int loginTypeId,
                           String accountId) {
            this.accountName = accountName;
            this.accountPassword = accountPassword;
            this.flags = flags;
            this.loginTypeId = loginTypeId;
            this.accountId = accountId;
        }
    }

    /**
     * Requires accountPopup to exist, which means refreshAccountList must have run at least once.
     * Every caller shown is reached only after the popup has been built.
     */
    public void dismissAccountPopup() {
        accountPopup.dismiss();
    }

    /**
     * The popup width comes from the account input field at click time.
     */
    public final void refreshAccountList() {
        // The width is read when this is called, so the account field must already be laid out;
        // before layout it reads as 0.
        View accountRow = findViewById(ResUtil.getId(activity, "mqaw_ed_account"));
        anchorWidth = accountRow.getWidth();
        accountItems.clear();
        savedAccounts = accountStore.getAccountList();

        // The trigger stays clickable only while records exist. The list is rebuilt from
        // AccountStore each time, so records deleted elsewhere disappear on the next open.
        if (savedAccounts.size() > 0) {
            layoutMoreAccount.setClickable(true);
            for (int i = 0; i < savedAccounts.size(); i++) {
                LoginRecord loginState = savedAccounts.get(i);
                // Only SDK, MOBILE and EMAIL records become rows; records with any other login
                // type are skipped, so the popup can be empty even when records exist.
                if (loginState.loginType == LoginTypeEnum.SDK.getLoginTypeId()
                    || loginState.loginType == LoginTypeEnum.MOBILE.getLoginTypeId()
                    || loginState.loginType == LoginTypeEnum.EMAIL.getLoginTypeId()) {
                    // The record's token is stored as the row's accountId, which later becomes
                    // selectedAccount when the row is tapped.
                    accountItems.add(new AccountItem(loginState.account, loginState.password, 1,
                        loginState.loginType, loginState.token));
                }
            }
        } else {
            layoutMoreAccount.setClickable(false);
        }

        // The adapter and ListView are created once and reused; later refreshes only rebind the
        // items and reapply the divider, cache colour and adapter.
        if (accountAdapter == null) {
            accountAdapter = new AccountAdapter(accountItems);
        } else {
            accountAdapter.setItems(accountItems);
        }

        if (accountList == null) {
            accountList = new ListView(activity);
        }

        Drawable drawable = activity.getBaseContext().getResources()
            .getDrawable(ResUtil.getDrawableId(activity, "mqaw_img_line"));

        accountList.setDivider(drawable);
        accountList.setCacheColorHint(0xffefeee8);
        accountList.setAdapter(accountAdapter);

        // The popup is created focusable on first use, with the width read above and a height that
        // wraps its content.
        if (accountPopup == null) {
            accountPopup = new PopupWindow(accountList, anchorWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        // Focus, outside touch and a background drawable are applied on every refresh; together
        // they let a tap outside the popup dismiss it.
        accountPopup.setFocusable(true);
        accountPopup.setOutsideTouchable(true);
        accountPopup.setBackgroundDrawable(activity.getBaseContext().getResources()
            .getDrawable(ResUtil.getDrawableId(activity, "mqaw_input_down")));

    }

    /**
     * 三角图标
     */
    public ImageView ivArrowDown;
    public ImageView ivSpare;
    public ImageView ivSpare2;
    public ImageView ivSpare3;
    public ImageView ivSpare4;

    /*
     * 显示账号下拉框
     */
    public void showAccountDropDown() {
        // The popup anchors under the account input with a vertical offset of -2 pixels, so it
        // overlaps the field's bottom edge by 2 pixels. The arrow icon changes only when
        // ivArrowDown has been set.
        View ed_account = findViewById(ResUtil.getId(activity, "mqaw_ed_account"));
        if (ivArrowDown != null) {
            ivArrowDown.setBackgroundResource(ResUtil.getDrawableId(activity, "mqaw_arrow_down_sel"));
        }
        // 显示在输入框下方
        accountPopup.showAsDropDown(ed_account, 0, -2);
    }

    public RelativeLayout getBackLayout() {
        return layoutBack;
    }

    /**
     * Replaces the field only; the visibility chosen in initViews and any listener a caller
     * attached to the old view are not carried over.
     */
    public void setDouyinIcon(ImageView ivDouyinLogin) {
        this.ivDouyinLogin = ivDouyinLogin;
    }

}
