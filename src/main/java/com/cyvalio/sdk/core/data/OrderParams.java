package com.cyvalio.sdk.core.data;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game role a request is made for: server id and name, role name and id, role level, VIP
 * level, the action it is reported for (e.g. "createrole", "enterServer", "levelup", "order") and
 * the role's power. Each one built becomes the current role (getGameRoleInfo), which the request
 * builders attach as "GameRoleInfo" until clear forgets it (logout).
 */
public class OrderParams implements JsonBean {

    public static final String ROOT_KEY = "GameRole";
    public static final String KEY_SERVER_ID = "a";
    public static final String KEY_SERVER_NAME = "b";
    public static final String KEY_ROLE_NAME = "c";
    public static final String KEY_ROLE_ID = "d";
    public static final String KEY_ROLE_LEVEL = "e";
    public static final String KEY_VIP_LEVEL = "f";
    public static final String KEY_ACTION = "g";
    public static final String KEY_POWER = "h";

    /**
     * The current role, or null when none has been given since start or logout.
     */
    public static JSONObject gameRoleInfo = null;

    public String serverId;
    public String serverName;
    public String roleName;
    public String roleId;
    public String roleLevel;
    public String vipLevel;
    public String action;
    public String power;

    public OrderParams(String serverId, String serverName, String roleName, String roleId, String roleLevel,
                       String vipLevel, String action, String power) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleName = roleName;
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.action = action;
        this.power = power;
        gameRoleInfo = toJson();
    }

    public static JSONObject getGameRoleInfo() {
        return gameRoleInfo;
    }

    /**
     * Forgets the current role.
     */
    public static void clear(Context context) {
        gameRoleInfo = null;
    }

    /**
     * Lets SDK dialogs lay out into a display cutout, as the full-screen game does.
     */
    public static void adjustLayout(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_SERVER_ID, serverId);
            json.put(KEY_SERVER_NAME, serverName);
            json.put(KEY_ROLE_NAME, roleName);
            json.put(KEY_ROLE_ID, roleId);
            json.put(KEY_ROLE_LEVEL, roleLevel);
            json.put(KEY_VIP_LEVEL, vipLevel);
            json.put(KEY_ACTION, action);
            json.put(KEY_POWER, power);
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
