/*
 * Hosts the SDK's account-management pages in a single activity. The static launchers put a page
 * id and open-mode flags into the intent, onCreate copies them into cur_view_id and the static
 * flags, and initView builds the tab bar and shows the starting page. Pages live on vStack:
 * showViewById resets it to one fresh root page, pages push sub-pages through the PageHost
 * methods, and each push or back press swaps the top page into the single ScrollView. Back on the
 * last page finishes the activity. The bind launcher also leaves a static callback that the
 * bind-phone dialog path consumes once.
 */
package com.cyvalio.sdk.managementCenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvalio.sdk.IBindPhoneCallback;
import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.mui.dialog.WaitingLoadDialog;
import com.cyvalio.sdk.core.data.AppUrlUtils;
import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.facade.SdkManager2;
import com.cyvalio.sdk.core.page.BasePage;
import com.cyvalio.sdk.core.listener.AccountBindListener;
import com.cyvalio.sdk.core.page.PageHost;
import com.cyvalio.sdk.core.ui.AccountManageView;
import com.cyvalio.sdk.core.ui.GiftBagView;
import com.cyvalio.sdk.core.ui.GiftBagView2;
import com.cyvalio.sdk.core.ui.ManageView;
import com.cyvalio.sdk.core.ui.NoticeView;
import com.cyvalio.sdk.core.ui.PhoneBindDialog;
import com.cyvalio.sdk.core.ui.ThirdBindManageView;
import com.cyvalio.sdk.core.util.ManifestConfig;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.v2.skin.manager.base.BaseActivity;
import com.cyvalio.sdk.v2.widget.tabbar.EasyIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

//管理中心
public class ManagementCenterActivity extends BaseActivity implements View.OnClickListener, PageHost {
    //我的管理界面
    public static final int MY_MANAGEMENT_VIEW_ID = 1;
    /**
     * Page ids travel in the MC_VIEW_ID extra and are matched in showViewById. Ids with no case
     * there, such as CUSTOMER_SERVICES_VIEW_ID, only update cur_view_id and leave the shown page
     * unchanged.
     */
    public static final int GIFT_BAG_VIEW_ID = 2;
    public static final int HOT_GAMES_VIEW_ID = 3;
    public static final int BIND_PHONE_VIEW_ID = 4;
    public static final int BBS_VIEW_ID = 5;
    public static final int CUSTOMER_SERVICES_VIEW_ID = 6;
    public static final int ACTIVITY_GIFT_BAG_ID = 7;
    public static final int NOTICE_ID = 8;
    public static final int BIND_THIRD_VIEW_ID = 9;

    public static final String MC_VIEW_ID = "mc_view_id";
    public static final String MC_OPEN_FROM_BUTTON = "mc_open_source";
    public static final String MC_OPEN_FOR_BIND = "mc_open_for_bind";

    public EasyIndicator mEasyIndicator;

    private LinearLayout titleBar;
    private TextView titleDes;
    public LinearLayout titleSteps;
    private Button titleStep1;
    private Button titleStep2;

    private LinearLayout logoBar;

    private LinearLayout shadowLayout;

    private ScrollView content;
    /**
     * onCreate overwrites this default from the intent, and every showViewById call records the id
     * it was last asked for.
     */
    private int cur_view_id = MY_MANAGEMENT_VIEW_ID;
    private LinearLayout menu_items;

    /**
     * One layout instance, shared by every page added in updateContent, that fills the ScrollView.
     */
    private FrameLayout.LayoutParams ScrollViewLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public AsyncTask<?, ?, ?> async = null; //可能为null
    /**
     * The root page sits at the bottom and only the top page is attached to content.
     * pushViewToStack and onBackPressed guard it with this activity's monitor.
     */
    private Stack<BasePage> vStack = new Stack<>();
    private Dialog waitingDialog = null;

    public RelativeLayout backBt;

    public LinearLayout currentView;

