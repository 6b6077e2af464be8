/*
 * Forwards download, install and status calls by reflection to
 * com.cyvalio.sdk.core.download.DownloadBridge, resolving each target method by name at call time.
 * The first getInstance(Activity) builds the bridge and obtains the target from that class's
 * static getInstance(Activity). Later calls return the same bridge and ignore their activity.
 * Every method checks clazz first, so when the class is absent they do nothing and return null or
 * false. String results are the target's return value converted with toString, and null stands for
 * a null result as well as for any failure.
 */
package com.cyvalio.sdk.core.bridge;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import java.lang.reflect.Method;

/**
 * 下载管理器桥
 *
 */
public class DownloadManagerBridge {
    /**
     * Assigned only while null, under the class lock held by getInstance.
     */
    public static DownloadManagerBridge instance = null;
    /**
     * Fully qualified name handed to Class.forName; it has to match the target class exactly.
     */
    public String className = "com.cyvalio.sdk.core.download.DownloadBridge";
    public Class clazz = null;
    /**
     * clazz is null only when Class.forName failed. target can still be null with clazz set if the
     * static getInstance is missing or throws; the instance calls below then throw
     * NullPointerException, which is caught.
     */
    public Object target = null;

    /**
     * Public, so constructing directly repeats the lookup and gives a bridge separate from the
     * shared one.
     */
    public DownloadManagerBridge(Activity activity) {
        try {
            clazz = Class.forName(className);
            Method method = clazz.getMethod("getInstance", new Class[]{Activity.class});
            // Only the activity passed on the very first getInstance call reaches the target's
            // static getInstance(Activity).
            target = method.invoke(null, activity);
        } catch (ClassNotFoundException e) {
            Log.e("mqaw_sdk", "class does.not.exist " + "DownloadManager ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The constructor catches its own exceptions, so this returns a bridge even when the target
     * class is missing; the surrounding try never changes the result.
     */
    public static synchronized DownloadManagerBridge getInstance(Activity activity) {
        try {
            if (instance == null) {
                instance = new DownloadManagerBridge(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Returns false when clazz is null, when the call fails, or when the target returns null. The
     * (boolean) cast unboxes the result, unboxing null throws NullPointerException, and the empty
     * catch absorbs that without printing.
     */
    public boolean isSupport(Activity activity) {
        boolean issupport = false;
        try {
            if (this.clazz != null) {
                Method method = this.clazz.getMethod("isSupport", new Class[]{Activity.class});
                issupport = (boolean) method.invoke(target, activity);
            }
        } catch (Exception e) {
        }
        return issupport;
    }

    public void unregisterReceiver() {
        try {
            if (this.clazz == null) {
                return;
            }
            // An empty parameter array selects the no-argument unregisterReceivers.
            Method method = this.clazz.getMethod("unregisterReceivers", new Class[]{});
            method.invoke(this.target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerReceiver() {
        try {
            if (this.clazz == null) {
                return;
            }
            Method method = this.clazz.getMethod("registerReceivers", new Class[]{});
            method.invoke(this.target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the WebView to the target's attachWebView(WebView).
     */
    public void initWebView(WebView webView) {
        try {
            if (this.clazz == null) {
                return;
            }
            Method method = this.clazz.getMethod("attachWebView", new Class[]{WebView.class});
            method.invoke(this.target, webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the target's startFirstDownload result as text, or null when the class is missing,
     * the call fails or the result is null.
     */
    public String startAppTask(Activity activity) {
        try {
            if (this.clazz == null) {
                return null;
            }
            Method method = this.clazz.getMethod("startFirstDownload", new Class[]{Activity.class});
            Object result = method.invoke(this.target, activity);
            return result != null ? result.toString() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Forwards to the target's startDownloadByName with the same five arguments, in the same
     * order, as download uses.
     */
    public String pauseDownload(Activity activity, String appid, String appName, String packageName, String url) {
        try {
            if (this.clazz == null) {
                return null;
            }
            // The target takes (activity, fileName, url, versionName, packageName); the app id
            // goes in the version field.
            Method method = this.clazz.getMethod("startDownloadByName", new Class[]{Activity.class, String.class, String.class, String.class, String.class});
            Object result = method.invoke(this.target, activity, appName, url, appid, packageName);
            return result != null ? result.toString() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Example: download(a, "42", "Game", "pkg", url) calls startDownload(a, "Game", url, "42",
     * "pkg").
     */
    public String download(Activity activity, String appid, String appName, String packageName, String url) {
        try {
            if (this.clazz == null) {
                return null;
            }
            // Same argument order as pauseDownload.
            Method method = this.clazz.getMethod("startDownload", new Class[]{Activity.class, String.class, String.class, String.class, String.class});
            Object result = method.invoke(this.target, activity, appName, url, appid, packageName);
            return result != null ? result.toString() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up the status by app id alone; the result goes through toString, so a non-String
     * result comes back as its string form.
     */
    public String getAppDownloadStates(String appid) {
        try {
            if (this.clazz == null) {
                return null;
            }
            Method method = this.clazz.getMethod("getDownloadStatus", new Class[]{String.class});
            Object result = method.invoke(this.target, appid);
            return result != null ? result.toString() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Passes the file path and then the app id to installDownloaded(Activity, String, String).
     */
    public String installPack(Activity activity, String filepath, String appid) {
        try {
            if (this.clazz == null) {
                return null;
            }
            Method method = this.clazz.getMethod("installDownloaded", new Class[]{Activity.class, String.class, String.class});
            Object result = method.invoke(this.target, activity, filepath, appid);
            return result != null ? result.toString() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the target's getDownloadList result as text, or null.
     */
    public String getRunningDownTask() {
        try {
            if (this.clazz == null) {
                return null;
            }
            Method method = this.clazz.getMethod("getDownloadList", new Class[]{});
            Object result = method.invoke(this.target);
            return result != null ? result.toString() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes a download by app id through deleteDownload; null means the class is missing, the
     * call failed, or the target returned null.
     */
    public String deleteThreadById(String appid) {
        try {
            if (this.clazz == null) {
                return null;
            }
            Method method = this.clazz.getMethod("deleteDownload", new Class[]{String.class});
            Object result = method.invoke(this.target, appid);
            return result != null ? result.toString() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
