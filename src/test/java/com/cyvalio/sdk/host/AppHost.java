package com.cyvalio.sdk.host;

import android.app.Activity;

import com.cyvalio.sdk.test.MainActivity;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The host: starts the server stand-in and the app as Android and the Unity player would
 * (application, then the launcher activity), then carries out the steps given in -Dsteps,
 * separated by ';': "call METHOD ARG..." (a public method of MainActivity, as the game calls it),
 * "type VIEW-ID-NAME TEXT", "click VIEW-ID-NAME", "back", "wait MS". After each step it prints each
 * window's texts and view id names, and new toasts; UnitySendMessage prints what the game is sent.
 * Run: mvn -B test -Dtest=AppHost -Dsteps="call reqLogin; type ... ; click ..."
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private Activity activity;
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer();
        server.start();
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screen.settle(300);
            print("start");
            for (String step : System.getProperty("steps", "").split(";")) {
                step = step.trim();
                if (!step.isEmpty()) {
                    step(step);
                    Screen.settle(300);
                    print(step);
                }
            }
        } finally {
            server.stop();
        }
    }

    private void step(String step) throws Exception {
        String[] words = step.split("\\s+", 3);
        switch (words[0]) {
            case "call": {
                String[] args = step.split("\\s+");
                String[] params = Arrays.copyOfRange(args, 2, args.length);
                for (Method m : MainActivity.class.getMethods()) {
                    if (m.getName().equals(args[1]) && m.getParameterCount() == params.length) {
                        m.invoke(activity, (Object[]) params);
                        return;
                    }
                }
                throw new IllegalArgumentException("no game call " + args[1] + " with " + params.length + " arguments");
            }
            case "type":
                Screen.type(words[1], words.length > 2 ? words[2] : "");
                return;
            case "click":
                Screen.click(words[1]);
                return;
            case "back":
                Screen.back();
                return;
            case "wait":
                Screen.settle(Long.parseLong(words[1]));
                return;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    private void print(String step) {
        StringBuilder sb = new StringBuilder("== after: ").append(step).append('\n').append(Screen.text());
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            sb.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.print(sb);
    }
}
