package com.cyvalio.sdk.centre;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.cyvalio.sdk.core.facade.SdkManager2;
import com.cyvalio.sdk.host.Screen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The customer-service rows copy, dial, or open their page; the floating window opens the flagged one. */
public class CustomerServiceTest extends CentreBase {

    @Test
    public void rowsCopyDialAndOpenPages() {
        server.customerService.add(new String[]{"4", "官方社区", "论坛", "https://bbs.example.com/", "1"});
        guestLogin();
        // the floating window opens the flagged entry's page at once
        SdkManager2.getInstance().openFloatWindow(activity);
        until(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("https://bbs.example.com/", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        openCentreFromBall();
        click("mqaw_mc_customer_service_layout", 100);
        until(() -> Screen.shown("mqaw_mc_customer_service_info_layout"));
        ListView list = (ListView) Screen.find("mqaw_customer_service_list_view");
        assertEquals(3, list.getCount());
        int rowId = Screen.find("mqaw_mc_customer_service_info_layout").getId();

        list.getChildAt(0).findViewById(rowId).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800000000", clip.getPrimaryClip().getItemAt(0).getText().toString());

        list.getChildAt(1).findViewById(rowId).performClick();
        Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        list.getChildAt(2).findViewById(rowId).performClick();
        Intent page = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://bbs.example.com/", page.getDataString());
    }
}
