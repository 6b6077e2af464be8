package com.cyvalio.sdk.core.accountlogin;

import android.view.View;
import android.widget.ImageView;

/**
 * Lights the icon beside an input field while that field has focus: the icon is selected on focus
 * and unselected when focus leaves.
 */
public class ImageFocusListener implements View.OnFocusChangeListener {

    public ImageView icon;

    public ImageFocusListener(ImageView icon) {
        this.icon = icon;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (icon != null) {
            icon.setSelected(hasFocus);
        }
    }
}
