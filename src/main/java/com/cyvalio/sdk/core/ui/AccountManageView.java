/*
 * Shows the account-management page of the management center as a list of rows: user id, password
 * change, phone and email binding, real-name status and account deletion. The constructor inflates
 * the layout and calls initViews, which looks up the rows, makes this page their click handler and
 * fills them from values read through DeviceInfo2. updateItemVisibility then picks either the
 * phone rows or the email rows from SdkConfig.region. Each onAttachedToWindow call re-runs that
 * pass and may add a badge, and the bind and unbind dialogs call onAttachedToWindow again after a
 * success so the rows show the new state. refreshAccount sends the destroy-account request and
 * logs out when it succeeds.
 */
package com.cyvalio.sdk.core.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.accountlogin.RealNameView;
import com.cyvalio.sdk.core.activity.ConfigStore;
import com.cyvalio.sdk.core.page.BasePage;
import com.cyvalio.sdk.core.page.PageHost;
import com.cyvalio.sdk.core.listener.AccountBindListener;
import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.destroy.DestroyAccountDialog;
import com.cyvalio.sdk.core.facade.SdkManager2;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.core.types.PageTarget;
import com.cyvalio.sdk.core.types.Region;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.ManifestConfig;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.util.StringMasker;
import com.cyvalio.sdk.core.verify.BindInfo;
import com.cyvalio.sdk.managementCenter.ManagementCenterActivity;
import com.cyvalio.sdk.v2.widget.textview.badge.BadgeView;
import com.cyvalio.sdk.v2.widget.textview.supertextview.SuperTextView;

/**
 * 账户管理(包括绑定手机与实名认证)
 */
public class AccountManageView extends BasePage {

    /**
     * Row views looked up in initViews; most use this page as their click listener, and
     * updateItemVisibility toggles them.
     */
    public SuperTextView userIdItem;
    public SuperTextView modifyItem;
    public SuperTextView unbindPhoneItem;
    public SuperTextView bindPhoneItem;
    public SuperTextView unbindEmailItem;
    public SuperTextView bindEmailItem;
    public SuperTextView realNameItem;
    public SuperTextView destroyAccountItem;

    /**
     * Created only in onAttachedToWindow when the phone-bind badge flag is "1"; otherwise it stays
     * null, which onClick checks before hiding it.
     */
    public BadgeView badgeView;

    /**
     * Used for every resource-id lookup and DeviceInfo2 read, so it must be set before initViews
     * runs.
     */
    public Activity activity;
    public PageHost host;

    /**
     * The same object as host, cast in the constructor so the title bar and menu items can be
     * driven on attach and detach.
     */
    public ManagementCenterActivity managementActivity = null;
    /**
     * Each dialog is built on its first click and then reused, so the listener given to it is the
     * one from that first click.
     */
    public ModifyPasswordDialog modifyDialog = null;
    public PhoneBindDialog bindPhoneDialog = null;
    public UnbindPhoneDialog unbindPhoneDialog = null;
    public AccountBindDialog bindEmailDialog = null;
    public EmailUnbindDialog unbindEmailDialog = null;

    /**
     * 提交账号请求,成功后登出并关闭页面
     */
    public final void refreshAccount() {
        // With no stored user id there is no account to act on, so no request is sent and no
        // loading indicator is shown.
        if (StringUtils.isEmpty(DeviceInfo2.getUserId(activity))) {
            return;
        }
        new AsyncTaskBase<ApiResponse>() {

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public ApiResponse doInBackground() {
                return ApiRequest.getInstance(getContext()).destroyAccount();
            }

            @Override
            public void onPostExecute(ApiResponse response) {
                // The loading indicator is hidden for every outcome, whether the result is
                // success, an error code or null.
                LoginManager.getInstance().hideLoading();
                if (response != null) {
                    if (response.code == 0) {
                        LoginManager.getInstance().showToast(response.message);
                        // On code 0 the message is toasted, the SDK session is logged out through
                        // SdkManager2's own activity, and then this activity is closed.
                        SdkManager2.getInstance().logout(SdkManager2.getInstance().getActivity());
                        if (null != activity) {
                            activity.finish();
                        }
                    } else {
                        String errMsg = response.message;
                        // A non-zero code with a null or empty message shows nothing.
                        if (null != errMsg && !"".equals(errMsg)) {
                            LoginManager.getInstance().showToast(response.message);
                        }
                    }
                } else {
                    // A null response is taken as a network failure and shows the
                    // mqaw_netwrok_error string.
                    LoginManager.getInstance().showToast(MessageUtil.getString(getContext(),
                            ResUtil.getStringId(activity, "mqaw_netwrok_error")));
                }
            }

            @Override
            public void onCancelled() {

            }
        }.execute();
        // The loading indicator is shown after the task is started; onPostExecute hides it.
        LoginManager.getInstance().showLoading();
    }

