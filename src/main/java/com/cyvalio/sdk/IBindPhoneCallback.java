package com.cyvalio.sdk;

/**
 * Given by the game when it opens the user centre's bind-phone page
 * (SdkManager2.launchBindPhoneView); told once, when that page closes, whether a phone got bound.
 */
public interface IBindPhoneCallback {

    void onResult(boolean bound);
}
