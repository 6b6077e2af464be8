package com.cyvalio.sdk.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.core.facade.SdkManager2;
import com.cyvalio.sdk.host.Screen;
import com.cyvalio.sdk.managementCenter.ManagementCenterActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone bind and the centre's bind entry: launchBindPhoneView opens the centre on the bind dialog and tells
 * its callback once; a wrong code is refused; unbinding needs the code sent to the bound phone.
 */
public class PhoneBindTest extends CentreBase {

    private static final String PHONE = "13800138000";

    @Test
    public void bindThroughTheEntryThenUnbindWithTheCode() {
        guestLogin();
        final List<Boolean> heard = new ArrayList<>();
        SdkManager2.getInstance().launchBindPhoneView(activity, bound -> heard.add(bound));
        centre = launch(ManagementCenterActivity.class);
        assertTrue(Screen.shown("mqaw_phone_bind_submit"));

        Screen.type("mqaw_phone_bind_num", PHONE);
        click("mqaw_phone_bind_identify_button", 100);
        until(() -> server.getSentCode(PHONE) != null);
        String code = server.getSentCode(PHONE);
        Screen.type("mqaw_phone_bind_identify", code.equals("000000") ? "111111" : "000000");
        click("mqaw_phone_bind_submit", 100);
        assertTrue(until(() -> "验证码错误或已过期".equals(toast())));
        assertTrue(Screen.shown("mqaw_phone_bind_submit"));
        assertEquals("", server.findAccount(userName).phone);
        assertTrue(heard.isEmpty());

        Screen.type("mqaw_phone_bind_identify", code);
        click("mqaw_phone_bind_submit", 100);
        until(() -> !heard.isEmpty());
        Screen.settle(300);
        assertEquals(PHONE, server.findAccount(userName).phone);
        assertEquals(1, heard.size());
        assertTrue(heard.get(0));
        assertTrue(Screen.text().contains("138****8000"));

        click("mqaw_mc_unbind_layout", 300);
        assertEquals(PHONE, ((com.cyvalio.sdk.v2.view.QGEditText) Screen.find("mqaw_phone_bind_num")).getText());
        click("mqaw_phone_bind_identify_button", 100);
        until(() -> server.getSentCode(PHONE) != null);
        Screen.type("mqaw_phone_bind_identify", server.getSentCode(PHONE));
        click("mqaw_phone_bind_submit", 100);
        until(() -> Screen.shown("mqaw_mc_bind_layout"));
        assertEquals("", server.findAccount(userName).phone);
        assertFalse(Screen.shown("mqaw_mc_unbind_layout"));
        assertTrue(Screen.shown("mqaw_mc_bind_layout"));
        assertEquals(1, heard.size());
    }
}
