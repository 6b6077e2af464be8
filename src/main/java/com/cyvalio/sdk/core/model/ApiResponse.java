package com.cyvalio.sdk.core.model;

import org.json.JSONObject;

/**
 * The fields every server answer carries at its top level:
 * "code" (0 success, -1 failure with a message to show, other values a case of their own, e.g.
 * 101/102 from the play-time heartbeat), "message", and "dialogCode" / "dialogMessage": a dialog
 * the SDK shows after the call (a positive code is the kind of reminder, e.g. real-name, with its
 * text). Callers read the same value under several names: code, status and resultCode; message
 * and msg; dialogCode, action, remindType and popupType; dialogMessage, desc, content,
 * remindMessage and popupTag.
 */
public class ApiResponse implements JsonBean {

    public static final String KEY_CODE = "code";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_DIALOG_CODE = "dialogCode";
    public static final String KEY_DIALOG_MESSAGE = "dialogMessage";

    public int code = -1;
    public int status = -1;
    public int resultCode = -1;
    public String message = "";
    public String msg = "";
    public int dialogCode = 0;
    public int action = 0;
    public int remindType = 0;
    public int popupType = 0;
    public String dialogMessage = "";
    public String desc = "";
    public String content = "";
    public String remindMessage = "";
    public String popupTag = "";

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        code = jsonObject.optInt(KEY_CODE, -1);
        status = code;
        resultCode = code;
        message = jsonObject.optString(KEY_MESSAGE, "");
        msg = message;
        dialogCode = jsonObject.optInt(KEY_DIALOG_CODE, 0);
        action = dialogCode;
        remindType = dialogCode;
        popupType = dialogCode;
        dialogMessage = jsonObject.optString(KEY_DIALOG_MESSAGE, "");
        desc = dialogMessage;
        content = dialogMessage;
        remindMessage = dialogMessage;
        popupTag = dialogMessage;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getJsonKey() {
        return "";
    }
}
