/*
 * Supplies the label and the View for one entry of an account-binding list.
 */
package com.cyvalio.sdk.basecommon.sub;

import android.app.Activity;
import android.view.View;

public interface ThirdBindAccountInter {

    String getItemName(Activity activity);

    View getBindListItemView(Activity activity);
}
