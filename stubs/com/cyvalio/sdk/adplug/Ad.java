// Stand-in for the ad/attribution plug-in com.cyvalio.sdk.adplug.Ad (not served here), which
// AdSdkManager reaches by reflection under one-letter method names: nothing leaves the device;
// each call is printed and kept, in order, as "name arg1 arg2 ...".
package com.cyvalio.sdk.adplug;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Ad {

    public static final List<String> calls = new ArrayList<>();

    private static Ad instance;

    public static synchronized Ad getInstance() {
        if (instance == null) {
            instance = new Ad();
        }
        return instance;
    }

    private void record(String name, Object... args) {
        StringBuilder line = new StringBuilder(name);
        for (Object arg : args) {
            line.append(' ').append(arg);
        }
        synchronized (calls) {
            calls.add(line.toString());
        }
        System.out.println("Ad " + line);
    }

    /** onCreate */
    public void a(Application application, String config, boolean enabled) {
        record("onCreate", config, enabled);
    }

    /** init */
    public void b(Activity activity, String config, boolean enabled) {
        record("init", config, enabled);
    }

    /** showLogin */
    public void c(Activity activity, String projectId, boolean rotate) {
        record("showLogin", projectId, rotate);
    }

    /** login */
    public void d(String userId, String userName) {
        record("login", userId, userName);
    }

    /** register */
    public void e(String userId, String userName) {
        record("register", userId, userName);
    }

    /** role */
    public void f(String userId, String userName, String roleId, String roleName, String server, String level,
                  String vip, String extra) {
        record("role", userId, userName, roleId, roleName, server, level, vip, extra);
    }

    /** pay */
    public void g(String userId, String userName, String serverId, String roleId, String orderId, String goodsId,
                  String goodsName, int count, double amount, int payType) {
        record("pay", userId, serverId, roleId, orderId, goodsId, count, amount, payType);
    }

    /** exit */
    public void h() {
        record("exit");
    }

    /** onResume */
    public void i(Activity activity) {
        record("onResume");
    }

    /** onPause */
    public void j(Activity activity) {
        record("onPause");
    }

    /** The ad channel id: this plug-in has none assigned. */
    public String l(Context context) {
        return null;
    }
}
