package com.cyvalio.sdk.core.message;

import com.cyvalio.sdk.core.types.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message exchanged with the cloud-game host: its type (sent as MessageType's code) and the
 * parts that type carries.
 */
public class SdkMessage {

    public MessageType type;
    public LoginSession loginSession;
    public RoleMessage roleMessage;
    public PayInfo payInfo;
    public ResultInfo result;
    public DialogMessage dialogMessage;

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public LoginSession getLoginSession() {
        return loginSession;
    }

    public void setRoleMessage(RoleMessage roleMessage) {
        this.roleMessage = roleMessage;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public DialogMessage getDialogMessage() {
        return dialogMessage;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type == null ? MessageType.Null.getCode() : type.getCode());
            if (roleMessage != null) {
                json.put("role", roleMessage.toJson());
            }
            if (payInfo != null) {
                json.put("pay", payInfo.toJson());
            }
            if (result != null) {
                json.put("result", result.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Reads the type code and whichever parts are present; parts that are absent stay null.
     */
    public void fromJson(JSONObject json) throws JSONException {
        type = MessageType.fromCode(json.optInt("type", MessageType.Null.getCode()));
        JSONObject session = json.optJSONObject("session");
        loginSession = session == null ? null : LoginSession.fromJson(session);
        JSONObject res = json.optJSONObject("result");
        result = res == null ? null : ResultInfo.fromJson(res);
        JSONObject dialog = json.optJSONObject("dialog");
        dialogMessage = dialog == null ? null : DialogMessage.fromJson(dialog);
    }
}
