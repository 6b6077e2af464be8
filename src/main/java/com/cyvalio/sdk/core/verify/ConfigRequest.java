package com.cyvalio.sdk.core.verify;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The block of GAME_QUIT: the role leaving and the server it plays on.
 */
public class ConfigRequest implements JsonBean {

    public static final String ROOT_KEY = "GameQuit";
    public static final String KEY_SERVER_ID = "a";
    public static final String KEY_ROLE_ID = "b";

    public String serverId = "";
    public String roleId = "";

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_SERVER_ID, serverId);
            json.put(KEY_ROLE_ID, roleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getJsonKey() {
        return ROOT_KEY;
    }
}