    //是否从按钮打开
    public static boolean isOpenedFromButton = false;
    //是否为绑定手机打开
    public static boolean isOpenedForBindPhone = false;
    /**
     * Static, so it outlives the launching call and is shared by every instance.
     * openUserManagementCenterForBind sets it, and notifyBindResult clears it before invoking it.
     */
    public static IBindPhoneCallback bindCallback = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResUtil.getLayoutId(getBaseContext(), "mqaw_management_center_activity"));

        // From Android P on, sets fullscreen system UI flags and the short-edges cutout mode on
        // the window attributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        //处理传参
        if (getIntent() != null) {
            // Without an MC_VIEW_ID extra, the gift bag switch picks the start page: 1 opens the
            // gift bag page, anything else the account page. The static launchers always set the
            // extra.
            if (AppUrlUtils.getGiftBagSwitch(this) == 1) {
                cur_view_id = getIntent().getIntExtra(MC_VIEW_ID, GIFT_BAG_VIEW_ID);//打开指定的管理界面
            } else {
                cur_view_id = getIntent().getIntExtra(MC_VIEW_ID, MY_MANAGEMENT_VIEW_ID);
            }
            // Both flags are static, so each launch overwrites what an earlier one set, and a
            // missing extra reads as false.
            isOpenedFromButton = getIntent().getBooleanExtra(MC_OPEN_FROM_BUTTON, false);
            isOpenedForBindPhone = getIntent().getBooleanExtra(MC_OPEN_FOR_BIND, false);

            Logger.print_red("ManagementCenterActivity Opened with viewid="+cur_view_id+" isOpenedFromButton="+isOpenedFromButton+" isOpenedForBindPhone="+isOpenedForBindPhone);
        }

        // initView ends by showing cur_view_id, so the intent must be read first.
        initView();
    }

    public static void openUserManagementCenterFromButton(Context context) {
        Intent intent = new Intent(context, ManagementCenterActivity.class);
        // NEW_TASK lets a non-Activity context, such as an application context, start the
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ManagementCenterActivity.MC_VIEW_ID,ManagementCenterActivity.MY_MANAGEMENT_VIEW_ID);
        intent.putExtra(ManagementCenterActivity.MC_OPEN_FROM_BUTTON, true);
        context.startActivity(intent);
    }

    public static void openUserManagementCenterForBind(Context context, IBindPhoneCallback callback) {
        Intent intent = new Intent(context, ManagementCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ManagementCenterActivity.MC_VIEW_ID,ManagementCenterActivity.BIND_PHONE_VIEW_ID);
        intent.putExtra(ManagementCenterActivity.MC_OPEN_FOR_BIND, true);
        // Stored before starting, so the bind dialog that onCreate opens can report to it.
        bindCallback = callback;

        context.startActivity(intent);
    }

    public static void openBindThirdFromButton(Context context) {
        Intent intent = new Intent(context, ManagementCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ManagementCenterActivity.MC_VIEW_ID,ManagementCenterActivity.BIND_THIRD_VIEW_ID);
        intent.putExtra(ManagementCenterActivity.MC_OPEN_FROM_BUTTON, true);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initView(){

        // These strings serve both as tab labels and as the keys the click listener compares
        // against.
        final String myTitle = MessageUtil.getString(this, ResUtil.getStringId(this, "mqaw_m_title_my"));
        final String giftTitle = MessageUtil.getString(this, ResUtil.getStringId(this, "mqaw_m_gift_bag"));
        final String giftTitle2 = MessageUtil.getString(this, ResUtil.getStringId(this, "mqaw_m_title_gift_bag"));
        final String eventNoticeTitle = MessageUtil.getString(this, ResUtil.getStringId(this, "mqaw_m_title_notice"));

        mEasyIndicator = (EasyIndicator) findViewById(ResUtil.getId(getBaseContext(), "mqaw_title_indicator"));
        titleBar = (LinearLayout) findViewById(ResUtil.getId(getBaseContext(), "mqaw_title_bar"));
        titleDes = (TextView) findViewById(ResUtil.getId(getBaseContext(), "mqaw_title_desc"));
        titleSteps = (LinearLayout) findViewById(ResUtil.getId(getBaseContext(), "mqaw_title_steps"));
        titleStep1 = (Button) findViewById(ResUtil.getId(getBaseContext(), "mqaw_step1"));
        titleStep2 = (Button) findViewById(ResUtil.getId(getBaseContext(), "mqaw_step2"));
        shadowLayout = (LinearLayout) findViewById(ResUtil.getId(getBaseContext(), "mqaw_account_title_shadow"));
        menu_items = (LinearLayout) findViewById(ResUtil.getId(getBaseContext(), "mqaw_menu_items"));

        // The account tab is always first. The other three are added only when their switch equals
        // 1, and the two SdkConfig tabs are also skipped for one channel id. With only the gift
        // bag switch on, the tabs are [my, gift bag].
        List<String> titlesList = new ArrayList<>();
        titlesList.add(myTitle);
        if (AppUrlUtils.getGiftBagSwitch(this) == 1) {
            titlesList.add(giftTitle);
        }
        if (SdkConfig.activityGiftBagSwitch == 1 && !"11011".equals(ManifestConfig.getChannelId(this))) {
            titlesList.add(giftTitle2);
        }
        if (SdkConfig.noticeSwitch == 1 && !"11011".equals(ManifestConfig.getChannelId(this))) {
            titlesList.add(eventNoticeTitle);
        }

        backBt = (RelativeLayout) findViewById(ResUtil.getId(getBaseContext(), "mqaw_back"));
        backBt.setOnClickListener(this);

        content = (ScrollView) findViewById(ResUtil.getId(getBaseContext(), "mqaw_m_content"));

        String[] Titles = titlesList.toArray(new String[titlesList.size()]);
        mEasyIndicator.setTabTitles(Titles);

        // position is ignored and clicks are routed by title text in this order, so if two titles
        // resolved to the same string the earlier branch would win.
        mEasyIndicator.setOnTabClickListener(new EasyIndicator.onTabClickListener() {
            @Override
            public void onTabClick(String title, int position) {
                if (myTitle.equals(title)) {
                    showViewById(MY_MANAGEMENT_VIEW_ID);
                } else if (giftTitle.equals(title)) {
                    showViewById(GIFT_BAG_VIEW_ID);
                } else if (giftTitle2.equals(title)) {
                    showViewById(ACTIVITY_GIFT_BAG_ID);
                } else if (eventNoticeTitle.equals(title)) {
                    showViewById(NOTICE_ID);
                }
            }
        });

        showViewById(cur_view_id);
    }
    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        // Only the back button registers this listener here. The menu branches map view ids,
        // looked up by name, to page ids.
        if(id == ResUtil.getId(getBaseContext(), "mqaw_back")) {
            //返回按钮按下
            onBackPressed();
        }else if(id == ResUtil.getId(getBaseContext(), "mqaw_menu_acct")) {
            showViewById(MY_MANAGEMENT_VIEW_ID);
        }else if(id == ResUtil.getId(getBaseContext(), "mqaw_menu_serv")){
            showViewById(CUSTOMER_SERVICES_VIEW_ID);
        }else if(id == ResUtil.getId(getBaseContext(), "mqaw_menu_gift_bag")){
            showViewById(GIFT_BAG_VIEW_ID);
        }else if(id == ResUtil.getId(getBaseContext(), "mqaw_menu_activity_gift_bag")){
            showViewById(ACTIVITY_GIFT_BAG_ID);
        }else if(id == ResUtil.getId(getBaseContext(), "mqaw_menu_notice")){
            showViewById(NOTICE_ID);
        }
    }

    /**
     * Each known id throws away the whole stack and pushes a newly built root page, so switching
     * pages drops any sub-pages.
     */
    private void showViewById(int id){
        cur_view_id = id;
        switch(id) {
            case MY_MANAGEMENT_VIEW_ID:
                vStack.clear();
                pushViewToStack(new ManageView(this,this));
                break;
            case GIFT_BAG_VIEW_ID:
                vStack.clear();
                pushViewToStack(new GiftBagView2(this,this));
                break;
            case ACTIVITY_GIFT_BAG_ID:
                vStack.clear();
                pushViewToStack(new GiftBagView(this,this));
                break;
            case NOTICE_ID:
                vStack.clear();
                pushViewToStack(new NoticeView(this,this));
                break;
            case BIND_PHONE_VIEW_ID:
                vStack.clear();
                pushViewToStack(new AccountManageView(this, this));
                // The dialog opens after the account page is pushed, so a successful bind can
                // refresh that page through vStack.peek().
                showBindPhoneDialog();
                break;
            case BIND_THIRD_VIEW_ID:
                vStack.clear();
                pushViewToStack(new ThirdBindManageView(this, this));
                break;
        }
    }

    /**
     * Opened for binding: the bind-phone dialog over the account page. bindCallback hears once,
     * when the dialog closes, whether the phone got bound.
     */
    private void showBindPhoneDialog() {
        PhoneBindDialog dialog = new PhoneBindDialog(this, false, new AccountBindListener() {
            @Override
            public void onResult(int errCode, int flag) {
                if (errCode == 0 && vStack.size() > 0) {
                    // Re-attaching the account page refreshes its bind items.
                    updateContent(vStack.peek());
                }
                // Runs after the refresh. Because the callback is nulled here, this result takes
                // precedence over the false that a later dismiss would send.
                notifyBindResult(errCode == 0);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                notifyBindResult(false);
            }
        });
        dialog.show();
    }

    /**
     * Clears the static field before calling out, so a second call is a no-op. Example: a
     * successful bind delivers true, and a later dismiss finds null and does nothing.
     */
    private void notifyBindResult(boolean bound) {
        if (bindCallback != null) {
            IBindPhoneCallback callback = bindCallback;
            bindCallback = null;
            callback.onResult(bound);
        }
    }

    @Override
    public void setTitleDesc(int position, String title) {
        // The first argument is used as a View visibility constant (VISIBLE, INVISIBLE or GONE),
        // and a null title keeps the current text.
        titleDes.setVisibility(position);
        if (title != null)
            titleDes.setText(title);
    }

    @Override
    public void setTitleStep1Content(String v) {
        titleStep1.setText(v);
    }

    @Override
    public void setTitleStep2Content(String v) {
        titleStep2.setText(v);
    }

    public void showMenuItems(int position, int id) {
        // As in setTitleDesc, the first argument is applied as a visibility value.
        menu_items.setVisibility(position);
    }

    public void showShadowView(boolean position){
        if(position){
            // true applies the shadow drawable, and false replaces it with a solid opaque ARGB
            // color.
            shadowLayout.setBackgroundDrawable(getBaseContext().getResources().getDrawable(
                    ResUtil.getDrawableId(getBaseContext(), "mqaw_shadow")));
        }else{
            shadowLayout.setBackgroundColor(0xFFF5F4ED);
        }
    }

    @Override
    public void showLogoBar(int position) {
    }
    @Override
    public void showTitleBar(boolean position) {
        if(position) {
            if(titleBar != null)
                titleBar.setVisibility(View.VISIBLE);
        } else {
            if(titleBar != null)
                titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTitleSteps(int position,int id){
        // Visibility is always applied. id 1 selects step 1, id 2 selects step 2, and any other id
        // keeps the current selection.
        titleSteps.setVisibility(position);
        if(id == 1){
            titleStep1.setSelected(true);
            titleStep2.setSelected(false);
        }
        else if(id == 2){
            titleStep1.setSelected(false);
            titleStep2.setSelected(true);
        }
    }

    @Override
    public void showToastMsg(final String msg){
        // Going through runOnUiThread lets pages call this from background work. On the UI thread,
        // it runs immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ManagementCenterActivity.this,msg,Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void popViewFromStack() {
        // The size guard avoids EmptyStackException. Only the page is removed, so callers such as
        // onBackPressed must attach the new top themselves.
        if(vStack.size() > 0){
            vStack.pop();
        }
    }

    @Override
    public void popViewFromStackWithUpdatedContent(){
        // Delegates to back handling, so popping the last page also finishes the activity.
        onBackPressed();
    }

    @Override
    public synchronized void pushViewToStack(BasePage view) {
        vStack.push(view);

        updateContent(view);
    }

    @Override
    public void onBackPressed() {
        synchronized(this) {
            // With an empty stack, back presses are ignored and the activity stays open.
            if(vStack == null || vStack.isEmpty() || vStack.size() == 0) {
                return;
            }

            // Example: [ManageView, subpage] pops to [ManageView] and shows it. The next press
            // empties the stack and takes the else branch.
            popViewFromStack();
            if(vStack.size() > 0) {
                updateContent(vStack.peek());
            } else {//最后一页,正式返回
                // showDragonController2 runs only when the activity was not opened from a button,
                // and always before super finishes it.
                if(!isOpenedFromButton) {
                    SdkManager2.getInstance().showDragonController2(this);
                }
                super.onBackPressed();
            }
        }
    }

    @Override
    public void showWaitingDialog() {
        // Dismisses any earlier loading dialog first, so only one is shown.
        cancelWaitingDialog();
        waitingDialog = WaitingLoadDialog.getInstance(this);
        waitingDialog.setCanceledOnTouchOutside(false);  // 点击外部不可取消
        waitingDialog.setCancelable(true);				//返回键可取消
        waitingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // A back-key cancel toasts and marks the top page cancelled so it can drop its
                // pending result. With an empty stack, it does nothing.
                if(vStack.size() > 0){
                    showToastMsg(MessageUtil.getString(getBaseContext(), ResUtil.getStringId(getBaseContext(), "mqaw_operate_cancelled")));
                    vStack.peek().setCancelled(true);
                }
            }
        });
        waitingDialog.show();
    }

    @Override
    public void cancelWaitingDialog() {
        WaitingLoadDialog.dismissLoadingDialog();
    }

    /**
     * 将某个view显示在content上面
     * @param pageContentView
     */
    public void updateContent(View pageContentView) {
        // removeAllViews is required because a ScrollView holds one child and throws if a second
        // is added. It also detaches the previous page so that page can be re-added later.
        content.setVisibility(View.VISIBLE);
        content.removeAllViews();
        content.addView(pageContentView, ScrollViewLayoutParams);
    }

    @Override
    public void pushDialogToStack(Dialog dialog) {
    }

    @Override
    public void popDialogFromStack() {
    }
}
