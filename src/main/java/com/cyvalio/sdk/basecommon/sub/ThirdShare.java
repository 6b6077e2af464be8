/*
 * Contract for a share SDK with an id: init takes a share key and listener, and share sends a
 * SubShareInfo plus an extra string.
 */
package com.cyvalio.sdk.basecommon.sub;

import android.app.Activity;

import com.cyvalio.sdk.basecommon.sub.entity.SubShareInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;

public interface ThirdShare {

    int getShareSdkId();

    String init(Activity activity, String shareKey, SubInitSdkListener listener);

    String share(Activity activity, SubShareInfo shareInfo, String payInfo);
}
