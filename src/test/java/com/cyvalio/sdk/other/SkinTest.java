package com.cyvalio.sdk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.cyvalio.sdk.core.facade.SdkManager2;
import com.cyvalio.sdk.managementCenter.ManagementCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The user centre's views record their skinnable colours and drawables and get them back on a theme update. */
public class SkinTest extends OtherBase {

    @Test
    public void themeUpdateReappliesTheCentresColoursAndDrawables() {
        guestLogin();
        SdkManager2.getInstance().openUserManagementCenter2(activity);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ManagementCenterActivity centre = Robolectric.buildActivity(ManagementCenterActivity.class, open).setup().get();
        int bg = centre.getResources().getColor(centre.getResources().getIdentifier("mqaw_mc_item_bg", "color", centre.getPackageName()), null);
        int text = centre.getResources().getColor(centre.getResources().getIdentifier("mqaw_mc_text", "color", centre.getPackageName()), null);
        View title = centre.findViewById(centre.getResources().getIdentifier("mqaw_account_title_shadow", "id", centre.getPackageName()));
        View back = centre.findViewById(centre.getResources().getIdentifier("mqaw_back", "id", centre.getPackageName()));
        TextView desc = centre.findViewById(centre.getResources().getIdentifier("mqaw_title_desc", "id", centre.getPackageName()));
        title.setBackgroundColor(Color.RED);
        back.setBackground(null);
        desc.setTextColor(Color.RED);

        centre.onThemeUpdate();

        assertEquals(bg, ((ColorDrawable) title.getBackground()).getColor());
        assertNotNull(back.getBackground());
        assertEquals(text, desc.getCurrentTextColor());
    }
}
