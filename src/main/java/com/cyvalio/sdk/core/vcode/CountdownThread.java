/*
 * Background thread that drives the resend countdown by posting a message to VCodeManager's
 * handler once per second. Starting from COUNTDOWN_SECONDS, it posts the remaining count,
 * decrements it and sleeps. It stops when the count reaches zero or VCodeManager.stopped is true.
 * In every case, including an interrupt, it then posts 0 so the handler restores the button; with
 * 60 seconds it posts 60 down to 1, then 0.
 */
package com.cyvalio.sdk.core.vcode;

import android.os.Message;

import com.cyvalio.sdk.basecommon.common.utils.Logger;

public class CountdownThread extends Thread {
    public final SendCodeTask sendCodeTask;

    public CountdownThread(SendCodeTask sendCodeTask) {
        this.sendCodeTask = sendCodeTask;
    }

    public void run() {
        int count = VCodeManager.COUNTDOWN_SECONDS;
        try {
            while (count > 0 && VCodeManager.stopped != true) {
                Message msg = sendCodeTask.manager.handler.obtainMessage();
                msg.what = VCodeManager.WHAT_COUNTDOWN;
                msg.obj = new Integer(count);
                sendCodeTask.manager.handler.sendMessage(msg);
                count--;
                Logger.print_red("counting.............." + count);
                Thread.sleep(1000L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Message msg = sendCodeTask.manager.handler.obtainMessage();
        msg.what = VCodeManager.WHAT_COUNTDOWN;
        msg.obj = new Integer(0);
        sendCodeTask.manager.handler.sendMessage(msg);
    }
}
