/*
 * A page that changes an account password inside a PageHost, with username, old, new and confirm
 * fields plus submit and cancel buttons. Clicks on submit are limited to one every 2000 ms and
 * lead to submitForm. submitForm validates the trimmed input through InputValidator and then runs
 * a background request while the host shows a waiting dialog. On success the saved login record
 * gets the new password and the page pops itself from the host's stack. Attaching and detaching
 * the page show and hide the host's title bar, and cancelRequest stops the pending task.
 */
package com.cyvalio.sdk.core.ui;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.core.accountlogin.ImageFocusListener;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.login.AccountStore;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.login.InputValidator;
import com.cyvalio.sdk.core.login.LoginState;
import com.cyvalio.sdk.core.page.BasePage;
import com.cyvalio.sdk.core.page.PageHost;
import com.cyvalio.sdk.core.response.ExtraDataResult;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.managementCenter.ManagementCenterActivity;

public class ModifyPasswordView extends BasePage {
	public EditText usernameEdit;
	public EditText oldPasswordEdit;
	public EditText newPasswordEdit;
	public EditText confirmPasswordEdit;
	public Button submitButton;
	public Button cancelButton;
	public ImageView eyeIcon;
	public ImageView userIcon; // 用户图标
	public ImageView oldPasswordIcon;
	public ImageView newPasswordIcon;
	public ImageView confirmPasswordIcon;

	public String username = "";
	public AsyncTaskBase<ExtraDataResult> callback;

	public Context context;
	/**
	 * Stays null unless the host is a ManagementCenterActivity; the request task returns it from
	 * getActivity.
	 */
	public Activity activity = null;
	/**
	 * As used in initViews, false locks the username field and true leaves it editable.
	 */
	public boolean passwordVisible = false;// 为 false 时用户名不可编辑
	/**
	 * Updated only when a submit click is accepted, so ignored clicks do not push the window
	 * forward.
	 */
	public long lastClickTime = 0; // 上次点击提交按钮的时间
	public PageHost viewHost;
	public AccountStore accountStore;

	public ModifyPasswordView(Context context, PageHost viewHost, String userName,boolean passwordVisible) {
		super(context, ResUtil.getLayoutId(context, "mqaw_modify_password_view"));
		this.context = context;
		this.viewHost = viewHost;
		if( viewHost instanceof ManagementCenterActivity) {
			this.activity =((ManagementCenterActivity)viewHost);
		}
		this.username = userName;
		this.passwordVisible = passwordVisible;
		accountStore = new AccountStore(getContext());
		initViews();
	}

	/**
	 * These static accessors let the anonymous eye listener and request task reach this page's
	 * fields.
	 */
	public static ImageView getEyeIcon(ModifyPasswordView view) {
		return view.eyeIcon;
	}

	public static EditText getNewPasswordEdit(ModifyPasswordView view) {
		return view.newPasswordEdit;
	}

	public static PageHost getViewHost(ModifyPasswordView view) {
		return view.viewHost;
	}

	@Override
	public void onAttachedToWindow() {
		// 控制标题栏显示
		viewHost.showTitleBar(true);
		// The title is set on attach and cleared on detach, so the host's bar does not keep this
		// page's title after the page is removed.
		viewHost.setTitleDesc(View.VISIBLE, MessageUtil.getString(getContext(),
				 ResUtil.getStringId(context, "mqaw_modify_password_title")));
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		// 控制标题栏显示
		viewHost.showTitleBar(false);
		viewHost.setTitleDesc(View.GONE, "");
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		long currentTime = System.currentTimeMillis();
		// For example, with lastClickTime 0, a click at 10000 ms submits; a click at 11500 is
		// ignored (1500 ms gap); a click at 12001 submits again.
		if (viewId == ResUtil.getId(context, "mqaw_modify_submit_bt")) {
			// 防止重复点击事件触发
			if (currentTime - lastClickTime > 2000) {
				// 更新时间戳
				lastClickTime = currentTime;
				// 当前时间与上次点击的时间差大于规定的间隔时间才会执行点击的事件
				submitForm();
			}
		}else if (viewId == ResUtil.getId(context, "mqaw_modify_cancel_bt")) {
			// Cancel pops the page without sending any request.
			viewHost.popViewFromStackWithUpdatedContent();
		}
	}

