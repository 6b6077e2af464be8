/*
 * Builds the account management page shown inside a ManagementCenterActivity host. Each menu row
 * leads to a sub-page pushed on the host's stack, a dialog, or a promotion. initViews runs once
 * from the constructor: it looks up the rows, makes this page their click listener, and hides rows
 * according to SdkConfig, the manifest project id and whether AppState holds game-center data with
 * an image URL. Each attach shows the title bar and binds a badge to every visible row whose
 * ConfigStore entry has status "1". Opening the coupon or game-center entry hides its badge and
 * clears the stored entry, so the next attach does not rebuild that badge.
 */
package com.cyvalio.sdk.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.collection.LruCache;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.types.PageTarget;
import com.cyvalio.sdk.core.types.Region;
import com.cyvalio.sdk.core.listener.AccountBindListener;
import com.cyvalio.sdk.core.facade.SdkManager2;
import com.cyvalio.sdk.core.verify.BindInfo;
import com.cyvalio.sdk.core.verify.H5GameCenterInfo;
import com.cyvalio.sdk.core.page.BasePage;
import com.cyvalio.sdk.core.page.PageHost;
import com.cyvalio.sdk.core.promotion.PromotionManager;
import com.cyvalio.sdk.core.activity.AppState;
import com.cyvalio.sdk.core.activity.ConfigStore;
import com.cyvalio.sdk.core.activity.ImageLoader;
import com.cyvalio.sdk.core.util.ManifestConfig;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.managementCenter.ManagementCenterActivity;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.DialogAction;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.MaterialDialog;
import com.cyvalio.sdk.v2.widget.textview.badge.BadgeView;
import com.cyvalio.sdk.v2.widget.textview.supertextview.SuperTextView;

/**
 * 管理中心
 *
 */
public class ManageView extends BasePage {
	/**
	 * Set from the host by a cast in the constructor, so a host of any other type fails there with
	 * ClassCastException. Attach and detach call its title-bar and menu methods.
	 */
	public ManagementCenterActivity activity = null;
	public ModifyPasswordDialog unbindDialog = null;
	public PhoneBindDialog settingDialog = null;
	public UnbindPhoneDialog confirmDialog = null;
	
	public CustomerServiceDialog stackHost = null;
	
	// 显示栏
	public SuperTextView accountItem;
	public SuperTextView customerServiceItem;
	public SuperTextView settingItem;
	public SuperTextView switchItem;
	public SuperTextView mbagItem;
	public SuperTextView thirdBindItem;
	public ImageView gameCenterImage;
	/**
	 * Assigned only in onAttachedToWindow when the game-center entry is flagged, otherwise null.
	 * The image click handler checks for null before hiding it.
	 */
	public BadgeView gameCenterBadge;
	/**
	 * Assigned only when the coupon entry is flagged on attach. onClick checks it before clearing
	 * the stored entry.
	 */
	public BadgeView couponBadge;

