/*
 * Forwards lifecycle, account, payment, role and event calls through reflection to a class loaded
 * by name at runtime. getInstance loads the class once, obtains its singleton through a static
 * getInstance method, and keeps both in static fields. Every other method looks up a public method
 * of that class by name and parameter types on each call and invokes it on the stored object.
 * Lookup and invocation failures are caught and printed, never rethrown.
 */
package com.cyvalio.sdk.adplug;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.cyvalio.sdk.core.util.ManifestConfig;

import java.lang.reflect.Method;

/**
 * Reflection bridge to the optional class com.cyvalio.sdk.adplug.Ad. When that class cannot be
 * loaded, adSdk stays null and every method returns without doing anything; getChannelId then
 * returns null.
 */
public class AdSdkManager {
    /**
     * Set once under the class lock in getInstance; the constructor is private, so getInstance is
     * the only way to obtain it.
     */
    private static AdSdkManager instance = null;
    /**
     * The loaded class, or null when loading failed; each forwarding method checks it before any
     * reflection.
     */
    private static Class adSdk = null;
    /**
     * Receiver for every invoke. If the static getInstance lookup or call throws after the class
     * loaded, adSdk is non-null while this stays null, and each later invoke of an instance method
     * throws, is caught and is printed.
     */
    private static Object adSdkEntity = null;

    private AdSdkManager() {
    }

    /**
     * synchronized makes the class loading on the first call run only once, even when several
     * threads call at the same time.
     */
    public static synchronized AdSdkManager getInstance() {
        if (instance == null) {
            instance = new AdSdkManager();

            Method method;
            try {
                adSdk = Class.forName("com.cyvalio.sdk.adplug.Ad");
                // Ad.getInstance()
                method = adSdk.getMethod("getInstance");
                // The receiver is null because the target getInstance is static.
                adSdkEntity = method.invoke(null);
            } catch (ClassNotFoundException e) {
                // A missing class gets a one-line log instead of a stack trace, and adSdk stays
                // null.
                Log.e("mqaw_sdk", "class does.not.exist ad ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return instance;
    }

    public void exit() {
        try {
            if (adSdk == null)
                return;

            // The name and type lookup repeats on every call, because no Method object is cached.
            Method method = adSdk.getMethod(new String("h"));
            method.invoke(adSdkEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getChannelId(Context context) {
        try {
            if (adSdk == null)
                return null;

            Method method = adSdk.getMethod(new String("l"), Context.class);
            // The cast fails for a non-String return value; the ClassCastException is caught and
            // the method falls through to return null.
            return (String) method.invoke(adSdkEntity, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void init(final Activity activity, final String config, final boolean enabled) {
        if (adSdk == null)
            return;

        try {
            // Parameter types must match exactly, including the primitive boolean.class; a method
            // declared with Boolean would not be found, and the NoSuchMethodException is caught.
            Method method = adSdk.getMethod(new String("b"), Activity.class, String.class, boolean.class);
            method.invoke(adSdkEntity, activity, config, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void login(String gameid, String extend) {
        if (adSdk == null)
            return;

        try {
            Method method = adSdk.getMethod(new String("d"), String.class, String.class);
            method.invoke(adSdkEntity, gameid, extend);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCreate(final Application application, final String config, final boolean enabled) {
        if (adSdk == null)
            return;

        try {
            Method method = adSdk.getMethod(new String("a"), Application.class, String.class, boolean.class);
            method.invoke(adSdkEntity, application, config, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause(Activity act) {
        try {
            if (adSdk == null)
                return;

            Method method = adSdk.getMethod(new String("j"), Activity.class);
            method.invoke(adSdkEntity, act);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume(Activity act) {
        try {
            if (adSdk == null)
                return;

            Method method = adSdk.getMethod(new String("i"), Activity.class);
            method.invoke(adSdkEntity, act);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pay(
            String orderId, String productId, String productName, String roleId, String roleName, String serverId, String extend, int count, double price, int payType) {
        if (adSdk == null)
            return;

        try {
            Method method = adSdk.getMethod(new String("g"),
                    String.class, String.class, String.class, String.class, String.class, String.class, String.class,
                    int.class, double.class, int.class);
            // count, price and payType are boxed for invoke, which unboxes them to match
            // int.class, double.class and int.class.
            method.invoke(adSdkEntity, orderId, productId, productName, roleId, roleName, serverId, extend, count, price, payType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void register(String gameid, String extend) {
        if (adSdk == null)
            return;

        try {
            Method method = adSdk.getMethod(new String("e"), String.class, String.class);
            method.invoke(adSdkEntity, gameid, extend);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void role(String roleType, String roleId, String roleName, String roleLevel, String serverId, String extend, String serverName, String vipLevel) {
        if (adSdk == null)
            return;

        try {
            Method method = adSdk.getMethod(new String("f"),
                    String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class);
            method.invoke(adSdkEntity, roleType, roleId, roleName, roleLevel, serverId, extend, serverName, vipLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEvent(String eventName, String eventType, String eventValue, String extra1, String extra2) {
        try {
            if (adSdk == null)
                return;

            Method method = adSdk.getMethod(new String("k"),
                    String.class, String.class, String.class, String.class, String.class);
            method.invoke(adSdkEntity, eventName, eventType, eventValue, extra1, extra2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示登录
    public void showLogin(final Activity act, final boolean bRotate) {
        if (adSdk == null)
            return;

        try {
            // If getProjectId returns null, trim throws NullPointerException; it is caught below
            // and nothing is invoked.
            String projectId = ManifestConfig.getProjectId(act).trim();

            Method method = adSdk.getMethod(new String("c"), Activity.class, String.class, boolean.class);
            method.invoke(adSdkEntity, act, projectId, bRotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
