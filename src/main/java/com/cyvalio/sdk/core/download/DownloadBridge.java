/*
 * Connects a page in a WebView to a background download service: it starts or stops the service
 * with intents, reads download records through an SQLite-backed DAO, and answers the page with
 * small JSON-like strings. Progress and completion come back as broadcasts, which the inner
 * receivers turn into JavaScript calls on the page. One shared instance is handed out by
 * getInstance, which also stores the caller's activity in a static field. attachWebView must run
 * before any method that uses dao or serviceIntent. registerReceivers and unregisterReceivers are
 * meant to be called as a pair around the activity's lifetime.
 */
package com.cyvalio.sdk.core.download;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.core.dao.DownloadDao;
import com.cyvalio.sdk.core.dao.SqliteDownloadDao;
import com.cyvalio.sdk.core.entity.DownloadRecord;
import com.cyvalio.sdk.core.entity.DownloadTask;
import com.cyvalio.sdk.sub.gamebox.service.DownloadService;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class DownloadBridge {

    /**
     * Static and replaced on every getInstance call, so receiver registration, service starts and
     * APK installs all use the most recently passed activity.
     */
    public static Activity activity;
    /**
     * Last task built by startDownload or startDownloadByName; stopDownloadService sends a stop
     * only once this is set.
     */
    public DownloadTask task;
    public DownloadReceiver downloadReceiver;
    public PackageReceiver packageReceiver;
    public static DownloadBridge instance = null;
    public WebView webView;
    public Intent serviceIntent;
    /**
     * Created in attachWebView; until then every query method throws a NullPointerException.
     */
    public DownloadDao dao;

    public static WebView getWebView(DownloadBridge bridge) {
        return bridge.webView;
    }

    //绑定监听广播
    public void registerReceivers() {
        downloadReceiver = new DownloadReceiver();
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("ACTION_UPDATE");
        updateFilter.addAction("ACTION_DOWNLOADEND");
        updateFilter.addAction("ACTION_FINISHED");
        updateFilter.addAction("ACTION_START");

        packageReceiver = new PackageReceiver();
        IntentFilter packageUpdateFilter = new IntentFilter();
        packageUpdateFilter.addAction("PACKAGECHANGE");
        packageUpdateFilter.addAction("ALIPAYCALLBACK");

        // From SDK 31 on, the overload with a flag registers both receivers as exported, and older
        // versions use the plain overload. Exceptions are only printed, so a failure leaves the
        // receivers unregistered without telling the caller.
        try {
            if (Build.VERSION.SDK_INT >= 31) {
                activity.registerReceiver(downloadReceiver, updateFilter, Context.RECEIVER_EXPORTED);
                activity.registerReceiver(packageReceiver, packageUpdateFilter, Context.RECEIVER_EXPORTED);
            } else {
                activity.registerReceiver(downloadReceiver, updateFilter);
                activity.registerReceiver(packageReceiver, packageUpdateFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //停止下载服务
    public void stopDownloadService() {
        //如果下载线程正在运行的话，停止活动时终止下载
        if (serviceIntent != null && task != null) {
            // Reuses the shared service intent, so the extras from the last start, including
            // "fileInfo", go along with the stop action.
            serviceIntent.setAction("ACTION_STOP");
            activity.startService(serviceIntent);//启动服务
        }
    }

    //解除绑定
    public void unregisterReceivers() {
        //取消广播注册
        try {
            // Unregisters only when both receivers and the activity exist, so calling this before
            // registerReceivers does nothing.
            if (downloadReceiver != null && packageReceiver != null && activity != null) {
                activity.unregisterReceiver(downloadReceiver);
                activity.unregisterReceiver(packageReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    public void installApk(String path) {
        Uri uri;
        Intent intent;
        File file = new File(path);
        file.exists();
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Below Nougat a plain file URI is passed to the installer. From Nougat on, a content URI
        // comes from FileProvider with the authority "<package>.mqawfileprovider", which has to
        // match a provider declared for the app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".mqawfileprovider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }

    //获取单例
    public synchronized static DownloadBridge getInstance(Activity act) {
        // Updated even when the instance already exists, so an older activity is never kept once a
        // newer one is passed in.
        DownloadBridge.activity = act;
        if (instance == null) {
            instance = new DownloadBridge();
        }
        return instance;
    }


    /**
     * Maps the first record for the key to a page status: no record gives 0, completed with the
     * file present gives 2, completed with the file gone gives 0, and anything else gives 1 with a
     * percentage. For example, finished 2500 of length 10000 gives "rate":"25.00", as a string,
     * while the other cases give a numeric 0. The format uses the default locale, so the decimal
     * separator can differ.
     */
    public String getDownloadStatus(String packageName) {
        int status;
        float rate;
        List<DownloadRecord> userList = dao.queryByUrl(packageName);
        if (userList.size() == 0) {
            return "{\"status\":0,\"rate\":0}";
        }
        status = userList.get(0).getStatus();//1 表示下载完成
        File f = new File(userList.get(0).getFilePath());
        if (1 == status && f.exists()) {
            return "{\"status\":2,\"rate\":0}";
        } else if (1 == status && !f.exists()) {
            return "{\"status\":0,\"rate\":0}";
        } else {
            rate = (float) userList.get(0).getFinished() / (float) userList.get(0).getLength() * 100f;
            Log.i("Test", String.format("%.2f", rate));
            return "{\"status\":1,\"rate\":\"" + String.format("%.2f", rate) + "\"}";
        }
    }

    /**
     * Sets up the DAO and the service intent that the download methods depend on; always returns
     * null.
     */
    public String attachWebView(WebView wb) {
        webView = wb;
        dao = new SqliteDownloadDao(activity);
        serviceIntent = new Intent(activity, DownloadService.class);
        return null;
    }

    public DownloadBridge() {

    }

    /**
     * 获取网址中的文件名
     *
     * @param urlStr 文件下载网址
     * @return 文件名
     */
    public final String fileNameFromUrl(String urlStr) {
        // Takes everything after the last slash: "a/b/game.apk" gives "game.apk". A URL without a
        // slash is returned whole, because -1 + 1 is 0, and a trailing slash gives an empty name.
        return urlStr.substring(urlStr.lastIndexOf("/") + 1);

    }


    /**
     * The permission request is asynchronous, so the download starts without waiting for the
     * user's answer. If a completed record's file still exists, the page is notified and
     * "{status:true}" is returned without starting the service. If the file is missing, the record
     * is deleted first. In every other case, including an unfinished record whose file exists, a
     * fresh task is sent with ACTION_START and "100" is returned.
     */
    public String startDownload(final Activity mActivity, final String fileName, String url, String versionName, String packageName) {
        //检测是否有写入权限
        int permission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        List<DownloadRecord> urlDbInfo = queryDownloads(url);
        //有下载记录
        if (urlDbInfo.size() > 0) {
            DownloadRecord item = urlDbInfo.get(0);
            String filePathUrl = item.getFilePath();
            if (null != filePathUrl) {
                File file = new File(filePathUrl);
                //下载成功,且文件存在
                if (1 == item.getStatus() && file.exists()) {
                    notifyDownloadSuccess(urlDbInfo.get(0));
                    return "{status:true}";
                } else {
                    //文件不存在
                    if (!file.exists()) {
                        dao.deleteRecord(url);//删除数据库下载记录
                    }
                }
            }
        }

        // The local file name comes from the URL, while fileName is kept as the display name; the
        // counters start at zero.
        task = new DownloadTask(0, url, fileNameFromUrl(url), fileName, 0, 0, versionName, packageName);
        //启动下载

        serviceIntent.setAction("ACTION_START");
        serviceIntent.putExtra("fileInfo", task);
        if (serviceIntent != null && task != null) {
            mActivity.startService(serviceIntent);//启动服务
        }
        return "100";
    }

    /**
     * Restarts only the first pending record, through the same checks as startDownload; returns
     * null when nothing is pending.
     */
    public String startFirstDownload(Activity activity) {
        List<DownloadRecord> urlDbInfo = dao.queryPending();
        if (urlDbInfo.size() > 0) {
            return startDownload(activity, urlDbInfo.get(0).getFileName(), urlDbInfo.get(0).getUrl(), urlDbInfo.get(0).getVersionName(), urlDbInfo.get(0).getPackageName());
        }
        return null;
    }

    /**
     * Acts only when a record for the URL exists and returns "0" otherwise. It builds a task named
     * fileName plus ".apk" and sends it to the service with the ACTION_STOP action, then returns
     * "100".
     */
    public String startDownloadByName(Activity mActivity, String fileName, String url, String versionName, String packageName) {
        List<DownloadRecord> urlDbInfo = queryDownloads(url);
        if (urlDbInfo.size() <= 0) {
            Log.e("quickgame", "urlDbInfo.size() <= 0");
            return "0";
        }

        fileNameFromUrl(url);
        task = new DownloadTask(0, url, fileName + ".apk", fileName, 0, 0, versionName, packageName);
        serviceIntent.setAction("ACTION_STOP");
        serviceIntent.putExtra("fileInfo", task);
        if (serviceIntent != null && task != null) {
            mActivity.startService(serviceIntent);//启动服务
        }
        Log.e("quickgame", "return 100");
        return "100";
    }


    /**
     * Installs only when the first record is completed and its file exists. A missing file also
     * removes the record. Every path other than a successful install returns the "package has not
     * exists" answer, including an unfinished download whose file is present.
     */
    public String installDownloaded(Activity activity, String fileName, String url) {
        List<DownloadRecord> urlDbInfo = queryDownloads(url);
        //有下载记录
        if (urlDbInfo.size() > 0) {
            DownloadRecord item = urlDbInfo.get(0);
            String filePathUrl = item.getFilePath();
            File file = new File(filePathUrl);
            //下载成功,且文件存在
            if (1 == item.getStatus() && file.exists()) {
                installApk(filePathUrl);
                return "{status:true}";
            } else {
                //文件不存在
                if (!file.exists()) {
                    dao.deleteRecord(url);
                }
            }
        }
        return "{status:false,message:\"package has not exists\"}";
    }

    /**
     * Always returns an empty string, whatever the DAO does.
     */
    public String deleteDownload(String url) {
        dao.deleteDownload(url);
        return "";
    }

    /**
     * Joins each record's toString with commas inside brackets, so the page gets valid JSON only
     * if DownloadRecord.toString produces it; no records gives "[]".
     */
    public String getDownloadList() {
        List<DownloadRecord> tasks = dao.queryAll();
        String jsonStr = "[";
        for (int i = 0; i < tasks.size(); i++) {
            jsonStr += tasks.get(i).toString();
            if (i < tasks.size() - 1) {
                jsonStr += ",";
            }
        }
        jsonStr += "]";
        return jsonStr;
    }

    /**
     * 检查本地是否已安装该包名的应用
     *
     * @param context     上下文对象
     * @param packageName 要检查的应用包名
     * @return 如果已安装，返回 true；否则返回 false
     */
    public boolean isPackageInstalled(Context context, String packageName) {
        // A null or empty name is treated as not installed. NameNotFoundException leaves
        // packageInfo null, so an unknown package also gives false.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // 获取指定包名的 PackageInfo 对象
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo != null;
    }


    /**
     * Calls the page's onDownLoadSuccess with the record's file name and URL, and does nothing
     * without a WebView. Below API 19 the script runs through a javascript: URL, and the result is
     * ignored either way.
     */
    public void notifyDownloadSuccess(DownloadRecord item) {
        if (webView == null) {
            return;
        }
        String script = "onDownLoadSuccess(\"" + escapeJs(item.getFileName()) + "\",\"" + escapeJs(item.getUrl()) + "\")";
        //Android 4.4以上使用evaluateJavascript, 以下的使用loadUrl。
        if (Build.VERSION.SDK_INT < 19) {
            webView.loadUrl("javascript:" + script);
        } else {
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    /**
     * Same page callback as above, but fed from broadcast extras, so the first argument here is
     * the package name instead of a file name.
     */
    public void notifyDownloadSuccess(String packageName, String url) {
        if (webView == null) {
            return;
        }
        String script = "onDownLoadSuccess(\"" + escapeJs(packageName) + "\",\"" + escapeJs(url) + "\")";
        if (Build.VERSION.SDK_INT < 19) {
            webView.loadUrl("javascript:" + script);
        } else {
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    //转义放入 JS 字符串字面量中的文本
    private static String escapeJs(String value) {
        // Backslashes are escaped first so that backslashes added by the later replacements are
        // not doubled again; a"b becomes a\"b. Null comes back as null, which then shows up as the
        // text null inside the script.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }


    //查询数据库中的下载
    public List<DownloadRecord> queryDownloads(String url) {
        // Called on every start and install path, so they all see the same records for a URL.
        return dao.queryByUrl(url);
    }

    //接收下载进度的广播
    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            float rate;
            String packageName;
            // Broadcasts that arrive before a WebView is attached are dropped, not queued.
            if (getWebView(DownloadBridge.this) == null) {
                return;
            }
            if ("ACTION_UPDATE".equals(intent.getAction())) {
                rate = intent.getFloatExtra("finished", 0.0f);
                packageName = escapeJs(intent.getStringExtra("packageName"));
                // Locale.US keeps a dot as the decimal separator so the number is valid
                // JavaScript: 42.5 becomes 42.50.
                String script = "onDownProcessChange(\"" + packageName + "\"," + String.format(Locale.US, "%.2f", rate) + ")";
                Logger.d("mqaw_sdk", "onReceive: " + script);
                //Android 4.4以上使用evaluateJavascript，以下则使用loadUrl。
                if (Build.VERSION.SDK_INT < 19) {
                    getWebView(DownloadBridge.this).loadUrl("javascript:" + script);
                } else {
                    getWebView(DownloadBridge.this).evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Logger.d("mqaw_sdk", "onReceiveValue： " + value);
                        }
                    });
                }

            } else if ("ACTION_DOWNLOADEND".equals(intent.getAction())) {
                //更新下载完成状态
                packageName = intent.getStringExtra("packageName");
                String downUrl = intent.getStringExtra("downUrl");
                notifyDownloadSuccess(packageName, downUrl);
            } else if ("ACTION_FINISHED".equals(intent.getAction())) {
            }
        }
    }

    /**
     * Receives the package and payment actions registered above, but takes no action on any of
     * them.
     */
    public class PackageReceiver extends BroadcastReceiver {
        @SuppressLint("UnsafeProtectedBroadcastReceiver")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("PACKAGECHANGE")) {
            }
        }
    }

}
