/*
 * Shows an app update prompt and drives the resulting download with a progress dialog and toasts.
 * One shared instance remembers the Activity passed to update, and startDownload, showToast and
 * updateProgress later use that Activity, so update must run first. When the user confirms, the
 * work goes either to TapBridge for the taptap channel or to startDownload, which builds a
 * Downloader whose listener callbacks update the dialog. The current Downloader is kept in a field
 * that the dialog buttons read at click time.
 */
package com.cyvalio.sdk.core.update;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.bridge.TapBridge;
import com.cyvalio.sdk.core.callbacks.DownloadListener;
import com.cyvalio.sdk.core.download.DownloadClient;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.verify.AppUpdateInfo;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.DialogAction;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.MaterialDialog;

import java.io.File;

/**
 * 应用版本更新管理类
 */
public class UpdateManager {
    public Activity activity;
    public final Object lock = new Object();
    public Toast toast;
    public Downloader downloader;
    public TextView progressText;
    public ProgressBar progressBar;
    /**
     * Lazily creates the single instance; the static synchronized lock stops two threads from each
     * creating one.
     */
    public static synchronized UpdateManager getInstance(){
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * Does nothing when info or its download URL is missing. An updateType of 2 marks a forced
     * update, which gets an empty negative button label instead of a cancel text; the dialog is
     * not cancelable in either case.
     */
    public void update(Activity activity1, AppUpdateInfo info){
        activity =activity1;
        if(info==null||StringUtils.isEmpty(info.downloadUrl))
            return;
        boolean force = info.updateType==2;
        final String cancel = force ?  "" : "取消";
        Spanned message = Html.fromHtml(info.updateContent);

        new MaterialDialog.Builder(activity) .title(MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_updater_start_notification_title")))
                .content( message)
                .positiveText(MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_updater_btn_ok")))
                .negativeText(cancel)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog,  DialogAction which) {
                        // Hands off to TapBridge only when the channel is taptap and the bridge
                        // reports support for this Activity; every other case downloads the URL
                        // directly and passes the same negative label on to the progress dialog.
                        if(!StringUtils.isEmpty(info.channel)&&"taptap".equals(info.channel)&& TapBridge.getInstance().isSupport(activity1)){
                            TapBridge.getInstance().autoUpdate(activity1);
                        }else {
                            startDownload(info.downloadUrl, cancel);
                        }
                    }
                })
                .show();

    }


    public static UpdateManager instance;

    /**
     * The toast is created once from the stored Activity, under the lock with a second null check,
     * and then reused, so each new message replaces the previous text instead of stacking toasts.
     */
    public void showToast(String msg) {
        if (toast == null) {
            synchronized (lock) {
                if (toast == null) {
                    toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
                }
            }
        }
        toast.setText(msg);
        toast.show();
    }


    public final void startDownload(final String url, String cancel) {
        // The current time in milliseconds is stored as a token extra, so the params from each
        // call carry a different value.
        String token = String.valueOf(System.currentTimeMillis());
        DownloadParams params = new DownloadParams();
        params.setUrl(url);
        params.putExtra("token", token);
        // Built but not shown; it appears only when the download starts uncached. The bar is
        // determinate with a starting maximum of 100, and it has no positive button until onError
        // adds one.
        final MaterialDialog progressDialog = new MaterialDialog.Builder(activity)
                .title("版本更新")
                .content("新包下载中")
                .negativeText(cancel)
                .progress(false, 100, false)
                .cancelable(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick( MaterialDialog dialog,  DialogAction which) {
                        // Cancels by URL through the client of whichever Downloader is held in the
                        // field at click time.
                        downloader.client.cancel(url);
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick( MaterialDialog dialog,  DialogAction which) {
                        // The retry path restores the text, removes the retry button by setting
                        // its label to null, and restarts the same Downloader.
                        dialog.setContent("新包下载中");
                        dialog.setActionButton(DialogAction.POSITIVE, null);
                        downloader.start();
                    }
                })
                .build();

        // Assigned after the dialog is built; the dialog callbacks read this field only when a
        // button is clicked, and by then it has been set.
        downloader = new Downloader(activity, params).setClient(DownloadClient.getInstance()).setListener(new DownloadListener() {
            @Override
            public void onMessage(String s) {

            }

            @Override
            public void onStart(boolean cached) {
                // A cached start means a download is already running, so only a toast is shown and
                // the dialog stays hidden.
                if (cached) {
                    showToast("已经在下载中,请勿重复下载。");
                } else {
                    progressDialog.show();
                }
            }

            @Override
            public void onCancel() {
                progressDialog.dismiss();
                showToast("取消下载");
            }

            @Override
            public void onError(Exception e) {
                // The dialog stays open on failure and gains a retry button that runs the download
                // again.
                progressDialog.setContent("下载失败，清重试");
                progressDialog.setActionButton(DialogAction.POSITIVE, "重试");
                showToast("下载失败");
            }



            @Override
            public void onProgress(int progress, int max, boolean downloading) {
                // Updates are ignored while downloading is false; max is set before progress so
                // the value is scaled against the current total.
                if (downloading) {
                    progressDialog.setMaxProgress(max);
                    progressDialog.setProgress(progress);
                }
            }

            @Override
            public void onSuccess(File file) {
                // On success the dialog stays open with a finished message; nothing here installs
                // the file.
                progressDialog.setContent("下载完成");
                showToast("下载完成");
            }
        });
        downloader.start();
    }



    public final void updateProgress(long soFar, long total) {
        // Does nothing unless both views have been set.
        if (progressText == null || progressBar == null) {
            return;
        }

        if (soFar > 0) {
            // The percentage comes from float division, e.g. soFar 512 of total 2048 gives 0.25 ×
            // 100 = 25.
            int percent = (int) (1f * soFar / total * 100);
            progressText.setText(MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_updater_progress_notification_content")) + percent + "%");
            progressBar.setProgress(percent);
            Logger.d(String.format("onProgress:%d/%d | %d%%", soFar, total, percent));
        } else {
            // A zero or negative soFar shows the start text instead of a percentage.
            progressText.setText(MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_updater_start_notification_content")));
        }
    }


}