    /**
     * 页面中控件初始化及事件监听
     */
    public final void initViews() {

        // Every row found here is cast to SuperTextView, so each of these ids must resolve to that
        // type in the mqaw_mc_account_manage_view layout.
        userIdItem = (SuperTextView) findViewById(ResUtil.getId(activity, "mqaw_mc_user_id_layout"));
        bindPhoneItem = (SuperTextView) findViewById(ResUtil.getId(activity, "mqaw_mc_bind_layout"));
        bindPhoneItem.setOnClickListener(this);
        unbindPhoneItem = (SuperTextView) findViewById(ResUtil.getId(activity, "mqaw_mc_unbind_layout"));
        unbindPhoneItem.setOnClickListener(this);
        bindEmailItem = (SuperTextView) findViewById(ResUtil.getId(activity, "mqaw_mc_bind_email_layout"));
        bindEmailItem.setOnClickListener(this);
        unbindEmailItem = (SuperTextView) findViewById(ResUtil.getId(activity, "mqaw_mc_unbind_email_layout"));
        unbindEmailItem.setOnClickListener(this);
        modifyItem = (SuperTextView) findViewById(ResUtil.getId(activity, "mqaw_mc_modify_layout"));
        modifyItem.setOnClickListener(this);
        realNameItem = (SuperTextView) findViewById(ResUtil.getId(activity, "mqaw_mc_real_name_layout"));
        realNameItem.setOnClickListener(this);
        destroyAccountItem = (SuperTextView) findViewById(ResUtil.getId(activity, "mqaw_mc_destroy_account_layout"));
        destroyAccountItem.setOnClickListener(this);
        /**
         * 用户信息
         */
        String userid = DeviceInfo2.getUserId(activity);
        if (!StringUtils.isEmpty(userid)) {
            userIdItem.setRightString(userid);
        }

        String realNameStatus = DeviceInfo2.getRealNameStatus(activity);
        if (!StringUtils.isEmpty(realNameStatus)) {
            // "true" or "1" shows the verified text, "2" in progress and "3" failed; any other
            // value leaves the layout's default right text.
            if (realNameStatus.equals("true") || realNameStatus.equals("1")) {
                realNameItem.setRightString(MessageUtil.getString(getContext(), ResUtil.getStringId(activity, "mqaw_m_title_real_name_status_ok")));
            } else if (realNameStatus.equals("2")) {
                realNameItem.setRightString(MessageUtil.getString(getContext(), ResUtil.getStringId(activity, "mqaw_m_title_real_name_status_progress")));
            } else if (realNameStatus.equals("3")) {
                realNameItem.setRightString(MessageUtil.getString(getContext(), ResUtil.getStringId(activity, "mqaw_m_title_real_name_status_fail")));
            }
        }

        int level = DeviceInfo2.getLevel(activity);
        String phoneNumber = DeviceInfo2.getPhone(activity);
        // A level above 2 with no stored phone hides the password-change row. For example, level 3
        // with an empty phone hides it, and level 3 with a phone shows it.
        if (level > 2 && StringUtils.isEmpty(phoneNumber)) {
            modifyItem.setVisibility(View.GONE);
        } else {
            modifyItem.setVisibility(View.VISIBLE);
        }

        updateItemVisibility();
    }