	public BadgeView phoneBadge;
	public BadgeView customerServiceBadge;
	public BadgeView thirdBindBadge;
	public LruCache<String, Bitmap> bitmapCache;
	public Activity context;
	public PageHost host;
	public RelativeLayout rootLayout;
	public Button actionButton;
	/**
	 * The superclass inflates the layout looked up by name, so initViews can find its rows.
	 * initViews must come last because it reads context, which is assigned just before it.
	 */
	public ManageView(Activity context, PageHost host) {
		super(context, ResUtil.getLayoutId(context, "mqaw_mc_my_manage_view"));
		this.context = context;
		this.host = host;
		this.activity = (ManagementCenterActivity)host;
		// Because sizeOf reports each bitmap's byte count, the limit of 100 is measured in bytes,
		// not in entries.
		bitmapCache = new LruCache<String, Bitmap>(100) {
			@Override
			public int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		initViews();
	}
	
	
	@Override
	public void onAttachedToWindow() {
		activity.showTitleBar(true);
		activity.showMenuItems(View.VISIBLE, 1);

		// A badge is added only when initViews made the image visible and the stored entry's
		// status is exactly "1". A null entry or any other status leaves no badge.
		BindInfo bindInfo = ConfigStore.getInstance().loadItem(PageTarget.GAME_CENTER.getValue());
		if(gameCenterImage.getVisibility() == View.VISIBLE && bindInfo != null && !StringUtils.isEmpty(bindInfo.status) && "1".equals(bindInfo.status)) {
			// A new BadgeView is built on each qualifying attach, and this field is overwritten
			// with it.
			gameCenterBadge	= new BadgeView(context);
			gameCenterBadge.bindTarget(gameCenterImage)
			.setBadgeGravity(Gravity.END|Gravity.TOP)
			.setBadgeText("new");
		}

		BindInfo couponInfo = ConfigStore.getInstance().loadItem(PageTarget.COUPON.getValue());
		if(mbagItem.getVisibility() == View.VISIBLE && couponInfo != null && !StringUtils.isEmpty(couponInfo.status) && "1".equals(couponInfo.status)) {
			couponBadge	= new BadgeView(context);
			// Row badges get empty text, padding and a horizontal offset, and sit at the end of
			// the row, centred vertically, unlike the game-center badge, which sits at the top
			// end.
			couponBadge.setBadgePadding(5,true);
			couponBadge.setGravityOffset(10, 0, true);
			couponBadge.bindTarget(mbagItem)
					.setBadgeGravity(Gravity.END|Gravity.CENTER_VERTICAL)
					.setBadgeText("");
		}

		BindInfo phoneInfo = ConfigStore.getInstance().loadItem(PageTarget.PHONE.getValue());
		if(accountItem.getVisibility() == View.VISIBLE && phoneInfo != null && !StringUtils.isEmpty(phoneInfo.status) && "1".equals(phoneInfo.status)) {
			phoneBadge	= new BadgeView(context);
			phoneBadge.setBadgePadding(5,true);
			phoneBadge.setGravityOffset(10, 0, true);
			phoneBadge.bindTarget(accountItem)
					.setBadgeGravity(Gravity.END|Gravity.CENTER_VERTICAL)
					.setBadgeText("");
		}

		BindInfo thirdBindInfo = ConfigStore.getInstance().loadItem(PageTarget.THIRD_BIND.getValue());
		if(thirdBindItem.getVisibility() == View.VISIBLE && thirdBindInfo != null && !StringUtils.isEmpty(thirdBindInfo.status) && "1".equals(thirdBindInfo.status)) {
			thirdBindBadge	= new BadgeView(context);
			thirdBindBadge.setBadgePadding(5,true);
			thirdBindBadge.setGravityOffset(10, 0, true);
			thirdBindBadge.bindTarget(thirdBindItem)
					.setBadgeGravity(Gravity.END|Gravity.CENTER_VERTICAL)
					.setBadgeText("");
		}

		BindInfo customerServiceInfo = ConfigStore.getInstance().loadItem(PageTarget.CUSTOMER_SERVICE.getValue());
		if(customerServiceItem.getVisibility() == View.VISIBLE && customerServiceInfo != null && !StringUtils.isEmpty(customerServiceInfo.status) && "1".equals(customerServiceInfo.status)) {
			customerServiceBadge	= new BadgeView(context);
			customerServiceBadge.setBadgePadding(5,true);
			customerServiceBadge.setGravityOffset(10, 0, true);
			customerServiceBadge.bindTarget(customerServiceItem)
					.setBadgeGravity(Gravity.END|Gravity.CENTER_VERTICAL)
					.setBadgeText("");
		}

		super.onAttachedToWindow();
	}


	@Override
	public void onClick(View v) {
		// Ids are resolved by name through ResUtil on every click, and each branch compares
		// against the id it looked up.
		int id = v.getId();
		if (id == ResUtil.getId(context, "mqaw_mc_user_account_layout")) {
			host.pushViewToStack(new AccountManageView(context,host));

		} else if (id == ResUtil.getId(context,"mqaw_mc_unbind_layout") || id == ResUtil.getId(context,"mqaw_mc_unbind_go")) {

			// On a result of type 0, the attach logic runs again to refresh the title bar and
			// badges. Other types are ignored, and the successful value is not read.
			AccountBindListener listener = new AccountBindListener() {
				@Override
				public void onResult(int type, int successful) {
					if(type == 0){
						onAttachedToWindow();
					}
				}
			};

			// The dialog is created on the first click and then reused, so it keeps the listener
			// from that first click.
			if(confirmDialog==null){
				confirmDialog = new UnbindPhoneDialog(context,listener);
			}
			confirmDialog.show();
		} else if (id == ResUtil.getId(context,"mqaw_mc_mbag_layout") || id == ResUtil.getId(context,"mqaw_mc_mbag_go")) {
			// Clearing the coupon entry means the next attach finds no status and builds no coupon
			// badge. If no badge was built, the store is left untouched.
			if(couponBadge != null) {
				couponBadge.hide(true);
				ConfigStore.getInstance().clearItem(PageTarget.COUPON.getValue());
			}
			host.pushViewToStack(new WalletView(context,host));

		} else if (id == ResUtil.getId(context,"mqaw_mc_customer_service_layout") || id == ResUtil.getId(context,"mqaw_float_services_nonlogo")) {
			// Customer service is handled by PromotionManager with the argument 2, not by a pushed
			// page.
			PromotionManager.getInstance().showPromotion(context,2);

		}else if (id == ResUtil.getId(context,"mqaw_mc_third_bind_layout")) {

			host.pushViewToStack(new ThirdBindManageView(context,host));

		}else if (id == ResUtil.getId(context,"mqaw_mc_setting_layout")) {
			new SettingDialog(context).show();

		}else if (id == ResUtil.getId(context,"mqaw_mc_switch_layout")) {
			// Strings are looked up by key through MessageUtil. The content is parsed as HTML so
			// that any markup in the message is rendered.
			String content = MessageUtil.getString(context, "R.string.mqaw_exit_account_message");
			String confirm = MessageUtil.getString(context, "R.string.mqaw_confirm");
			String cancel = MessageUtil.getString(context, "R.string.mqaw_cancel");
			Spanned spanned = Html.fromHtml(content);
			new MaterialDialog.Builder(context)
					.content(spanned)
					.positiveText(confirm)
					.negativeText(cancel)
					.onPositive(new MaterialDialog.SingleButtonCallback(){
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							// The activity is finished only while it is still alive. isDestroyed
							// exists only from API 17 (JELLY_BEAN_MR1), so on older versions only
							// isFinishing is checked.
							if (context != null
									&& !context.isFinishing()
									&& (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !context.isDestroyed())) {
								context.finish();
								// Logout runs after finish and uses the activity held by
								// SdkManager2, not this page's context. It is skipped when no
								// activity is held.
								if (SdkManager2.getInstance().getActivity() != null) {
									SdkManager2.getInstance().logout(SdkManager2.getInstance().getActivity());
								}
							}
						}
					})
					.show();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		activity.showTitleBar(false);
		activity.showMenuItems(View.GONE, View.VISIBLE);
		super.onDetachedFromWindow();
	}


	/**
	 * The rows are cast to SuperTextView and the game-center view to ImageView, so the layout must
	 * declare those types under these names.
	 */
	public final void initViews() {

		accountItem			= (SuperTextView) findViewById(ResUtil.getId(context,"mqaw_mc_user_account_layout"));
		mbagItem		= (SuperTextView) findViewById(ResUtil.getId(context,"mqaw_mc_mbag_layout"));
		customerServiceItem		= (SuperTextView) findViewById(ResUtil.getId(context,"mqaw_mc_customer_service_layout"));
		settingItem		= (SuperTextView) findViewById(ResUtil.getId(context,"mqaw_mc_setting_layout"));
		switchItem		        = (SuperTextView) findViewById(ResUtil.getId(context,"mqaw_mc_switch_layout"));
		thirdBindItem		        = (SuperTextView) findViewById(ResUtil.getId(context,"mqaw_mc_third_bind_layout"));
		gameCenterImage		        = (ImageView) findViewById(ResUtil.getId(context,"mqaw_mc_acct_game_center_img"));

		accountItem.setOnClickListener(this);
		customerServiceItem.setOnClickListener(this);
		settingItem.setOnClickListener(this);
		mbagItem.setOnClickListener(this);
		thirdBindItem.setOnClickListener(this);

		// The wallet row is shown only when SdkConfig.statusCode is 1.
		if(SdkConfig.statusCode == 1) {
			mbagItem.setVisibility(View.VISIBLE);
		}else {
			mbagItem.setVisibility(View.GONE);
		}
        switchItem.setOnClickListener(this);

		// The third-party binding row is hidden for the INLAND region. Other regions keep the
		// layout's visibility.
		if(SdkConfig.region.equals(Region.INLAND)) {
			thirdBindItem.setVisibility(View.GONE);
		}

		// For this project id from the manifest, the wallet and customer-service rows are hidden,
		// overriding the statusCode choice above.
		if("11011".equals(ManifestConfig.getProjectId(context))){
			mbagItem.setVisibility(View.GONE);
			customerServiceItem.setVisibility(View.GONE);
			customerServiceItem.setVisibility(View.GONE);
		}

		// The outer try also covers the cast. If AppState holds something that is not an
		// H5GameCenterInfo, the exception is printed and the image keeps its layout visibility.
		try {
			Object o = AppState.getInstance().get("h5GameCenter");
			final H5GameCenterInfo info = (H5GameCenterInfo)o;
			// The image is shown only for game-center data with a non-empty imageUrl. Otherwise it
			// is hidden, which also keeps onAttachedToWindow from badging it.
			if (o != null  && !StringUtils.isEmpty(info.imageUrl)) {
				try {

					ImageLoader.getInstance().load(gameCenterImage,info.imageUrl);
					gameCenterImage.setVisibility(View.VISIBLE);
					// linkUrl is captured once here, so later changes in AppState do not reach the
					// click handler.
					final String linkUrl = info.linkUrl;

					gameCenterImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// Hiding the badge and clearing the stored GAME_CENTER entry keep the
							// badge from returning on the next attach.
							if(gameCenterBadge != null) {
								gameCenterBadge.hide(false);
								ConfigStore.getInstance().clearItem(PageTarget.GAME_CENTER.getValue());
							}

							// 仅打开 http/https 链接
							if (!StringUtils.isEmpty(linkUrl) && (linkUrl.startsWith("http") || linkUrl.startsWith("https"))) {
								try {
									Uri uri = Uri.parse(linkUrl);
									// The URL is handed to the system as an ACTION_VIEW intent. A
									// failure to start it, such as no app to handle it, is caught
									// and printed.
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									context.startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				gameCenterImage.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
