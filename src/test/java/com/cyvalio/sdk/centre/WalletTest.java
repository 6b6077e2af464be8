package com.cyvalio.sdk.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyvalio.sdk.host.Screen;

import org.junit.Test;

/** The wallet lists coupons by tab; an empty exchange code is asked for, a code works once per account. */
public class WalletTest extends CentreBase {

    @Test
    public void couponTabsAndAnExchangeCodeUsedOnce() {
        server.addExchangeCode("VIP2026", "钻石x100");
        guestLogin();
        String userId = server.findAccount(userName).userId;
        server.grantCoupon(userId, "新人券", 5, 30);
        openCentreFromBall();
        click("mqaw_mc_mbag_layout", 100);
        until(() -> ((ListView) Screen.find("mqaw_coupon_list_view")).getAdapter() != null);
        ListAdapter coupons = ((ListView) Screen.find("mqaw_coupon_list_view")).getAdapter();
        assertEquals(1, coupons.getCount());
        assertTrue(Screen.text().contains("新人券"));
        click("mqaw_coupon_used", 100);
        until(() -> ((ListView) Screen.find("mqaw_coupon_list_view")).getAdapter() == null);
        assertNull(((ListView) Screen.find("mqaw_coupon_list_view")).getAdapter());

        // submit ignores taps within a second of the dialog opening or of the last tap
        click("mqaw_exchange_code", 1100);
        click("mqaw_m_exchange_code_btn", 1100);
        assertEquals("请输入兑换码", toast());
        assertTrue(!Screen.shown("mqaw_md_content"));
        Screen.type("mqaw_mc_exchange_code_input", "NOPE");
        click("mqaw_m_exchange_code_btn", 100);
        until(() -> Screen.shown("mqaw_md_content"));
        assertEquals("兑换码无效", text("mqaw_md_content"));
        click("mqaw_md_button_positive", 1100);
        assertTrue(Screen.shown("mqaw_mc_exchange_code_input"));

        Screen.type("mqaw_mc_exchange_code_input", "VIP2026");
        click("mqaw_m_exchange_code_btn", 100);
        until(() -> Screen.shown("mqaw_md_content"));
        assertTrue(text("mqaw_md_content").contains("钻石x100"));
        click("mqaw_md_button_positive", 300);
        assertTrue(!Screen.shown("mqaw_mc_exchange_code_input"));

        click("mqaw_exchange_code", 1100);
        Screen.type("mqaw_mc_exchange_code_input", "VIP2026");
        click("mqaw_m_exchange_code_btn", 100);
        until(() -> Screen.shown("mqaw_md_content"));
        assertEquals("该兑换码已使用", text("mqaw_md_content"));

        // a double tap on submit redeems once and shows the reward, not "already used"
        server.addExchangeCode("GEM2026", "金币x50");
        click("mqaw_md_button_positive", 1100);
        Screen.type("mqaw_mc_exchange_code_input", "GEM2026");
        Screen.click("mqaw_m_exchange_code_btn");
        click("mqaw_m_exchange_code_btn", 100);
        until(() -> Screen.shown("mqaw_md_content"));
        assertTrue(text("mqaw_md_content").contains("金币x50"));
    }
}