    public final void updateItemVisibility() {
        // Inland: phone rows and real-name stay available, email rows are hidden, and account
        // deletion shows only for one project id. Elsewhere: email rows show, and phone and
        // real-name rows are hidden, while deletion is always visible.
        if (SdkConfig.region.equals(Region.INLAND)) {
            // 仅特定项目显示注销账号
            if ("11011".equals(ManifestConfig.getProjectId(activity))) {
                destroyAccountItem.setVisibility(View.VISIBLE);
                destroyAccountItem.setLeftString("注销账号");
            } else {
                destroyAccountItem.setVisibility(View.GONE);
            }

            // A phone counts as bound only when it is longer than 10 characters. It is then shown
            // through StringMasker.mask with 3 and 4; otherwise the bind row shows and the unbind
            // row's text is cleared.
            if (DeviceInfo2.getPhone(activity) != null && !"".equals(DeviceInfo2.getPhone(activity))
                    && DeviceInfo2.getPhone(activity).length() > 10) {
                bindPhoneItem.setVisibility(View.GONE);
                unbindPhoneItem.setVisibility(View.VISIBLE);
                String phone = DeviceInfo2.getPhone(activity);
                phone = StringMasker.mask(phone, 3, 4);
                unbindPhoneItem.setRightString(phone);
            } else {
                bindPhoneItem.setVisibility(View.VISIBLE);
                unbindPhoneItem.setVisibility(View.GONE);
                unbindPhoneItem.setRightString("");
            }
            bindEmailItem.setVisibility(View.GONE);
            unbindEmailItem.setVisibility(View.GONE);
        } else {
            bindPhoneItem.setVisibility(View.GONE);
            unbindPhoneItem.setVisibility(View.GONE);
            realNameItem.setVisibility(View.GONE);
            destroyAccountItem.setVisibility(View.VISIBLE);

            // An email counts as bound only when it is longer than 5 characters.
            if (DeviceInfo2.getEmail(activity) != null && !"".equals(DeviceInfo2.getEmail(activity))
                    && DeviceInfo2.getEmail(activity).length() > 5) {
                bindEmailItem.setVisibility(View.GONE);
                unbindEmailItem.setVisibility(View.VISIBLE);
                String email = DeviceInfo2.getEmail(activity);
                String[] sp = email.split("@");
                int length = 4;
                if (sp.length > 1) {
                    length = sp[1].length() + 1;
                }
                email = StringMasker.mask(email, 3, length);
                unbindEmailItem.setRightString(email);
            } else {
                bindEmailItem.setVisibility(View.VISIBLE);
                unbindEmailItem.setVisibility(View.GONE);
                unbindEmailItem.setRightString("");
            }
        }
    }

