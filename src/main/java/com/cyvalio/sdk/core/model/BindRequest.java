package com.cyvalio.sdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "BindInfo" block of BIND_UNBIND_PHONE, in the order the callers give it: the user's account,
 * the phone / e-mail (or third-party name) to bind, its verification code (or token), the
 * operation (1 bind, 2 unbind) and the kind of account (the login type id).
 */
public class BindRequest implements JsonBean {

    public static final String ROOT_KEY = "BindInfo";
    public static final String KEY_USER = "a";
    public static final String KEY_TARGET = "b";
    public static final String KEY_CODE = "c";
    public static final String KEY_OPERATION = "d";
    public static final String KEY_TYPE = "e";

    public String user = "";
    public String target = "";
    public String code = "";
    public int operation = 0;
    public int type = 0;

    public BindRequest(String user, String target, String code, int operation, int type) {
        this.user = user;
        this.target = target;
        this.code = code;
        this.operation = operation;
        this.type = type;
    }

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_USER, user);
            json.put(KEY_TARGET, target);
            json.put(KEY_CODE, code);
            json.put(KEY_OPERATION, operation);
            json.put(KEY_TYPE, type);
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