	/**
	 * 初始化控件
	 */
	public final void initViews() {
		// 账号
		userIcon = (ImageView) findViewById(ResUtil.getId(context, "mqaw_modify_user_img"));
		usernameEdit = (EditText) findViewById(ResUtil.getId(context, "mqaw_modify_username"));
		usernameEdit.setText(username);
		// Each field gets an ImageFocusListener bound to its icon. IME_FLAG_NO_EXTRACT_UI keeps
		// the keyboard from opening its full-screen extract editor.
		usernameEdit.setOnFocusChangeListener(new ImageFocusListener(userIcon));
		usernameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// When the username is locked, its icon is also marked selected.
		if (!passwordVisible){
			usernameEdit.setEnabled(false);
			userIcon.setSelected(true);
		}
		// 旧密码
		oldPasswordIcon = (ImageView) findViewById(ResUtil.getId(context, "mqaw_modify_pass1_img"));
		oldPasswordEdit = (EditText) findViewById(ResUtil.getId(context, "mqaw_modify_old_password_et"));
		oldPasswordEdit.setOnFocusChangeListener(new ImageFocusListener(oldPasswordIcon));
		oldPasswordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// 新密码
		newPasswordIcon = (ImageView) findViewById(ResUtil.getId(context, "mqaw_modify_pass2_img"));
		newPasswordEdit = (EditText) findViewById(ResUtil.getId(context, "mqaw_modify_new_password_et"));
		newPasswordEdit.setOnFocusChangeListener(new ImageFocusListener(newPasswordIcon));
		newPasswordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// 显示密码
		eyeIcon = (ImageView) findViewById(ResUtil.getId(context, "mqaw_modify_eye_img"));
		// The eye's selected state doubles as its toggle flag, so the page starts with the new
		// password masked and the eye-off image.
		eyeIcon.setSelected(false);
		eyeIcon.setBackgroundResource(ResUtil.getDrawableId(context, "mqaw_eye_off"));
		eyeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getEyeIcon(ModifyPasswordView.this).isSelected()) {
					getEyeIcon(ModifyPasswordView.this).setSelected(false);
					getEyeIcon(ModifyPasswordView.this).setBackgroundResource(
							ResUtil.getDrawableId(context, "mqaw_eye_off"));
					// Only the new-password field changes input type; the old and confirm fields
					// stay masked.
					getNewPasswordEdit(ModifyPasswordView.this).setInputType(InputType.TYPE_CLASS_TEXT |
							InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					getEyeIcon(ModifyPasswordView.this).setSelected(true);
					getEyeIcon(ModifyPasswordView.this).setBackgroundResource(
							ResUtil.getDrawableId(context, "mqaw_eye_on"));
					getNewPasswordEdit(ModifyPasswordView.this).setInputType(
							InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});
		// 确认密码
		confirmPasswordIcon = (ImageView) findViewById(ResUtil.getId(context, "mqaw_modify_pass3_img"));
		confirmPasswordEdit = (EditText) findViewById(ResUtil.getId(context, "mqaw_modify_confirm_password_et"));
		confirmPasswordEdit.setOnFocusChangeListener(new ImageFocusListener(confirmPasswordIcon));
		confirmPasswordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// 确认按钮
		submitButton = (Button) findViewById(ResUtil.getId(context, "mqaw_modify_submit_bt"));
		submitButton.setOnClickListener(this);
		// 取消按钮
		cancelButton = (Button) findViewById(ResUtil.getId(context, "mqaw_modify_cancel_bt"));
		cancelButton.setOnClickListener(this);
	}

