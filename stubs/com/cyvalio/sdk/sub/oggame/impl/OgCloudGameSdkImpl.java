// Stand-in for the cloud-game host's client library: in cloud-game mode (manifest meta-data
// mqw_cloud_game=1) the game runs on the host, which signs the player in and takes payment, and the
// SDK talks to it through core/bridge/OgCloudGameBridge with SdkMessage JSON ("type" is a
// MessageType code). Here the host answers from what it is sent: a login gets a login_result with
// the account signed in on the host (userId/userName below, a token made from them and a count);
// a pay gets a pay_result that is unpaid (code -1) unless a test sets paid. It keeps every message
// it is sent in received; push delivers a message of the host's own (a dialog, a toast).
// Answers arrive on the main looper, as the host's would on its connection's callback.
package com.cyvalio.sdk.sub.oggame.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.cyvalio.sdk.basecommon.sub.CloudGameSdk;
import com.cyvalio.sdk.basecommon.sub.listener.MessageCallbackListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.core.types.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OgCloudGameSdkImpl implements CloudGameSdk {

    private static OgCloudGameSdkImpl instance;

    /** The account signed in on the host. */
    public String userId = "cg10001";
    public String userName = "cloud_player";
    /** Only a test may set this: the host then reports the next pays as paid. */
    public boolean paid = false;
    /** Every message the SDK sent the host, in order. */
    public final List<String> received = new ArrayList<>();

    private MessageCallbackListener callback;
    private int logins;

    public static synchronized OgCloudGameSdkImpl getInstance() {
        if (instance == null) {
            instance = new OgCloudGameSdkImpl();
        }
        return instance;
    }

    @Override
    public String init(Activity activity, String appKey, SubInitSdkListener listener) {
        listener.onSuccess("connected");
        return "0";
    }

    @Override
    public String onCreate(Application application, String appKey, SubInitSdkListener listener) {
        listener.onSuccess("created");
        return "0";
    }

    @Override
    public String setMessageCallback(MessageCallbackListener messageCallback) {
        callback = messageCallback;
        post(() -> callback.onConnectSuccess());
        return "0";
    }

    @Override
    public String sendMessage(String msg) {
        received.add(msg);
        int type;
        try {
            type = new JSONObject(msg).getInt("type");
        } catch (JSONException e) {
            if (callback != null) {
                post(() -> callback.sendMessageError(msg, "not a message"));
            }
            return "-1";
        }
        try {
            JSONObject answer = new JSONObject();
            if (type == MessageType.login.getCode()) {
                logins++;
                JSONObject session = new JSONObject();
                session.put("userId", userId);
                session.put("userName", userName);
                session.put("token", "cg-" + userId + "-" + logins);
                session.put("toast", "0");
                session.put("autoLogin", "0");
                answer.put("type", MessageType.login_result.getCode());
                answer.put("session", session);
            } else if (type == MessageType.pay.getCode()) {
                JSONObject result = new JSONObject();
                result.put("code", paid ? 0 : -1);
                result.put("message", paid ? "paid" : "unpaid");
                answer.put("type", MessageType.pay_result.getCode());
                answer.put("result", result);
            } else {
                return "0";
            }
            push(answer.toString());
        } catch (JSONException e) {
            return "-1";
        }
        return "0";
    }

    /** Delivers a message from the host to the SDK. */
    public void push(String json) {
        if (callback != null) {
            post(() -> callback.receiveMessageSuccess(json));
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
