/*
 * Holds the current activity for the SDK and offers UI helpers: a handler that shows message
 * dialogs, a background request paired with a loading view, and toasts. getInstance creates the
 * singleton on first use and afterwards swaps in any non-null activity, so the helpers act on the
 * latest one.
 */
package com.cyvalio.sdk.core.promotion;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cyvalio.sdk.core.model.InitTracker;
import com.cyvalio.sdk.core.model.ItemReceive;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.core.dialog.MessageDialog;

public class SdkController {

    public static SdkController instance;

    public Activity activity;
    public final int MSG_SHOW_MESSAGE = 2;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs it. The first
     * getInstance call must therefore come from a thread with a looper, normally the UI thread,
     * where the dialogs are shown.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MSG_SHOW_MESSAGE) {
                // msg.obj must be a String; messages with other what values are ignored.
                String mesg = (String) msg.obj;
                MessageDialog dialog = new MessageDialog(activity, mesg);
                dialog.show();
                return;
            }
        }
    };

    public SdkController(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity from the latest call with a non-null argument is kept; later calls return the
     * same instance.
     */
    public static synchronized SdkController getInstance(Activity activity) {
        if (instance == null) {
            instance = new SdkController(activity);
        } else if (activity != null) {
            instance.activity = activity;
        }
        return instance;
    }

    /**
     * 开始登录：后台提交请求并显示加载框
     *
     * @param orderInfo 请求参数
     */
    public void startLogin(final ItemReceive orderInfo) {
        // The request runs off the UI thread and is not awaited, so showLoading runs right after
        // start, before the request finishes.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                new InitTracker();

                ApiRequest request = ApiRequest.getInstance(activity);
                request.receiveGiftBagItem(orderInfo);
            }
        });
        t.start();

        LoginManager.getInstance().showLoading();
    }


    /**
     * 显示Toast
     *
     * @param msg 要显示的文本
     */
    public void showToast(final String msg) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void release() {
    }
}
