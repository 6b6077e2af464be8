package com.cyvalio.sdk.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvalio.sdk.core.data.AppUrlUtils;
import com.cyvalio.sdk.host.Screen;

import org.junit.Test;

/** Start-up on first run, and the privacy pages its agreement dialog links to. */
public class StartTest extends GameSession {

    @Test
    public void firstRunAsksPrivacyThenInits() {
        startGame(false);
        assertEquals("用户协议和隐私政策", text("mqaw_md_title"));
        assertEquals(0, AppUrlUtils.getInitData(activity).length());
        Screen.click("mqaw_md_button_positive");
        Screen.settle(1000);
        assertFalse(Screen.shown("mqaw_md_title"));
        // The init answer was read and kept: the server's pages for this game.
        assertEquals(server.getBaseUrl() + "/privacy.html", AppUrlUtils.getInitData(activity).optString("privacyUrl"));
    }

    @Test
    public void privacyDialogLinksOpenThePages() {
        startGame(false);
        TextView content = (TextView) Screen.find("mqaw_md_content");
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[][] pages = {{"隐私政策", "/privacy.html"}, {"用户协议", "/agreement.html"}};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            Screen.settle(200);
            assertEquals(pages[i][0], text("mqaw_web_page_title"));
            WebView page = (WebView) Screen.find("mqaw_web_page_webview");
            assertEquals(server.getBaseUrl() + pages[i][1], shadowOf(page).getLastLoadedUrl());
            Screen.click("mqaw_web_page_close");
            Screen.settle(200);
            assertFalse(Screen.shown("mqaw_web_page_title"));
        }
        // Reading the pages decides nothing: the agreement is still asked for.
        assertTrue(Screen.shown("mqaw_md_button_positive"));
        assertEquals(0, AppUrlUtils.getInitData(activity).length());
    }
}
