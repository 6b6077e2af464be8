package com.cyvalio.sdk.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;

/** A game event goes to UPLOAD_EVENT; the tips in its answer are queued and shown in turn. */
public class EventReportTest extends GameSession {

    private StubServer.Event event(String name) {
        for (StubServer.Event e : server.getEvents()) {
            if (e.name.equals(name)) return e;
        }
        return null;
    }

    @Test
    public void eventIsReportedAndItsTipShown() {
        String uid = guestLogin();
        activity.callTraceReport("level_5");
        assertTrue(until(() -> event("level_5") != null));
        assertEquals("GAME_EVENT", event("level_5").source);
        assertEquals(uid, event("level_5").userId);
        // The queue first shows what the login left waiting, then the answer's tip.
        for (int i = 0; i < 3 && Screen.shown("mqaw_md_title") && !"绑定手机".equals(text("mqaw_md_title")); i++) {
            Screen.click("mqaw_md_button_positive");
            Screen.settle(300);
        }
        assertEquals("绑定手机", text("mqaw_md_title"));
        Screen.click("mqaw_md_button_negative");
        // The tip asks for its clicks to be reported.
        assertTrue(until(() -> event("TIP_DIALOG_CLICK") != null));
        assertEquals("bind_phone_tip", event("TIP_DIALOG_CLICK").tag);
        assertEquals("cancel", event("TIP_DIALOG_CLICK").params);
        assertTrue(!Screen.shown("mqaw_md_title"));
    }
}
