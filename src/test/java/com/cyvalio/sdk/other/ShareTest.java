package com.cyvalio.sdk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cyvalio.sdk.core.facade.SdkManager2;
import com.cyvalio.sdk.entity.ShareInfo;
import com.cyvalio.sdk.host.Screen;
import com.cyvalio.sdk.listener.ShareResultListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The game's share opens the sheet of targets (WeChat is switched on by default); the listener hears the choice. */
public class ShareTest extends OtherBase {


    private void share(String type) {
        ShareInfo info = new ShareInfo();
        info.setType(type);
        info.setTitle("来一起玩");
        info.setContent("我在游戏里等你");
        info.setUrl("http://127.0.0.1:18080/agreement.html");
        SdkManager2.getInstance().share(activity, info, new ShareResultListener() {
            @Override
            public void onClick() {
                heard.add("click");
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        });
        Screen.settle(300);
    }

    /** Taps the sheet's item labelled text. */
    private static void pick(String text) {
        View v = Screen.withText(text);
        while (!(v.getTag() instanceof Integer)) {
            v = (View) v.getParent();
        }
        v.performClick();
        Screen.settle(300);
    }

    @Test
    public void sheetTargetsShareAndTellTheGame() {
        startGame(true);
        share("2");
        assertNotNull(Screen.withText("分享到朋友圈"));
        pick("分享到微信");
        assertEquals("[click]", heard.toString());
        assertNull(Screen.withText("分享到朋友圈"));

        // TapTap gets the share through its app; the game is told nothing.
        share("3");
        pick("分享到TapTap");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.taptap", sent.getPackage());
        assertEquals("来一起玩", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("我在游戏里等你", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("[click]", heard.toString());

        share("1");
        Screen.click("mqaw_bottom_sheet_cancel");
        Screen.settle(300);
        assertEquals("[click, cancel]", heard.toString());
        assertFalse(Screen.shown("mqaw_bottom_sheet_cancel"));

        share(null);
        assertEquals("分享信息不完整", toast());
        assertFalse(Screen.shown("mqaw_bottom_sheet_cancel"));
    }
}
