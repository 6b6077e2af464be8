/*
 * Process-wide holder for a WebView, a Handler, a base URL and a list of pending download tasks.
 * getInstance creates the single instance lazily on its first call.
 */
package com.cyvalio.sdk.core.webcache;

import android.os.Handler;
import android.webkit.WebView;

import com.cyvalio.sdk.core.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public class WebCache {

    public static WebView webView;

    public static WebCache instance;

    public static Handler handler;

    /**
     * Starts empty until some code assigns it.
     */
    public static String baseUrl = "";

    /**
     * Belongs to an instance rather than the class, but getInstance always hands out the same
     * instance, so callers share this list.
     */
    public List<DownloadTask> pendingItems = new ArrayList<>();

    public static WebCache getInstance() {
        if (instance == null) {
            instance = new WebCache();
        }
        return instance;
    }

}
