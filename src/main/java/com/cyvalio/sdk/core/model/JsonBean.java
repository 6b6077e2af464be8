package com.cyvalio.sdk.core.model;

import org.json.JSONObject;

/**
 * A bean that travels as JSON to and from the server. parse fills the bean from the object it is
 * given, toJson builds the object to send, and getJsonKey names the key the bean's object sits
 * under in a request or an answer (JsonUtil.fromJsonData looks the bean up by it).
 */
public interface JsonBean {

    void parse(JSONObject json);

    JSONObject toJson();

    String getJsonKey();

    /**
     * The key the request builders put the bean under: getJsonKey().
     */
    default String getKey() {
        return getJsonKey();
    }

    /**
     * The object the request builders send: toJson().
     */
    default JSONObject getValue() {
        return toJson();
    }
}
