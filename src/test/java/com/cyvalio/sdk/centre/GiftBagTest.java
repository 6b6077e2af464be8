package com.cyvalio.sdk.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalio.sdk.host.Screen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * An activity gift bag is claimed once and then copies its code; one whose requirement is
 * unmet cannot be claimed; the gift-bag centre exchanges for points only when they suffice.
 */
public class GiftBagTest extends CentreBase {

    /** The action button of the list row named name. */
    private static TextView button(String listId, String name) {
        ListView list = (ListView) Screen.find(listId);
        int nameId = Screen.find("mqaw_item_gift_bag_name").getId();
        int btnId = Screen.find("mqaw_item_gift_bag_btn").getId();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(nameId)).getText())) {
                return (TextView) row.findViewById(btnId);
            }
        }
        throw new AssertionError("no gift bag " + name);
    }

    private static String clipboard() {
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clip.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void claimOnceThenCopyAndExchangeForPoints() {
        guestLogin();
        openCentreFromBall();
        tab(2, "mqaw_item_gift_bag_btn");
        assertEquals("不可领", button("mqaw_gift_bag_list_view", "实名礼包").getText().toString());
        button("mqaw_gift_bag_list_view", "新手礼包").performClick();
        assertTrue(until(() -> "复制".contentEquals(button("mqaw_gift_bag_list_view", "新手礼包").getText())));
        assertEquals("领取成功！", toast());
        TextView copy = button("mqaw_gift_bag_list_view", "新手礼包");
        assertEquals("复制", copy.getText().toString());
        copy.performClick();
        assertTrue(clipboard().startsWith("G1-"));
        assertEquals("礼包码已复制", toast());

        tab(1, "mqaw_gift_bag_center_list_view");
        assertTrue(until(() -> "0".equals(text("mqaw_gift_bag_balance_value"))));
        button("mqaw_gift_bag_center_list_view", "积分礼包").performClick();
        assertTrue(until(() -> "积分不足，当前积分0".equals(toast())));

        server.addPaidOrder(server.findAccount(userName).userId, 12);
        tab(1, "mqaw_gift_bag_center_list_view");
        assertTrue(until(() -> "120".equals(text("mqaw_gift_bag_balance_value"))));
        button("mqaw_gift_bag_center_list_view", "积分礼包").performClick();
        assertTrue(until(() -> "20".equals(text("mqaw_gift_bag_balance_value"))));
        assertTrue(until(() -> "复制".contentEquals(button("mqaw_gift_bag_center_list_view", "积分礼包").getText())));
        button("mqaw_gift_bag_center_list_view", "积分礼包").performClick();
        assertTrue(clipboard().startsWith("G3-"));
    }
}
