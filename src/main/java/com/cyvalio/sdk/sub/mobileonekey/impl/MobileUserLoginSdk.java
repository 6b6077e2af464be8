/*
 * Provides one-key mobile-number login through the FlyVerify library behind the ThirdLoginType
 * interface, as a single shared instance. init stores the activity and listener, reads app
 * credentials and the privacy URL from a JSON string, configures the library and starts preVerify,
 * whose outcome goes to initListener. login reads an optional button label, registers portrait and
 * landscape UI settings, shows a waiting dialog and calls verify. A successful result becomes a
 * SubUserInfo for loginListener, and other outcomes become an error string through loginFail. Both
 * listeners and the activity are plain fields, so results are dropped silently until they are set.
 */
package com.cyvalio.sdk.sub.mobileonekey.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.fly.verify.FlyVerify;
import cn.fly.verify.PreVerifyCallback;
import cn.fly.verify.VerifyCallback;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.LandUiSettings;
import cn.fly.verify.datatype.UiSettings;
import cn.fly.verify.datatype.VerifyResult;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.mui.dialog.WaitingLoadDialog;
import com.cyvalio.sdk.basecommon.sub.ThirdLoginType;
import com.cyvalio.sdk.basecommon.sub.entity.SubUserInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileUserLoginSdk implements ThirdLoginType {

    private static final String TAG = "submobileuser ===> ";

    /**
     * Created lazily by getInstance and never replaced, so every caller shares the fields below.
     */
    private static MobileUserLoginSdk instance;
    /**
     * Public and mutable; getLoginTypeId reads it on each call, so reassigning it changes the
     * reported type id.
     */
    public LoginTypeEnum loginType = LoginTypeEnum.MOBILE_ONE_KEY;
    /**
     * Written by both init and login; loginFail needs it to load its message, so failures before
     * either call are not reported.
     */
    private Activity mActivity = null;
    /**
     * Filled from "privacy_url" in init and passed as the first custom agreement URL in both UI
     * settings; stays "" if init never ran or the key is absent.
     */
    private String privacyTextAndUrl1 = "";
    private String privacyTextAndUrl2 = "";
    private String initUserId = "";
    /**
     * Taken from the login JSON; an empty value makes customizeUi fall back to the fixed default
     * label "一键登录".
     */
    private String logBtnText = "";
    private SubInitSdkListener initListener;
    private SubLoginListener loginListener;

    /**
     * Starts preVerify and reports asynchronously to initListener; every report is null-checked
     * because init accepts a null listener.
     */
    private void initCallBack() {
        FlyVerify.preVerify(new PreVerifyCallback() {
            @Override
            public void a(Void data) {
                if (initListener != null) {
                    initListener.onSuccess("success");
                }
            }

            // Only the numeric code reaches the listener, as a string: code 42 is reported as
            // "42".
            public void a(VerifyException e) {
                int code = e.getCode();
                String message = e.getMessage();
                if (initListener != null) {
                    initListener.onFailed("" + code);
                }

                Throwable cause = e.getCause();
                if (cause != null) {
                    String causeMessage = cause.getMessage();
                }
            }


        });
    }

    /**
     * Called by login just before verify, so the settings use the logBtnText and privacy URL
     * current at that moment.
     */
    private void customizeUi(Activity activity) {
        UiSettings.Builder builder = new UiSettings.Builder();
        // Portrait layout: a 350 by 300 dialog that a mask tap does not close, the agreement
        // checkbox shown and checked by default, and the switch-account entry visible.
        UiSettings uiSettings = builder.setNavCloseImgOffsetRightX(ResUtil.getResId(activity, "R.dimen.fly_verify_demo_common_5"))
                .setDialogMaskBackgroundClickClose(false)
                .setNavColorId(ResUtil.getResId(activity, "R.color.fly_verify_demo_main_color"))
                .setNumberOffsetY(10)
                .setNumberOffsetX(ResUtil.getResId(activity, "R.dimen.fly_verify_demo_number_offsetx"))
                .setNumberOffsetRightX(ResUtil.getResId(activity, "R.dimen.fly_verify_demo_number_offsetx"))
                .setSloganOffsetY(50)
                .setLoginBtnOffsetY(100)
                .setLoginBtnWidth(250)
                .setLoginBtnImgId(ResUtil.getResId(activity, "R.drawable.fly_verify_demo_shape_rectangle"))
                .setLoginBtnTextId(logBtnText.isEmpty() ? "一键登录" : logBtnText)
                .setLogoHidden(true)
                .setSwitchAccHidden(false)
                .setSwitchAccOffsetX(ResUtil.getResId(activity, "R.dimen.fly_verify_demo_swicth_offsetx"))
                .setSwitchAccOffsetRightX(ResUtil.getResId(activity, "R.dimen.fly_verify_demo_swicth_offsetx"))
                .setSwitchAccOffsetY(70)
                .setCheckboxHidden(false)
                .setCheckboxDefaultState(true)
                .setCheckboxImgId(ResUtil.getResId(activity, "R.drawable.fly_verify_demo_customized_checkbox_selector"))
                .setAgreementOffsetY(150)
                .setAgreementOffsetX(30)
                .setAgreementOffsetRightX(30)
                .setAgreementColorId(ResUtil.getResId(activity, "R.color.fly_verify_demo_main_color"))
                .setAgreementTextStart("同意")
                .setAgreementTextEnd("并授权本APP获取本机号码")
                .setAgreementCmccText("《移动统一认证服务条款》")
                .setAgreementCuccText("《联通统一认证服务条款》")
                .setAgreementCtccText("《电信统一认证服务条款》")
                .setCusAgreementNameId1(ResUtil.getResId(activity, "R.string.fly_verify_demo_service"))
                .setCusAgreementUrl1(privacyTextAndUrl1)
                .setCusAgreementPageOneTitle("隐私政策")
                .setBottomTranslateAnim(true)
                .setBackgroundImgId(ResUtil.getResId(activity, "R.drawable.fly_verify_background_demo_dialog"))
                .setDialogTheme(true)
                .setDialogAlignBottom(false)
                .setDialogWidth(350)
                .setDialogHeight(300)
                .setDialogOffsetX(60)
                .setDialogOffsetY(ResUtil.getResId(activity,
                        "R.dimen.fly_verify_demo_common_30")).build();

        // Landscape layout mirrors the portrait one with a smaller 300 by 250 dialog, its own
        // offsets, and the switch-account entry hidden.
        LandUiSettings.Builder landUiSettingsBuilder = new LandUiSettings.Builder();
        LandUiSettings landUiSettings = landUiSettingsBuilder.setNavCloseImgOffsetRightX(ResUtil.getResId(activity, "R.dimen.fly_verify_demo_common_5")).setDialogMaskBackgroundClickClose(false).setLogoHidden(false).setNavColorId(ResUtil.getResId(activity, "R.color.fly_verify_demo_main_color")).setNumberOffsetY(15).setNumberOffsetX(95).setSloganOffsetY(45).setLoginBtnOffsetY(70).setLoginBtnWidth(250).setLoginBtnImgId(ResUtil.getResId(activity, "R.drawable.fly_verify_demo_shape_rectangle")).setLoginBtnTextId(logBtnText.isEmpty() ? "一键登录" : logBtnText).setLogoHidden(true).setSwitchAccHidden(true).setCheckboxHidden(false).setCheckboxDefaultState(true).setCheckboxImgId(ResUtil.getResId(activity, "R.drawable.fly_verify_demo_customized_checkbox_selector")).setAgreementOffsetY(120).setAgreementOffsetX(30).setAgreementOffsetRightX(30)
                .setAgreementColorId(ResUtil.getResId(activity, "R.color.fly_verify_demo_main_color"))
                .setCusAgreementNameId1(ResUtil.getResId(activity, "R.string.fly_verify_demo_service"))
                .setCusAgreementUrl1(privacyTextAndUrl1)
                .setCusAgreementPageOneTitle("隐私政策")
                .setAgreementTextStart("同意")
                .setAgreementTextEnd("并授权本APP获取本机号码")
                .setAgreementCmccText("《移动统一认证服务条款》")
                .setAgreementCuccText("《联通统一认证服务条款》")
                .setAgreementCtccText("《电信统一认证服务条款》").setBottomTranslateAnim(true).setBackgroundImgId(ResUtil.getResId(activity, "R.drawable.fly_verify_background_demo_dialog")).setDialogTheme(true).setDialogAlignBottom(false).setDialogWidth(300).setDialogHeight(250).setDialogOffsetX(60).setDialogOffsetY(ResUtil.getResId(activity, "R.dimen.fly_verify_demo_common_30")).build();
        // The built objects hold the strings as they were at build time, so a new label takes
        // effect only after another customizeUi call.
        FlyVerify.setUiSettings(uiSettings);
        FlyVerify.setLandUiSettings(landUiSettings);
    }

    /**
     * Synchronized so two threads making the first call cannot each create an instance.
     */
    public static synchronized MobileUserLoginSdk getInstance() {
        if (instance == null) {
            instance = new MobileUserLoginSdk();
        }
        return instance;
    }


    /**
     * The activity and listener are stored before parsing. Absent keys become "" through
     * optString. Invalid JSON is printed and reported to the listener's onFailed, and preVerify
     * does not start. Always returns null.
     */
    @Override
    public String init(Activity activity, String jsonStr, SubInitSdkListener listener) {
        mActivity = activity;
        initListener = listener;

        try {
            JSONObject object = new JSONObject(jsonStr);
            FlyVerify.init(activity, object.optString("appId"), object.optString("appKey"));
            // Policy consent is submitted as granted unconditionally, before preVerify starts.
            FlyVerify.submitPolicyGrantResult(true);
            privacyTextAndUrl1 = object.optString("privacy_url");
            privacyTextAndUrl2 = object.optString("agreement_url");
            FlyVerify.setDebugMode(false);
            FlyVerify.setTimeOut(5000);
            // Runs last, so the listener and privacy URL are already stored when its callbacks
            // fire.
            initCallBack();
        } catch (Exception e) {
            e.printStackTrace();
            if (initListener != null) {
                initListener.onFailed("" + e.getMessage());
            }
        }


        return null;
    }

    /**
     * Invalid JSON is only printed, and logBtnText keeps its previous value; a missing key sets it
     * to "", which selects the default label. Always returns null, with the outcome delivered
     * later through loginListener.
     */
    @Override
    public String login(Activity activity, String jsonStr) {
        mActivity = activity;
        try {
            JSONObject object = new JSONObject(jsonStr);
            logBtnText = object.optString("logBtnText");
        } catch (Exception e) {
            e.printStackTrace();
        }

        customizeUi(activity);
        // Each callback overload below dismisses this dialog before reporting.
        WaitingLoadDialog.showLoadingDialog(mActivity);


        FlyVerify.verify(new VerifyCallback() {
            @Override
            public void a(VerifyResult data) {
                WaitingLoadDialog.dismissLoadingDialog();
                //登录成功
                String opToken = data.getOpToken();
                String token = data.getToken();
                String operator = data.getOperator();//运营商类型

                // Packs the three values into one JSON string, e.g.
                // {"opToken":…,"token":…,"operator":…}; a JSONException is rethrown unchecked from
                // the callback.
                JSONObject object = new JSONObject();
                try {
                    object.put("opToken", opToken);
                    object.put("token", token);
                    object.put("operator", operator);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                // The token field carries the whole JSON string, the operator value fills both
                // thirdUserId and name, and the remaining profile fields are empty.
                SubUserInfo subUserInfo = new SubUserInfo();
                subUserInfo.thirdAuthType = LoginTypeEnum.MOBILE_ONE_KEY;
                subUserInfo.token = object.toString();
                subUserInfo.thirdUserId = operator;
                subUserInfo.name = operator;
                subUserInfo.avatar = "";
                subUserInfo.unionid = "";
                subUserInfo.email = "";
                // Without an earlier setLoginListener call the result is dropped, though the
                // dialog is already dismissed.
                if (loginListener != null) {
                    loginListener.onSuccess(subUserInfo);
                }
            }

            // This and the two overloads below dismiss the dialog, log, and report to
            // loginListener through loginFail.
            public void a(VerifyException e) {
                WaitingLoadDialog.dismissLoadingDialog();
                Log.e(TAG, "VerifyException error");
                loginFail("" + e.getCode());

            }

            public void b() {
                WaitingLoadDialog.dismissLoadingDialog();
                //登录取消
                Log.e(TAG, "user cancel");
                loginFail("user cancel");
            }

            public void a() {
                WaitingLoadDialog.dismissLoadingDialog();
                //切换到其他登录方式
                Log.e(TAG, "other login");
                loginFail("other login");

            }
        });


        return null;
    }


    /**
     * Replaces any earlier listener; null is accepted because every use is null-checked. Always
     * returns null.
     */
    @Override
    public String setLoginListener(SubLoginListener listener) {
        loginListener = listener;
        return null;
    }


    @Override
    public int getLoginSdkId() {
        return 0;
    }

    /**
     * Delegates to the public loginType field rather than returning a constant.
     */
    @Override
    public int getLoginTypeId() {
        return loginType.getLoginTypeId();
    }

    /**
     * No-op; login outcomes in this class arrive only through the VerifyCallback in login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Reports the mqaw_login_third_error text with the code in parentheses, e.g. "...(42)". Does
     * nothing while either the listener or the activity is null.
     */
    private void loginFail(String errCode) {
        if (loginListener != null && mActivity != null) {
            // The message is looked up by resource name on every failure, so the
            // mqaw_login_third_error string must exist in the host app's resources.
            String loginError = mActivity.getResources().getString(ResUtil.getStringId(mActivity, "mqaw_login_third_error"));
            loginListener.onFailed(loginError + "(" + errCode + ")");
        }
    }

}
