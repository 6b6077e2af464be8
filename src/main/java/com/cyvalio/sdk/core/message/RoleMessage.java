package com.cyvalio.sdk.core.message;

import com.cyvalio.sdk.entity.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game role and the event it is reported for ("createrole", "enterServer", "levelup", "pay").
 */
public class RoleMessage {

    public RoleInfo roleInfo;
    public String type;

    public RoleMessage(RoleInfo roleInfo, String type) {
        this.roleInfo = roleInfo;
        this.type = type;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        if (roleInfo != null) {
            json.put("serverId", roleInfo.getServerID());
            json.put("serverName", roleInfo.getServerName());
            json.put("roleId", roleInfo.getGameRoleID());
            json.put("roleName", roleInfo.getGameRoleName());
            json.put("roleLevel", roleInfo.getGameRoleLevel());
            json.put("vipLevel", roleInfo.getVipLevel());
        }
        return json;
    }
}
