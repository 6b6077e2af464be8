package com.cyvalio.sdk.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;

import org.junit.Test;

/** The centre from GuideTipsHandler: the server's bind-phone tip opens the bind-phone dialog. */
public class GuideTipsTest extends CentreBase {

    private static final String PHONE = "13900139000";

    @Test
    public void bindPhoneTipOpensTheBindDialog() {
        guestLogin();
        activity.callTraceReport("level_up");
        // the guest's save-account tip, queued at login, comes first
        assertTrue(Screen.text(), until(() -> Screen.text().contains("请保存账号")));
        click("mqaw_md_button_positive", 300);
        assertTrue(Screen.text(), until(() -> Screen.text().contains("尚未绑定手机")));
        click("mqaw_md_button_positive", 500);
        assertTrue(Screen.text(), Screen.shown("mqaw_phone_bind_submit"));
        Screen.type("mqaw_phone_bind_num", PHONE);
        click("mqaw_phone_bind_identify_button", 100);
        until(() -> server.getSentCode(PHONE) != null);
        Screen.type("mqaw_phone_bind_identify", server.getSentCode(PHONE));
        click("mqaw_phone_bind_submit", 100);
        assertTrue(until(() -> PHONE.equals(server.findAccount(userName).phone)));
    }
}
