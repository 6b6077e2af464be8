/*
 * Manages which third-party accounts and which email address are linked to the signed-in user. The
 * constructor builds one row for each third-party channel that supplies a bind item, tagged with
 * its channel platform. It then fetches the linked accounts through BindInfoLoader, which fills
 * thirdAccounts and writes account names into the matching rows. Clicking a channel row either
 * confirms and submits an unbind, or runs a third-party sign-in and submits a bind, both through
 * submitBinding; the email rows open bind and unbind dialogs that are reused. Attaching the page
 * sets the host's title and refreshes the email rows from stored device info.
 */
package com.cyvalio.sdk.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvalio.sdk.SignInActivity;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.mui.dialog.WaitingLoadDialog;
import com.cyvalio.sdk.basecommon.sub.ThirdBindAccountInter;
import com.cyvalio.sdk.basecommon.sub.entity.SubUserInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;
import com.cyvalio.sdk.core.account.BindResultView;
import com.cyvalio.sdk.core.response.BindResponse;
import com.cyvalio.sdk.core.model.AccountInfo;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.listener.AccountBindListener;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.page.BasePage;
import com.cyvalio.sdk.core.dialog.MessageDialog;
import com.cyvalio.sdk.core.page.PageHost;
import com.cyvalio.sdk.core.result.ThirdAccountListResult;
import com.cyvalio.sdk.core.thirdlogin.ThirdLoginManager;
import com.cyvalio.sdk.core.thirdlogin.ThirdLoginWrapper;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.ConnectionFactory;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.util.StringMasker;
import com.cyvalio.sdk.managementCenter.ManagementCenterActivity;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.DialogAction;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.MaterialDialog;
import com.cyvalio.sdk.v2.widget.textview.supertextview.SuperTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绑定第三方账号管理。
 */
public class ThirdBindManageView extends BasePage {
    private Activity activity;
    /**
     * Holds the most recent bind or unbind task started by submitBinding.
     */
    private AsyncTaskBase<ApiResponse> callback = null;
    private SuperTextView unbindEmailItem, bindEmailItem;
    private TextView tipView, hintView;
    private Dialog dialog;
    private ManagementCenterActivity managementActivity = null;
    private String userAccount;
    private PageHost host;
    private AccountBindDialog bindEmailDialog = null;
    private EmailUnbindDialog unbindEmailDialog = null;
    /**
     * Linked third-party accounts keyed by login type id and filled by BindInfoLoader; onClick
     * checks membership here to choose between unbinding and binding.
     */
    private Map<Integer, AccountInfo> thirdAccounts = new HashMap<Integer, AccountInfo>();

