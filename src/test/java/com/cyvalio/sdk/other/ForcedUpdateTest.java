package com.cyvalio.sdk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The forced update (type 2): no way to decline it, and a download that fails says so and can be retried. */
public class ForcedUpdateTest extends OtherBase {

    @Test
    public void forcedUpdateCannotBeDeclinedAndReportsAFailedDownload() {
        // The served name is not a package, so the download fails with HTTP 404.
        reachUpdateDialog("2.0+beta", 2);
        assertFalse(Screen.shown("mqaw_md_button_negative"));
        Screen.back();
        Screen.settle(300);
        Screen.click("mqaw_md_button_positive");
        until(() -> "下载失败".equals(toast()));
        assertEquals("下载失败，清重试", text("mqaw_md_content"));
        assertEquals("下载失败", toast());
        assertFalse(Screen.shown("mqaw_md_button_negative"));

        ShadowToast.reset();
        Screen.click("mqaw_md_button_positive");
        assertTrue(until(() -> "下载失败".equals(toast())));
        assertEquals("下载失败，清重试", text("mqaw_md_content"));
    }
}
