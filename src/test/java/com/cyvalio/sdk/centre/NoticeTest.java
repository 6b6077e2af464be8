package com.cyvalio.sdk.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalio.sdk.host.Screen;

import org.junit.Test;

/** The notice tab lists the server's notices; a row opens its detail. */
public class NoticeTest extends CentreBase {

    @Test
    public void noticeRowOpensItsDetail() {
        server.addNotice("维护公告", "今晚十点停服维护。", "");
        guestLogin();
        openCentreFromBall();
        tab(3, "mqaw_item_notice_name");
        ListView list = (ListView) Screen.find("mqaw_notice_list_view");
        assertEquals(2, list.getCount());
        int nameId = Screen.find("mqaw_item_notice_name").getId();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("维护公告".contentEquals(((TextView) row.findViewById(nameId)).getText())) {
                row.findViewById(Screen.find("mqaw_item_notice_layout").getId()).performClick();
            }
        }
        Screen.settle(300);
        assertEquals("今晚十点停服维护。", text("mqaw_notice_detail_content"));
        click("mqaw_notice_detail_close", 300);
        assertFalse(Screen.shown("mqaw_notice_detail_content"));
    }
}
