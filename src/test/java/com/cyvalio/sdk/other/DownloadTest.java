package com.cyvalio.sdk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.cyvalio.sdk.core.bridge.DownloadManagerBridge;
import com.cyvalio.sdk.core.download.DownloadClient;
import com.cyvalio.sdk.sub.gamebox.service.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A web page's APK download as the page drives it through DownloadManagerBridge: the download
 * service fetches the package from the server, the page hears the end, the player installs it.
 */
public class DownloadTest extends OtherBase {

    /** The page asks for url; Android runs the service the bridge started. */
    private String download(DownloadManagerBridge bridge, String url) {
        Application app = RuntimeEnvironment.getApplication();
        String answer = bridge.download(activity, "g1", "Game One", "com.example.game1", url);
        Intent start = shadowOf(app).getNextStartedService();
        if (start != null) {
            Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
            until(() -> !DownloadClient.getInstance().isRunning(url));
        }
        return answer;
    }

    @Test
    public void pageDownloadsAnApkHearsItEndedAndInstallsIt() {
        startGame(true);
        WebView page = new WebView(activity);
        DownloadManagerBridge bridge = DownloadManagerBridge.getInstance(activity);
        bridge.initWebView(page);
        bridge.registerReceiver();
        String url = server.getBaseUrl() + "/download/game1.apk";

        assertEquals("100", download(bridge, url));
        assertEquals("onDownLoadSuccess(\"com.example.game1\",\"" + url + "\")", shadowOf(page).getLastEvaluatedJavascript());
        assertEquals("{\"status\":2,\"rate\":0}", bridge.getAppDownloadStates(url));
        assertEquals("{status:true}", bridge.installPack(activity, "Game One", url));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.cyvalio.sdk.test.mqawfileprovider", install.getData().getAuthority());

        // Asked again, the finished package is not fetched twice.
        assertEquals("{status:true}", download(bridge, url));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // A package the server does not have leaves nothing to install.
        String missing = server.getBaseUrl() + "/download/missing.zip";
        page.evaluateJavascript("", null);
        assertEquals("100", download(bridge, missing));
        assertNotEquals("{\"status\":2,\"rate\":0}", bridge.getAppDownloadStates(missing));
        assertEquals("{status:false,message:\"package has not exists\"}", bridge.installPack(activity, "Game One", missing));
        assertEquals("", shadowOf(page).getLastEvaluatedJavascript());
    }
}
