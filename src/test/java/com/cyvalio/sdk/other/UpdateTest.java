package com.cyvalio.sdk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvalio.sdk.host.Screen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The login answer's update info opens the update dialog at the next login, then download and install. */
public class UpdateTest extends OtherBase {

    @Test
    public void offeredUpdateDownloadsWithProgressInstallsAndIsOfferedOnce() {
        reachUpdateDialog("1.1", 1);
        assertEquals("修复若干问题", text("mqaw_md_content"));
        assertTrue(Screen.shown("mqaw_md_button_negative"));
        Screen.click("mqaw_md_button_positive");
        until(() -> Screen.shown("mqaw_md_content") && "下载完成".equals(text("mqaw_md_content")));
        assertEquals("下载完成", text("mqaw_md_content"));
        assertEquals("100%", text("mqaw_md_progress_label"));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.cyvalio.sdk.test.mqawfileprovider", install.getData().getAuthority());
        assertEquals(40 * 1024, new File(activity.getExternalFilesDir(null), "mqaw_update/mqaw-1.1.apk").length());

        Screen.click("mqaw_md_button_negative");
        activity.reqLogOut();
        activity.reqLogin();
        Screen.settle(500);
        assertFalse(Screen.shown("mqaw_md_progress"));
        assertFalse(Screen.shown("mqaw_md_button_positive"));
    }
}