	public final void submitForm() {
		// 获取输入框内容
		String username = usernameEdit.getText().toString().trim(); // 用户名
		String oldPassword = oldPasswordEdit.getText().toString().trim(); // 原密码
		String newPassword = newPasswordEdit.getText().toString().trim(); // 新密码
		String confirmPassword = confirmPasswordEdit.getText().toString().trim(); // 确认密码
		// 验证用户名
		String usernameValidation = InputValidator.validateSdkLogin(LoginTypeEnum.SDK, username, getContext(), null);
		if (!usernameValidation.equals(InputValidator.SUCCESS)) {
			viewHost.showToastMsg(usernameValidation);
			return;
		}
		// 验证旧密码
		String oldPasswordValidation = InputValidator.validatePassword(LoginTypeEnum.SDK, oldPassword, getContext());
		if (!oldPasswordValidation.equals(InputValidator.SUCCESS)) {
			viewHost.showToastMsg(oldPasswordValidation);
			return;
		}
		// 验证新密码
		String newPasswordValidation = InputValidator.validatePassword(LoginTypeEnum.SDK, newPassword, getContext());
		if (!newPasswordValidation.equals(InputValidator.SUCCESS)) {
			viewHost.showToastMsg( newPasswordValidation);
			return;
		}
		// 验证新密码与确认密码是否一致
		if (!newPassword.equals(confirmPassword)) {
			viewHost.showToastMsg(MessageUtil.getString(getContext(),
					ResUtil.getStringId(context, "mqaw_password_match_error")));
			return;
		}
		// 发起修改密码请求
		(callback = new AsyncTaskBase<ExtraDataResult>() {
			@Override
			public Activity getActivity() {
				return activity;
			}

			// 修改密码
			@Override
			public ExtraDataResult doInBackground() {
				return ApiRequest.getInstance(getContext()).modifyPassword(username,oldPassword, newPassword);
			}

			@Override
			public void onCancelled() {
			}

			@Override
			public void onPostExecute(ExtraDataResult result) {
				// The waiting dialog is closed before handling any outcome.
				getViewHost(ModifyPasswordView.this).cancelWaitingDialog();
				if (result != null) {
					if (result.code == 0) {
						// 更新本地保存的密码为密码修改的密码
						AccountStore.LoginRecord info = new AccountStore.LoginRecord();
						// The record uses the trimmed username and new password, with the token
						// and user id read from DeviceInfo2.
						info.loginType = 1;
						info.account = username;
						info.password = newPassword;
						info.token = DeviceInfo2.getToken(context);
						info.appId = DeviceInfo2.getUserId(context);
						info.state = LoginState.defaultState;
						info.timestamp = System.currentTimeMillis();
						if (accountStore.hasRecord(info)) {
							accountStore.updateRecord(info);
						} else {
							accountStore.saveRecord(info);
						}
						getViewHost(ModifyPasswordView.this).showToastMsg(MessageUtil.getString(getContext(),
								ResUtil.getStringId(context, "mqaw_modify_password_ok")));
						// After a successful change the page shows a confirmation and leaves the
						// host's stack.
						getViewHost(ModifyPasswordView.this).popViewFromStackWithUpdatedContent();
					} else {
						// 如果密码修改失败
						String retMsg = result.message;
						// A failure code with a null or empty message produces no toast.
						if (retMsg != null && !"".equals(retMsg)) {
							getViewHost(ModifyPasswordView.this).showToastMsg(result.message);
						}
					}
				} else {
					// 如果密码修改失败
					getViewHost(ModifyPasswordView.this).showToastMsg( MessageUtil.getString(getContext(),
							ResUtil.getStringId(context, "mqaw_netwrok_error")));
				}
			}
		}).execute();
		// 显示加载指示器
		viewHost.showWaitingDialog();
	}

	@Override
	public void cancelRequest(boolean isUserCancel) {
		// The task is cancelled only if one was ever started, but the waiting dialog is closed in
		// every case.
		if (callback != null) { callback.cancel(isUserCancel); }

		// 取消加载指示器
		viewHost.cancelWaitingDialog();
	}
}
