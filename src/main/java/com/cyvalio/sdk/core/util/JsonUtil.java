package com.cyvalio.sdk.core.util;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;

/**
 * Fills JsonBean classes from the server's answer text. An answer is one JSON object whose keys
 * are bean keys ("UserLoginResp", "ChargeResp", ...). fromJson hands the whole object to the
 * bean, which picks its own parts; fromJsonData hands the bean only the object under its
 * getJsonKey(). Empty text, text that is not JSON, or a class that cannot be built gives null.
 */
public class JsonUtil {
    private static final String TAG = "JsonUtil";

    public static <T extends JsonBean> T fromJson(Class<T> clazz, String json) {
        if (clazz == null || StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            T bean = clazz.getDeclaredConstructor().newInstance();
            bean.parse(new JSONObject(json));
            return bean;
        } catch (Exception e) {
            Logger.e(TAG, "fromJson " + clazz.getSimpleName() + " failed", e);
        }
        return null;
    }

    public static <T extends JsonBean> T fromJsonData(Class<T> clazz, String json) {
        if (clazz == null || StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            T bean = clazz.getDeclaredConstructor().newInstance();
            JSONObject data = new JSONObject(json).optJSONObject(bean.getJsonKey());
            if (data == null) {
                return null;
            }
            bean.parse(data);
            return bean;
        } catch (Exception e) {
            Logger.e(TAG, "fromJsonData " + clazz.getSimpleName() + " failed", e);
        }
        return null;
    }

    /**
     * Parses the answer into the given bean for its side effects (a bean such as DeviceInfo2 keeps
     * what it reads, e.g. the session); the bean is returned too.
     */
    public static <T extends JsonBean> T checkResponse(Class<T> clazz, String json) {
        return fromJson(clazz, json);
    }

    /**
     * The text is a JSON array of objects; each element fills one bean. Null when the text is
     * empty or not an array.
     */
    @SuppressWarnings("unchecked")
    public static <T extends JsonBean> T[] parseArray(Class<T> clazz, String json) {
        if (clazz == null || StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            T[] beans = (T[]) Array.newInstance(clazz, array.length());
            for (int i = 0; i < array.length(); i++) {
                T bean = clazz.getDeclaredConstructor().newInstance();
                bean.parse(array.getJSONObject(i));
                beans[i] = bean;
            }
            return beans;
        } catch (Exception e) {
            Logger.e(TAG, "parseArray " + clazz.getSimpleName() + " failed", e);
        }
        return null;
    }
}