    public AccountManageView(Activity activity, PageHost host) {
        super(activity, ResUtil.getLayoutId(activity, "mqaw_mc_account_manage_view"));
        this.activity = activity;
        this.host = host;
        // Throws ClassCastException unless host is a ManagementCenterActivity.
        managementActivity = (ManagementCenterActivity) host;
        // initViews reads the activity field, so it runs only after the fields above are assigned.
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        managementActivity.showTitleBar(true);
        managementActivity.setTitleDesc(0, MessageUtil.getString(getContext(), ResUtil.getStringId(activity, "mqaw_m_title_acct")));

        // Runs again on every attach and on every bind/unbind success, so the rows track changes
        // made while the page is open.
        updateItemVisibility();

        BindInfo bindInfo = ConfigStore.getInstance().loadItem(PageTarget.PHONE.getValue());
        // The badge is attached only when the phone-bind row is visible and the stored phone
        // BindInfo has badgeFlag "1".
        if (bindPhoneItem.getVisibility() == View.VISIBLE && null != bindInfo && !StringUtils.isEmpty(bindInfo.badgeFlag)) {
            if ("1".equals(bindInfo.badgeFlag)) {
                badgeView = new BadgeView(activity);
                badgeView.setBadgePadding(6, true);
                badgeView.setGravityOffset(9, 0, true);
                badgeView.bindTarget(bindPhoneItem)
                        .setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                        .setBadgeText("");
            }
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        managementActivity.showTitleBar(false);
        managementActivity.showMenuItems(View.GONE, View.VISIBLE);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        int targetId = v.getId();
        if (targetId == ResUtil.getId(activity, "mqaw_mc_modify_layout") || targetId == ResUtil.getId(activity, "mqaw_mc_modify_go")) {
            if (modifyDialog == null) {
                modifyDialog = new ModifyPasswordDialog(activity);
            }
            modifyDialog.show();
        } else if (targetId == ResUtil.getId(activity, "mqaw_mc_bind_layout")) {
            // The first click on the bind row hides the badge and clears the stored phone item
            // that produced it.
            if (null != badgeView) {
                badgeView.hide(true);
                ConfigStore.getInstance().clearItem(PageTarget.PHONE.getValue());
            }
            AccountBindListener phoneBindListener = new AccountBindListener() {
                @Override
                public void onResult(int errCode, int flag) {
                    if (errCode == 0) {
                        // On errCode 0 the page re-runs its attach logic to refresh row visibility
                        // and the masked value; other codes change nothing.
                        onAttachedToWindow();
                    }
                }
            };
            if (bindPhoneDialog == null) {
                bindPhoneDialog = new PhoneBindDialog(activity, false, phoneBindListener);
            }
            bindPhoneDialog.show();
        } else if (targetId == ResUtil.getId(activity, "mqaw_mc_unbind_layout")) {
            AccountBindListener unbindPhoneListener = new AccountBindListener() {

                @Override
                public void onResult(int errCode, int flag) {
                    if (errCode == 0) {
                        onAttachedToWindow();
                    }
                }

            };
            if (unbindPhoneDialog == null) {
                unbindPhoneDialog = new UnbindPhoneDialog(activity, unbindPhoneListener);
            }
            unbindPhoneDialog.show();
        } else if (targetId == ResUtil.getId(activity, "mqaw_mc_bind_email_layout")) {
            AccountBindListener bindEmailListener = new AccountBindListener() {
                @Override
                public void onResult(int errCode, int flag) {
                    if (errCode == 0) {
                        onAttachedToWindow();
                    }
                }
            };
            if (bindEmailDialog == null) {
                bindEmailDialog = new AccountBindDialog(activity, bindEmailListener);
            }
            bindEmailDialog.show();

        } else if (targetId == ResUtil.getId(activity, "mqaw_mc_unbind_email_layout")) {
            AccountBindListener unbindEmailListener = new AccountBindListener() {

                @Override
                public void onResult(int errCode, int flag) {
                    if (errCode == 0) {
                        onAttachedToWindow();
                    }
                }

            };
            if (unbindEmailDialog == null) {
                unbindEmailDialog = new EmailUnbindDialog(activity, unbindEmailListener);
            }
            unbindEmailDialog.show();
        } else if (targetId == ResUtil.getId(activity, "mqaw_mc_mbag_layout") || targetId == ResUtil.getId(activity, "mqaw_mc_mbag_go")) {
            host.pushViewToStack(new WalletView(activity, host));
        } else if (targetId == ResUtil.getId(activity, "mqaw_mc_real_name_layout") || targetId == ResUtil.getId(activity, "mqaw_mc_real_name_go")) {
            // The real-name form opens only when the status is empty or is not one of "true", "1"
            // or "2" (for example "3"); its result is ignored.
            String status = DeviceInfo2.getRealNameStatus(getContext());
            if (StringUtils.isEmpty(status)
                    || !(status.equals("true") || status.equals("1") || status.equals("2"))) {
                new RealNameView(activity, 1, new RealNameView.RealNameListener() {

                    @Override
                    public void onResult(boolean success) {
                    }
                }).show();
            }
        } else if (targetId == ResUtil.getId(activity, "mqaw_mc_destroy_account_layout")) {
            // Deletion itself is handled by DestroyAccountDialog after the user confirms.
            DestroyAccountDialog.getInstance().showConfirmDialog(activity);
        }
    }
}
