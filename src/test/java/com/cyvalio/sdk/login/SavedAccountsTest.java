package com.cyvalio.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.core.login.AccountStore;
import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Each login saves its account once, most recent first; the picker fills one in and deletes one. */
public class SavedAccountsTest extends LoginBase {

    private List<String> saved() {
        List<String> names = new ArrayList<>();
        for (AccountStore.LoginRecord r : new AccountStore(activity).getAccountList()) names.add(r.account);
        return names;
    }

    private void relogin(String account, String password) {
        awaitLogin();
        activity.reqLogOut();
        Screen.settle(300);
        assertEquals("SwicthLogOut;1", heard());
        activity.reqLogin();
        Screen.settle(2200);
        if (account != null) loginWithPassword(account, password);
    }

    @Test
    public void savePickAndDelete() {
        StubServer.Account one = server.addAccount("player01", "secret01");
        server.addAccount("player02", "secret02");
        openLogin();
        loginWithPassword("player01", "secret01");
        relogin(null, null);
        // The login dialog comes back with the saved account filled in.
        assertEquals("player01", text("mqaw_ed_account"));
        assertEquals("secret01", text("mqaw_ed_password"));
        loginWithPassword("player02", "secret02");
        relogin("player01", "secret01");
        assertTrue(heard().contains(one.userId));
        assertEquals(List.of("player01", "player02"), saved());

        // The picker: choosing a row fills its account and password in.
        relogin(null, null);
        Screen.click("mqaw_more_account");
        Screen.settle(300);
        assertTrue(Screen.text().contains("player02"));
        ((android.view.View) Screen.find("mqaw_account_name").getParent()).performClick();
        Screen.settle(300);
        assertEquals("player01", text("mqaw_ed_account"));
        Screen.click("mqaw_more_account");
        Screen.settle(300);
        // The second row is player02: delete it from the list and from the device.
        android.widget.ListView list = findList();
        list.getChildAt(1).findViewById(Screen.find("mqaw_account_dele").getId()).performClick();
        Screen.settle(300);
        assertEquals(List.of("player01"), saved());
    }

    private static android.widget.ListView findList() {
        List<android.view.View> roots = Screen.roots();
        android.view.View v = roots.get(roots.size() - 1);
        while (!(v instanceof android.widget.ListView)) v = ((android.view.ViewGroup) v).getChildAt(0);
        return (android.widget.ListView) v;
    }
}
