package com.cyvalio.sdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvalio.sdk.basecommon.common.utils.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the connections HttpClient posts through.
 */
public class ConnectionFactory {

    /**
     * A POST connection to url, ready for getOutputStream: output and input on, no caches, the
     * given connect and read timeout, binary body. Returns null when there is no network or the
     * url cannot be opened.
     */
    public static HttpURLConnection create(Context context, String url, int timeoutMillis) {
        if (!isNetworkConnected(context)) {
            Logger.e("ConnectionFactory", "no network connected");
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            return conn;
        } catch (Exception e) {
            Logger.e("ConnectionFactory", "open " + url + " failed", e);
            return null;
        }
    }

    /**
     * True when the active network is connected or connecting.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
