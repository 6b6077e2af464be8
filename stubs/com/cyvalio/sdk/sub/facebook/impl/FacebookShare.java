// Stand-in for the Facebook share plug-in com.cyvalio.sdk.sub.facebook.impl.FacebookShare (not
// served here), which FacebookShareBridge reaches by reflection: nothing is posted; each share is
// printed and kept, in order, as "shareId type title url".
package com.cyvalio.sdk.sub.facebook.impl;

import android.app.Activity;

import com.cyvalio.sdk.basecommon.sub.ThirdShare;
import com.cyvalio.sdk.basecommon.sub.entity.SubShareInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;

import java.util.ArrayList;
import java.util.List;

public class FacebookShare implements ThirdShare {

    public static final List<String> shares = new ArrayList<>();

    private static FacebookShare instance;

    public static synchronized FacebookShare getInstance() {
        if (instance == null) {
            instance = new FacebookShare();
        }
        return instance;
    }

    @Override
    public int getShareSdkId() {
        return 0;
    }

    @Override
    public String init(Activity activity, String shareKey, SubInitSdkListener listener) {
        return null;
    }

    @Override
    public String share(Activity activity, SubShareInfo shareInfo, String shareId) {
        String line = shareId + " " + shareInfo.getType() + " " + shareInfo.getTitle() + " " + shareInfo.getUrl();
        synchronized (shares) {
            shares.add(line);
        }
        System.out.println("FacebookShare " + line);
        return null;
    }
}
