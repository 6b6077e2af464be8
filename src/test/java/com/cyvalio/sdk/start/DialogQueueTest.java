package com.cyvalio.sdk.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.core.activity.GuideTipsHandler;
import com.cyvalio.sdk.core.dialog.DialogManager;
import com.cyvalio.sdk.core.login2.RealNameDialog;
import com.cyvalio.sdk.core.model.BoundAccount;
import com.cyvalio.sdk.host.Screen;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The dialog queue (core/dialog/DialogManager) as its users fill it: one dialog at a time; guide
 * tips wait until showPending, then come in the order they arrived; the real-name check (priority
 * 100) goes ahead of tips that were already waiting.
 */
public class DialogQueueTest extends GameSession {

    private void tip(String title) throws Exception {
        BoundAccount tip = new BoundAccount();
        tip.parse(new JSONObject().put(BoundAccount.KEY_TYPE, 3).put(BoundAccount.KEY_TITLE, title)
                .put(BoundAccount.KEY_CONTENT, "内容").put(BoundAccount.KEY_POSITIVE, "好"));
        GuideTipsHandler.getInstance().show3(activity, tip);
    }

    @Test
    public void oneAtATimeInOrderHigherPriorityFirst() throws Exception {
        startGame(true);
        tip("A");
        Screen.settle(300);
        assertFalse(Screen.shown("mqaw_md_title"));
        // A dialog that is not held shows at once; what comes next waits for it.
        RealNameDialog.getInstance().show(activity, "请完成实名认证", 2, (confirmed, passed) -> { });
        tip("B");
        DialogManager.getInstance().showPending();
        Screen.settle(300);
        assertEquals("请完成实名认证", text("mqaw_md_content"));
        assertFalse(Screen.shown("mqaw_md_title"));
        Screen.click("mqaw_md_button_positive");
        Screen.settle(300);
        assertTrue(Screen.shown("mqaw_real_name_submit"));
        assertFalse(Screen.shown("mqaw_md_title"));
        Screen.click("mqaw_real_name_close");
        Screen.settle(300);
        assertEquals("A", text("mqaw_md_title"));
        Screen.click("mqaw_md_button_positive");
        Screen.settle(300);
        assertEquals("B", text("mqaw_md_title"));
        Screen.click("mqaw_md_button_positive");
        Screen.settle(300);
        assertFalse(Screen.shown("mqaw_md_title"));
    }
}
