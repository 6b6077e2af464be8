package com.cyvalio.sdk.start;

import static org.junit.Assert.assertEquals;

import com.cyvalio.sdk.SdkManager;
import com.cyvalio.sdk.entity.RealNameInfo;
import com.cyvalio.sdk.listener.RealNameInfoListener;

import org.junit.Test;

/** The game asks for the real-name state of the account that is logged in. */
public class RealNameInfoTest extends GameSession {

    @Test
    public void realNameInfoOfTheLogin() {
        String uid = guestLogin();
        final RealNameInfo[] heard = new RealNameInfo[1];
        SdkManager.getInstance().realNameInfo(activity, new RealNameInfoListener() {
            @Override
            public void onSuccess(RealNameInfo info) {
                heard[0] = info;
            }

            @Override
            public void onFailed(String message) {
            }
        });
        assertEquals(uid, heard[0].userId);
        // A new guest has not been verified.
        assertEquals("", heard[0].realNameState);
    }
}
