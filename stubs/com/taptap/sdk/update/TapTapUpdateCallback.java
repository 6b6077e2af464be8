// Stand-in for TapTap's update callback (not served here).
package com.taptap.sdk.update;

public interface TapTapUpdateCallback {

    void onCancel();
}
