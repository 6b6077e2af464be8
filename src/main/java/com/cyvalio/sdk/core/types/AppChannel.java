/*
 * A distribution channel identified by its string code. A static registry maps codes to shared
 * instances, and fromCode adds unknown codes to it the first time they are seen, so the registry
 * grows with each new code. Equality and hashing both use toString, so two separate instances with
 * the same code compare equal.
 */
package com.cyvalio.sdk.core.types;

import java.util.HashMap;
import java.util.Map;

public class AppChannel {
    public static AppChannel HUAWEI = new AppChannel("huawei");
    public static AppChannel GOOGLE = new AppChannel("google");
    public static AppChannel HUAWEI_HW = new AppChannel("huawei_hw");
    public static AppChannel QOO_APP_HW = new AppChannel("qoo_app_hw");
    public static AppChannel APTOIDE_HW = new AppChannel("aptoide_hw");
    public static AppChannel ONESTORE_HW = new AppChannel("onestore_hw");
    public static AppChannel APKPURE_HW = new AppChannel("apkpure_hw");
    public static AppChannel XIAOMI_HW = new AppChannel("xiaomi_hw");
    public static AppChannel SAMSUNG_HW = new AppChannel("samsung_hw");
    public static AppChannel NULL_CHANNEL = new AppChannel("null");

    /**
     * The static block below registers only the *_HW channels and NULL_CHANNEL. HUAWEI and GOOGLE
     * are left out, so fromCode("google") creates and registers a new instance rather than
     * returning GOOGLE, though that instance still equals GOOGLE.
     */
    public static Map<String, AppChannel> registry = new HashMap<>();

    /**
     * True for the constants and for direct constructor calls; set to false only on instances that
     * fromCode creates for unregistered codes.
     */
    public boolean custom = true;
    public final String code;

    static {
        registry.put(HUAWEI_HW.code, HUAWEI_HW);
        registry.put(QOO_APP_HW.code, QOO_APP_HW);
        registry.put(APTOIDE_HW.code, APTOIDE_HW);
        registry.put(ONESTORE_HW.code, ONESTORE_HW);
        registry.put(APKPURE_HW.code, APKPURE_HW);
        registry.put(XIAOMI_HW.code, XIAOMI_HW);
        registry.put(SAMSUNG_HW.code, SAMSUNG_HW);
        registry.put(NULL_CHANNEL.code, NULL_CHANNEL);
    }

    public AppChannel(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * A null code returns NULL_CHANNEL without touching the registry. The string "null" also
     * returns NULL_CHANNEL, because that code is registered.
     */
    public static AppChannel fromCode(String code) {
        if (code == null) {
            return NULL_CHANNEL;
        }
        if (registry.containsKey(code)) {
            return registry.get(code);
        }

        // Example: fromCode("store_x") on first use creates an instance with custom = false and
        // stores it, so a second call returns that same object.
        AppChannel dynamic = new AppChannel(code);
        dynamic.custom = false;
        registry.put(code, dynamic);
        return dynamic;
    }

    /**
     * HashMap accepts a null key, so containsKey(null) is false and the call falls through to
     * fromCode, which gives NULL_CHANNEL. Any exception thrown along the way also yields
     * NULL_CHANNEL.
     */
    public static AppChannel fromCodeSafe(String code) {
        try {
            if (registry.containsKey(code)) {
                return registry.get(code);
            }
            return fromCode(code);
        } catch (Exception ignored) {
            return NULL_CHANNEL;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        // The comparison uses the other object's toString, so a plain String matches too. For
        // example, GOOGLE.equals("google") is true, while "google".equals(GOOGLE) is false.
        return this.toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // A null code renders as "null", so an instance with a null code equals NULL_CHANNEL and
        // has the same hash.
        if (code == null) {
            return "null";
        }
        if (code.isEmpty()) {
            return "empty";
        }
        return code;
    }
}
