package com.cyvalio.sdk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvalio.sdk.core.facade.SdkManager2;
import com.cyvalio.sdk.entity.ShareInfo;
import com.cyvalio.sdk.host.Screen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The share without WeChat switched on for the game: the system chooser takes the share. */
public class ShareChooserTest extends OtherBase {

    static {
        System.setProperty("stubserver.thirdSdks", "7");
    }

    /** What the chooser offers to share, or null when no chooser opened. */
    private String share(String type, String content, String url) {
        ShareInfo info = new ShareInfo();
        info.setType(type);
        info.setContent(content);
        info.setUrl(url);
        SdkManager2.getInstance().share(activity, info, null);
        Screen.settle(300);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (chooser == null) {
            return null;
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void chooserSharesTheUrlOrElseTheText() {
        startGame(true);
        assertEquals("http://127.0.0.1:18080/agreement.html", share("2", "看看", "http://127.0.0.1:18080/agreement.html"));
        assertEquals("看看", share("2", "看看", null));
        assertNull(share("9", null, null));
        assertEquals("分享信息不完整", toast());
    }
}
