package com.cyvalio.sdk.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cyvalio.sdk.SdkManager;
import com.cyvalio.sdk.core.data.AppUrlUtils;
import com.cyvalio.sdk.core.ui3.ConfigKeys;
import com.cyvalio.sdk.host.Screen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Once the agreement is stored, the game's init goes straight to the server; what it hears.
 * With no server, the client tries twice, two seconds apart.
 */
public class InitResultTest extends GameSession {

    private String init() {
        AppUrlUtils.putString(RuntimeEnvironment.getApplication(), ConfigKeys.agreementKey, "1");
        startGame(false);
        assertFalse(Screen.shown("mqaw_md_title"));
        InitResult result = new InitResult();
        SdkManager.getInstance().init(activity, result);
        Screen.settle(3000);
        return result.heard;
    }

    @Test
    public void initSucceeds() {
        assertEquals("success", init());
    }

    @Test
    public void serverRefusalIsHeard() {
        server.registerApp("10001", "another-key");
        assertEquals("failed: appKey 与 appId 不匹配", init());
    }

    @Test
    public void noServerIsANetworkFailure() {
        server.stop();
        assertEquals("failed: 网络异常，初始化失败", init());
    }
}
