package com.cyvalio.sdk.core.message;

import org.json.JSONObject;

/**
 * Text of a dialog or toast the cloud-game host asks to show; empty button texts mean the default
 * labels.
 */
public class DialogMessage {

    public String title;
    public String content;
    public String confirmText;
    public String cancelText;

    public static DialogMessage fromJson(JSONObject json) {
        DialogMessage message = new DialogMessage();
        message.title = json.optString("title", "");
        message.content = json.optString("content", "");
        message.confirmText = json.optString("confirmText", "");
        message.cancelText = json.optString("cancelText", "");
        return message;
    }
}
