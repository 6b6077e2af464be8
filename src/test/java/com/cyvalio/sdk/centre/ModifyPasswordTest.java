package com.cyvalio.sdk.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.core.login.AccountStore;
import com.cyvalio.sdk.host.Screen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Modify password refuses a wrong old password, then changes it and the saved account. */
public class ModifyPasswordTest extends CentreBase {

    @Test
    public void wrongOldPasswordIsRefusedRightOneChangesIt() {
        guestLogin();
        openCentreFromBall();
        click("mqaw_mc_user_account_layout", 300);
        click("mqaw_mc_modify_layout", 300);

        Screen.type("mqaw_password_old", "wrong123");
        Screen.type("mqaw_passward_new", "abc12345");
        Screen.type("mqaw_password_ver", "abc12399");
        click("mqaw_btn_yes", 300);
        assertEquals("两次输入的密码不一致", toast());

        Screen.type("mqaw_password_ver", "abc12345");
        click("mqaw_btn_yes", 100);
        assertTrue(until(() -> "原密码错误".equals(toast())));
        assertTrue(Screen.shown("mqaw_btn_yes"));
        assertEquals(password, server.findAccount(userName).password);

        Screen.type("mqaw_password_old", password);
        click("mqaw_btn_yes", 100);
        assertTrue(until(() -> !Screen.shown("mqaw_btn_yes")));
        assertEquals("abc12345", server.findAccount(userName).password);
        assertTrue(!Screen.shown("mqaw_btn_yes"));
        boolean saved = false;
        for (AccountStore.LoginRecord r : new AccountStore(RuntimeEnvironment.getApplication()).getAccountList()) {
            saved |= userName.equals(r.account) && "abc12345".equals(r.password);
        }
        assertTrue(saved);
    }
}
