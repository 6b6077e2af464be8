package com.cyvalio.sdk.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.cyvalio.sdk.host.Screen;

import org.junit.Test;

/** The login waits for the agreement box; its pages tick it when agreed and untick it when refused. */
public class AgreementTest extends LoginBase {

    @Test
    public void agreementPagesAndBox() {
        server.addAccount("player01", "secret01");
        openLogin();
        Screen.click("mqaw_login_agreement_check");
        CheckBox box = (CheckBox) Screen.find("mqaw_login_agreement_check");
        assertFalse(box.isChecked());
        loginWithPassword("player01", "secret01");
        assertTrue(toast(), toast().contains("协议"));
        assertTrue(lastUnityMessage() == null);

        Screen.click("mqaw_login_agreement_user");
        Screen.settle(300);
        assertTrue(text("mqaw_web_page_title").contains("协议"));
        Screen.click("mqaw_web_page_agree");
        Screen.settle(300);
        assertTrue(box.isChecked());

        Screen.click("mqaw_login_agreement_privace");
        Screen.settle(300);
        assertTrue(text("mqaw_web_page_title").contains("隐私"));
        Screen.click("mqaw_web_page_disagree");
        Screen.settle(300);
        assertFalse(box.isChecked());

        Screen.click("mqaw_login_agreement_check");
        Screen.settle(2000);
        Screen.click("mqaw_btn_login");
        Screen.settle(1500);
        awaitLogin();
    }
}
