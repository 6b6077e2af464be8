/*
 * Unity activity that passes game calls to SdkManager and reports SDK events back to Unity.
 * onCreate stores the activity in a static field for GetInstance and calls init, which starts the
 * SDK and registers the login and logout listeners. The public request methods for login, logout,
 * pay, role reports, events and exit each build the SDK's entity objects and forward them. Results
 * reach Unity through SendMessage, which joins a method name and a payload with a semicolon and
 * posts the string to the OnSdkMessage handler of the zSDKManager GameObject.
 */
package com.cyvalio.sdk.test;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cyvalio.sdk.SdkManager;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RealNameInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.entity.UserInfo;
import com.cyvalio.sdk.listener.InitSdkListener;
import com.cyvalio.sdk.listener.LoginListener;
import com.cyvalio.sdk.listener.LogoutListener;
import com.cyvalio.sdk.listener.PayResultListener;
import com.cyvalio.sdk.listener.RealNameInfoListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity
{
	public static final String CALLBACK_GAMEOBJECT_NAME = "zSDKManager";
	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Set in onCreate and never cleared, so GetInstance returns null before the first onCreate and
	 * the most recently created activity afterwards.
	 */
	private static MainActivity instance;

	public static MainActivity GetInstance() {
		return instance;
	}

	public void SendMessage(String methodName, String message) {
		ToastToy("SendMessage: " + methodName + " 第二个参数： " + message);
		// Unity receives one string; for example, methodName LoginSuccess and a JSON payload
		// arrive as "LoginSuccess;{...}".
		UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, "OnSdkMessage", methodName + ";" +message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// instance is assigned before init, so GetInstance already works while the SDK is being
		// initialised.
		instance = this;
		init();
	}

	public void init()
	{
		// The init listener only raises local messages. The login and logout listeners registered
		// next are the ones that notify Unity.
		SdkManager.getInstance().init(this, new InitSdkListener() {

			@Override
			public void onSuccess() {
				ToastToy("示例sdk初始化成功");
			}

			@Override
			public void onFailed(String message) {
				ToastToy("示例sdk初始化失败");

			}
		});

		//登录回调
		SdkManager.getInstance().setLoginListener(new LoginListener() {

			@Override
			public void onSuccess(UserInfo userInfo) {

				ToastToy("Demo: [" + userInfo.userName + "] 登录成功 [" + userInfo.userId + "]");
				// The payload carries a fixed age of 20 plus the SDK user id and token. If a put
				// fails, the error is printed and the payload is sent with whatever fields were
				// already added.
				JSONObject jsonObject = new JSONObject();

				try {
					jsonObject.put("age", 20);
					jsonObject.put("uid", userInfo.userId);
					jsonObject.put("token", userInfo.token);


				} catch (JSONException e) {
					e.printStackTrace();
				}

				//发送Unity 消息回调
				SendMessage("LoginSuccess",jsonObject.toString());

				//实名认证
				SdkManager.getInstance().realNameInfo(MainActivity.this, new RealNameInfoListener() {
					@Override
					public void onSuccess(RealNameInfo realNameInfo) {

						ToastToy("Demo: [ 实名信息 [" + realNameInfo.toString() + "]");

					}

					// A failed real-name query triggers a new login; a successful login runs this
					// listener again and repeats the query.
					@Override
					public void onFailed(String s) {
						//会自动调用一次登录
						SdkManager.getInstance().login(MainActivity.this, false);
					}
				});
			}

			// Login failure is not reported to Unity.
			@Override
			public void onFailed(String message) {

			}
		});

		//退出登录
		SdkManager.getInstance().setLogoutListener(new LogoutListener() {
			// Unity receives SwicthLogOut with payload 1 on success and 0 on failure, for example
			// "SwicthLogOut;1".
			@Override
			public void onSuccess() {
				//发送Unity 消息回调
				SendMessage("SwicthLogOut","1");
				ToastToy("登出成功 ");
			}

			@Override
			public void onFailed(String s) {
				//发送Unity 消息回调
				SendMessage("SwicthLogOut","0");
				ToastToy("登出失败 ");
			}
		});


	}

	/**
	 * 介绍：游戏登录时调用
	 */
	public void reqLogin() {
		Log.d(TAG, "reqLogin");
		// login gets false as its second argument both here and in the retry after a failed
		// real-name query.
		SdkManager.getInstance().login(this, false);
	}

	/**
	 * 介绍：游戏切换账号时调用
	 */
	public void reqLogOut(){
		Log.d(TAG, "reqLogOut");
		SdkManager.getInstance().logout(this);
	}

	/**
	 * 介绍：游戏拉起支付时
	 */
	public void ReqPay(String amount, String goodsID, String cpOrder, String goodsName,
					   String callBackInfo, String cpPayToken, String serverID, String gameRoleID,
					   String gameRoleName, String gameRoleLevel) {

		ToastToy("price: " + amount + " productId： " +  goodsID+ "orderId: " +  cpOrder+ " remarkName: " +  goodsName +"url: " + callBackInfo);

		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setGoodsID(goodsID);
		orderInfo.setGoodsName(goodsName);
		// amount must parse as a float; for example, "6.00" becomes 6.0. A null or non-numeric
		// amount throws before any SDK call is made.
		orderInfo.setAmount(Float.parseFloat(amount));
		orderInfo.setCount(1);
		orderInfo.setCpOrderID(cpOrder);
		orderInfo.setCallBackInfo(goodsID);
		
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setServerID(serverID);
		// The server name is filled with serverID as well, and the VIP level is fixed at "0";
		// every order is for one unit.
		roleInfo.setServerName(serverID);
		roleInfo.setGameRoleName(gameRoleName);
		roleInfo.setGameRoleID(gameRoleID);
		roleInfo.setGameRoleLevel(gameRoleLevel);
		roleInfo.setVipLevel("0");

		// Both pay callbacks are empty, so payment results are not forwarded to Unity.
		SdkManager.getInstance().pay(this, orderInfo, roleInfo, new PayResultListener() {
			@Override
			public void onFailed(String message) {

			}

			@Override
			public void onSuccess(String message) {

			}
		});

	}

	/**
	 * 角色创建成功时调用
	 */
	public void CreateRole(String gameRoleID, String gameRoleName, String gameRoleLevel, String serverID, String param5, String param6) {
		// CreateRole, EnterGame and LevelUp build the same RoleInfo and differ only in the tag
		// passed to setGameRoleInfo: createrole, enterServer or levelup. param5 and param6 are
		// ignored.
		ToastToy("CreateRole: " + gameRoleLevel);
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setServerID(serverID);
		roleInfo.setServerName(serverID);
		roleInfo.setGameRoleName(gameRoleName);
		roleInfo.setGameRoleID(gameRoleID);
		roleInfo.setGameRoleLevel(gameRoleLevel);
		roleInfo.setVipLevel("0");
		SdkManager.getInstance().setGameRoleInfo(this,roleInfo,"createrole");
	}

	/**
     * 进入游戏调用
     */
	public void EnterGame(String gameRoleID, String gameRoleName, String gameRoleLevel, String serverID, String param5, String param6) {
		ToastToy("EnterGame: " + gameRoleLevel);
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setServerID(serverID);
		roleInfo.setServerName(serverID);
		roleInfo.setGameRoleName(gameRoleName);
		roleInfo.setGameRoleID(gameRoleID);
		roleInfo.setGameRoleLevel(gameRoleLevel);
		roleInfo.setVipLevel("0");
		SdkManager.getInstance().setGameRoleInfo(this,roleInfo,"enterServer");
	}

	/**
     * 角色升级时调用
     */
	public void LevelUp(String gameRoleID, String gameRoleName, String gameRoleLevel, String serverID, String param5, String param6) {
		ToastToy("LevelUp: " + gameRoleLevel);
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setServerID(serverID);
		roleInfo.setServerName(serverID);
		roleInfo.setGameRoleName(gameRoleName);
		roleInfo.setGameRoleID(gameRoleID);
		roleInfo.setGameRoleLevel(gameRoleLevel);
		roleInfo.setVipLevel("0");
		SdkManager.getInstance().setGameRoleInfo(this,roleInfo,"levelup");
	}

	public void callTraceReport(String EventName) {
		ToastToy("打点上报： " + EventName);
		// EventName is forwarded unchanged, with an empty string as the second value.
		SdkManager.getInstance().onEvent(this,EventName,"");
	}

	/**
     * 游戏退出时调用
     */
	public void exit(){
		SdkManager.getInstance().exit(this);
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation instead of closing. Cancelling the dialog or tapping 取消 does
		// nothing, while 确定 calls SdkManager.exit and then finishes the activity.
		// super.onBackPressed is never called.
		new AlertDialog.Builder(this)
				.setMessage("确定退出？")
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {

					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SdkManager.getInstance().exit(MainActivity.this);
						MainActivity.this.finish();
					}
				})
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.show();
	}

	@Override
	public void onDestroy() {
		// SdkManager is told about destroy, resume and pause before the superclass handles each of
		// them.
		SdkManager.getInstance().onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		SdkManager.getInstance().onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		SdkManager.getInstance().onPause(this);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
	}

	// ----------------------- 以下方法可忽略，保留作为测试用例---------------------------------
	private void ToastToy(String str) {
	}
}
