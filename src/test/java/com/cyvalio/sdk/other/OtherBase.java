package com.cyvalio.sdk.other;

import android.widget.CheckBox;

import com.cyvalio.sdk.adplug.Ad;
import com.cyvalio.sdk.host.AppTest;
import com.cyvalio.sdk.host.Screen;
import com.unity3d.player.UnityPlayer;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Starts the game and logs in as a player would, for the share, update, download and plug-in tests. */
abstract class OtherBase extends AppTest {

    /** The account player01's login with its password (USER_LOGIN); returns its user id. */
    protected String passwordLogin() {
        String userId = server.addAccount("player01", "secret01").userId;
        openLogin();
        if (Screen.shown("mqaw_account_login")) {
            Screen.click("mqaw_account_login");
        }
        Screen.type("mqaw_ed_account", "player01");
        Screen.type("mqaw_ed_password", "secret01");
        Screen.click("mqaw_btn_login");
        until(() -> UnityPlayer.sentMessages.size() == 1);
        return userId;
    }

    /** Switches account and logs the saved account in again with its password. */
    protected void loginAgain() {
        activity.reqLogOut();
        activity.reqLogin();
        until(() -> Screen.shown("mqaw_ed_account"));
        // The login buttons take one tap per 2 s: the player waits that long.
        Screen.settle(2100);
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        if (!((CheckBox) Screen.find("mqaw_login_agreement_check")).isChecked()) {
            Screen.click("mqaw_login_agreement_check");
        }
        int heard = UnityPlayer.sentMessages.size();
        Screen.click("mqaw_btn_login");
        until(() -> UnityPlayer.sentMessages.size() > heard);
    }

    /**
     * The server offers an app update; the game logs in (the answer brings it) and, after a switch
     * of account, asks for the login again, where the update dialog opens.
     */
    protected void reachUpdateDialog(String version, int type) {
        server.offerUpdate(version, "修复若干问题", type, "");
        passwordLogin();
        activity.reqLogOut();
        activity.reqLogin();
        Screen.settle(500);
    }

    /** The ad plug-in's calls by name, lifecycle calls left out. */
    static List<String> adCalls() {
        List<String> names = new ArrayList<>();
        for (String call : Ad.calls) {
            String name = call.split(" ")[0];
            if (!name.startsWith("on") || name.equals("onCreate")) names.add(name);
        }
        return names;
    }
}
