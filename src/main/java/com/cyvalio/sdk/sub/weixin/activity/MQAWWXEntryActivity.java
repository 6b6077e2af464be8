/*
 * Receives WeChat's replies on the activity that WeChat starts and hands each intent to the shared
 * IWXAPI from WeiXinSdk, with this activity as the handler. Incoming requests go to onReq and
 * responses to onResp. onResp routes them back into WeiXinSdk and then finishes, so the activity
 * lasts for one reply.
 */
package com.cyvalio.sdk.sub.weixin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.sub.weixin.impl.WeiXinSdk;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicVideoObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信启动接口，返回结果处理
 */
public class MQAWWXEntryActivity extends Activity implements IWXAPIEventHandler {

    public TextView titleView = null;

    /**
     * Kept from onCreate so onNewIntent can reuse it; while it is null, later intents are ignored.
     */
    public IWXAPI wxApi;

    /**
     * Only music-video media objects are inspected; other message contents are ignored.
     */
    public final void handleShowMessage(ShowMessageFromWX.Req req) {
        WXMediaMessage wxMsg = req.message;
        if (wxMsg.mediaObject instanceof WXMusicVideoObject) {
            WXMusicVideoObject videoObj = (WXMusicVideoObject) wxMsg.mediaObject;
            String info = videoObj.identification;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the IWXAPI created by WeiXinSdk.init or payInit. If neither has run, the intent is
        // not handled and, since onResp never fires, this activity finishes at once.
        IWXAPI mWxapi = wxApi = WeiXinSdk.getInstance().getmWxapi();
        if (mWxapi != null) {
            mWxapi.handleIntent(getIntent(), this);
        } else {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this reply and not the one
        // that first launched the activity.
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.print_red("onRep() called");
        // Only show-message requests get any handling; get-message and other request types are
        // logged and dropped.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                handleShowMessage((ShowMessageFromWX.Req) baseReq);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.print_red("Weixin Pay resultCode = " + baseResp.errCode);
        Logger.print_red("Weixin Pay ResultStr = " + baseResp.errStr);
        /**
         * 获得code，根据code判断登录，支付，分享操作
         */
        Logger.print_red("Weixin Type = " + baseResp.getType());
        // A login response's authorization code goes to WeiXinSdk.loginCallback and a pay
        // response to WeiXinSdk.payCallback. Share and mini-program responses are received but
        // not passed on.
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH: //登录
            {
                // errCode is not checked here, so whatever code the response carries is forwarded
                // to loginCallback.
                String code = ((SendAuth.Resp) baseResp).code;
                WeiXinSdk.getInstance().loginCallback(code);
            }
            break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: //分享
            {
            }
            break;
            case ConstantsAPI.COMMAND_PAY_BY_WX: //支付
            {
                WeiXinSdk.getInstance().payCallback(baseResp.errCode, baseResp.errStr);
            }
            break;
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                WXLaunchMiniProgram.Resp miniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
                break;
        }
        // Runs for every response type, including types the switch does not list.
        this.finish();
    }
}