    /**
     * 构造函数
     */
    public ThirdBindManageView(Activity activity, PageHost host) {
        super(activity, ResUtil.getLayoutId(activity, "mqaw_mc_bind_third_manage_view"));
        this.activity = activity;
        this.host = host;
        // The host must be a ManagementCenterActivity, because this cast is unconditional and
        // throws ClassCastException otherwise; submitBinding's task also returns it as its
        // activity.
        managementActivity = (ManagementCenterActivity) host;
        userAccount = DeviceInfo2.getUserName(activity);
        initViews();
        // The loading dialog shown here is dismissed at the end of BindInfoLoader.onPostExecute,
        // whether or not the fetch returned data.
        WaitingLoadDialog.showLoadingDialog(this.activity);
        new BindInfoLoader().execute();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Object object = view.getTag();
        String loginTypeEnum = "";
        // Channel rows carry a String tag, the channel platform set in initViews. Clicks whose tag
        // is not a String, or whose tag LoginTypeEnum.Build maps to NULL, fall through to the
        // email id checks below.
        if (object instanceof String) {
            loginTypeEnum = (String) object;
            if (!LoginTypeEnum.Build(loginTypeEnum).equals(LoginTypeEnum.NULL)) {
                final LoginTypeEnum lte = LoginTypeEnum.Build(loginTypeEnum);
                // A login type already present in thirdAccounts means the account is linked, so
                // the click offers to unbind it; otherwise it starts a sign-in to bind one.
                if (thirdAccounts.containsKey(lte.getLoginTypeId())) {
                    //解绑第三方账号
                    final AccountInfo accountInfo = thirdAccounts.get(lte.getLoginTypeId());
                    ThirdBindAccountInter bindAccountInter = ThirdLoginManager.getInstance().getManager(lte.getChannelPlatform()).getBindAccountInter();
                    // This fallback name is used when the channel provides no bind interface.
                    String itemName = "Unkown";
                    if(bindAccountInter != null){
                        itemName = bindAccountInter.getItemName(activity);
                    }
                    String title = MessageUtil.getString(this.activity, ResUtil.getStringId(activity, "mqaw_m_bind_third_unbind_sure_title")) + itemName;
                    String content = MessageUtil.getString(this.activity, ResUtil.getStringId(activity, "mqaw_m_bind_third_bind_sure_content")) + itemName + " " + accountInfo.getName() + "?";
                    new MaterialDialog.Builder(activity).title(title).content(content)
                            .positiveText(MessageUtil.getString(this.activity, ResUtil.getStringId(activity, "mqaw_confirm")))
                            .negativeText(MessageUtil.getString(this.activity, ResUtil.getStringId(activity, "mqaw_cancel"))).cancelable(false)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Request type 2 means unbind: the stored third-party user id
                                    // and login type identify the link, and no token or account
                                    // details are sent.
                                    submitBinding(2, accountInfo.getThirdUserId(), accountInfo.getLoginTypeId(), "", null);
                                }
                            }).show();
                } else {
                    //绑定第三方账号
                    SubLoginListener callback = new SubLoginListener() {
                        @Override
                        public void onSuccess(SubUserInfo sub) {
                            AccountInfo accountInfo = new AccountInfo(sub.thirdAuthType.getLoginTypeId(), sub.thirdUserId,
                                    sub.name, sub.token, sub.email, sub.mobile, sub.avatar, sub.unionid);
                            // Request type 1 means bind, and it sends the token from the fresh
                            // sign-in along with the full account details.
                            submitBinding(1, accountInfo.getThirdUserId(), lte.getLoginTypeId(), accountInfo.getToken(), accountInfo);
                        }

                        @Override
                        public void onFailed(String msg) {
                            host.showToastMsg(msg);
                        }

                        @Override
                        public void onCancel(String cancelType) {
                            host.showToastMsg(cancelType);
                        }
                    };
                    SignInActivity.start(activity, lte, callback);
                }
                // Returning here keeps a handled channel click from reaching the email id checks.
                return;
            }
        }


        if (id == ResUtil.getId(activity, "mqaw_mc_bind_email_layout")) {
            AccountBindListener listener = new AccountBindListener() {
                @Override
                public void onResult(int action, int flag) {
                    // Action 0 reruns the attach hook, which resets the title and re-reads the
                    // stored email to update both email rows.
                    if (action == 0) {
                        onAttachedToWindow();
                    }
                }
            };
            // The dialog is created on the first click and reused, so listeners built on later
            // clicks are not passed to it.
            if (bindEmailDialog == null) {
                bindEmailDialog = new AccountBindDialog(activity, listener);
            }
            bindEmailDialog.show();
        } else if (id == ResUtil.getId(activity, "mqaw_mc_unbind_email_layout")) {
            AccountBindListener listener = new AccountBindListener() {
                @Override
                public void onResult(int action, int flag) {
                    if (action == 0) {
                        onAttachedToWindow();
                    }
                }
            };
            if (unbindEmailDialog == null) {
                unbindEmailDialog = new EmailUnbindDialog(activity, listener);
            }
            unbindEmailDialog.show();
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Attaching also refreshes the email rows, so returning to this page shows an email
        // changed elsewhere.
        host.showTitleBar(true);
        host.setTitleDesc(View.VISIBLE, MessageUtil.getString(getContext(), ResUtil.getStringId(activity, "mqaw_m_bind_third")));
        refreshBindState();
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching hides the title bar and clears the description set on attach.
        host.showTitleBar(false);
        host.setTitleDesc(View.GONE, "");
        super.onDetachedFromWindow();
    }

    /* 初始化视图 */
    private void initViews() {
        int orientation = getResources().getConfiguration().orientation;

        // 绑定邮箱设置
        bindEmailItem = (SuperTextView) findViewById(ResUtil.getId(activity, "mqaw_mc_bind_email_layout"));
        bindEmailItem.setOnClickListener(this);

        // 取消绑定邮箱设置
        unbindEmailItem = (SuperTextView) findViewById(ResUtil.getId(activity, "mqaw_mc_unbind_email_layout"));
        unbindEmailItem.setOnClickListener(this);

        // A registered third-party channel gets a row only if it has a bind interface and that
        // interface returns an item view; the row borrows the unbind email row's layout params.
        List<ThirdLoginWrapper> thirdLoginWrapperList = ThirdLoginManager.getInstance().getManagers();
        ViewGroup mChannelSdkGroup = (ViewGroup) findViewById(ResUtil.getId(activity, "mqaw_mc_acct_operation_layout"));

        for (ThirdLoginWrapper thirdLoginWrapper : thirdLoginWrapperList) {
            thirdLoginWrapper.getLoginView();
            ThirdBindAccountInter inter = thirdLoginWrapper.getBindAccountInter();
            if(inter != null){
                //第三方账号渠道全部展示
                SuperTextView superTextView = (SuperTextView)inter.getBindListItemView(activity);
                if(superTextView == null){
                    continue;
                }
                // This tag is the key that BindInfoLoader passes to findViewWithTag and that
                // onClick reads to identify the channel.
                superTextView.setTag(thirdLoginWrapper.getMainSub().getChannelPlatform());
                superTextView.setLeftString(inter.getItemName(activity));
                mChannelSdkGroup.addView(superTextView, unbindEmailItem.getLayoutParams());
                superTextView.setOnClickListener(this);
            }
        }

        // 判断有没有绑定过邮箱，绑定过不显示绑定邮箱，没有绑定过不显示解绑邮箱
        if (!(DeviceInfo2.getEmail(activity) == null || "".equals(DeviceInfo2.getEmail(activity))
                || DeviceInfo2.getEmail(activity).length() <= 5)) {
            bindEmailItem.setVisibility(View.GONE);
            unbindEmailItem.setVisibility(View.VISIBLE);
            String rightStr = DeviceInfo2.getEmail(activity);
            String emails[] = rightStr.split("@");
            int end = 4;
            if (emails.length > 1) {
                end = emails[1].length() + 1;
            }
            rightStr = StringMasker.mask(rightStr, 3, end);
            unbindEmailItem.setRightString(rightStr);
        } else {
            bindEmailItem.setVisibility(View.VISIBLE);
            unbindEmailItem.setVisibility(View.GONE);
            unbindEmailItem.setRightString("");
        }

        // The fetch runs in the background, and its results reach thirdAccounts and the row texts
        // only when onPostExecute runs.
        BindInfoLoader loadTask = new BindInfoLoader();
        loadTask.execute();
    }

    /**
     * Sends a bind (reqType 1) or unbind (reqType 2) request for the current user; without a
     * network connection it only shows a toast. Otherwise the task runs and the host's waiting
     * dialog is shown, then onPostExecute closes it. Code 0 replaces the current page with a
     * BindResultView, any other code shows a non-empty server message as a toast and a dialog, and
     * a null response shows a network error toast.
     */
    private void submitBinding(final int reqType, final String reqName, final int thirdType, final String token, final AccountInfo info) {
        final String phone = DeviceInfo2.getUserName(activity);
        String title = MessageUtil.getString(getContext(), ResUtil.getStringId(activity, "mqaw_bind_success_title"));
        // The title chosen here is what BindResultView shows on success.
        final String reqTitle = reqType == 2 ? MessageUtil.getString(getContext(), ResUtil.getStringId(activity, "mqaw_unbind_success_title")) : title;
        if (!ConnectionFactory.isNetworkConnected(getContext())) {
            host.showToastMsg(MessageUtil.getString(getContext(), ResUtil.getStringId(activity, "mqaw_no_netwrok_connected")));
            return;
        }

        callback = new AsyncTaskBase<ApiResponse>() {

            @Override
            public Activity getActivity() {
                return managementActivity;
            }

            @Override
            public BindResponse doInBackground() {
                // doInBackground returns a BindResponse, which is why onPostExecute can cast the
                // ApiResponse back to it.
                BindResponse response = ApiRequest.getInstance(getContext()).bindUnbindPhone(phone, reqName, token,
                        reqType, thirdType, info);
                return response;
            }

            @Override
            public void onPostExecute(ApiResponse response) {
                host.cancelWaitingDialog();
                if (null != response) {
                    final BindResponse bindResponse = (BindResponse) response;
                    if (bindResponse.code == 0) {

                        // Popping first means the result page replaces this page on the host's
                        // stack rather than sitting above it.
                        host.popViewFromStack();
                        host.pushViewToStack(
                                new BindResultView(getContext(), host, reqTitle, phone, reqName));
                    } else {
                        if (null != bindResponse.message && !"".equals(bindResponse.message)) {
                            host.showToastMsg(bindResponse.message);
                            final String mMessage = bindResponse.message;
                            final MessageDialog messageDialog = new MessageDialog(activity, mMessage);
                            messageDialog.getPositiveButton().setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    messageDialog.cancel();
                                }

                            });
                            messageDialog.show();
                        }
                    }
                } else {
                    host.showToastMsg(MessageUtil.getString(getContext(), ResUtil.getStringId(activity, "mqaw_netwrok_error")));
                }
            }

            @Override
            public void onCancelled() {

            }
        };
        callback.execute();
        host.showWaitingDialog();
    }

    /**
     * Fetches the list of linked third-party accounts in the background and applies it in the
     * result callback.
     */
    private class BindInfoLoader extends AsyncTaskBase<ThirdAccountListResult> {

        public BindInfoLoader() {
            super();
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public ThirdAccountListResult doInBackground() {
            return ApiRequest.getInstance(activity).getThirdInfo();
        }

        @Override
        public void onPostExecute(ThirdAccountListResult ret) {

            if (ret != null) {
                ArrayList<AccountInfo> accountInfos = ret.accountList;
                if(accountInfos != null){
                    for(AccountInfo info:accountInfos){
                        // A later entry with the same login type id replaces an earlier one in the
                        // map.
                        thirdAccounts.put(info.getLoginTypeId(), info);
                        LoginTypeEnum lte = LoginTypeEnum.valueOf(info.getLoginTypeId());
                        ViewGroup mChannelSdkGroup = (ViewGroup) findViewById(ResUtil.getId(activity, "mqaw_mc_acct_operation_layout"));
                        // Rows are found by the channel platform tag, so accounts whose channel
                        // has no row are stored but not shown.
                        SuperTextView superTextView = (SuperTextView) mChannelSdkGroup.findViewWithTag(lte.getChannelPlatform());
                        if(superTextView == null){
                            continue;
                        }
                        // An empty or missing name clears the row's right text.
                        superTextView.setRightString(!StringUtils.isEmpty(info.getName())?info.getName():"");
                    }
                }
            }
            WaitingLoadDialog.dismissLoadingDialog();
        }

        @Override
        public void onCancelled() {

        }

    }

    /**
     * 刷新邮箱绑定状态
     */
    private void refreshBindState() {
        // 判断有没有绑定过邮箱，绑定过不显示绑定邮箱，没有绑定过不显示解绑邮箱
        if (!(DeviceInfo2.getEmail(activity) == null || "".equals(DeviceInfo2.getEmail(activity))
                || DeviceInfo2.getEmail(activity).length() <= 5)) {
            // This runs on each attach, including after an email dialog reports action 0, so the
            // rows follow the stored email; the test and the masking match initViews.
            bindEmailItem.setVisibility(View.GONE);
            unbindEmailItem.setVisibility(View.VISIBLE);
            String rightStr = DeviceInfo2.getEmail(activity);
            String emails[] = rightStr.split("@");
            int end = 4;
            if (emails.length > 1) {
                end = emails[1].length() + 1;
            }
            rightStr = StringMasker.mask(rightStr, 3, end);
            unbindEmailItem.setRightString(rightStr);
        } else {
            bindEmailItem.setVisibility(View.VISIBLE);
            unbindEmailItem.setVisibility(View.GONE);
            unbindEmailItem.setRightString("");
        }
    }
}
