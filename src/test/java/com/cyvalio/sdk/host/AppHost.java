package com.cyvalio.sdk.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyvalio.sdk.modes.Modes;
import com.cyvalio.sdk.test.MainActivity;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host: starts the server stand-in and the app as Android and the Unity player would
 * (application, then the launcher activity), then carries out the steps given in -Dsteps,
 * separated by ';': "call METHOD ARG..." (a public method of MainActivity, as the game calls it),
 * "type VIEW-ID-NAME TEXT", "click VIEW-ID-NAME" (or a view's exact text), "back", "wait MS" (time passes on the device's clock
 * too). Each activity of the app that a step asks for is started, and each that finishes is taken
 * down. After each step it prints each
 * window's texts and view id names, and new toasts; UnitySendMessage prints what the game is sent.
 * -Dmode=cloud, -Dmode=platform or -Dmode=overseas runs the same app in cloud-game,
 * channel-platform or outside-mainland mode.
 * Run: mvn -B test -Dtest=AppHost -Dsteps="call reqLogin; type ... ; click ..."
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private Activity activity;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer();
        server.start();
        try {
            Modes.apply(System.getProperty("mode"));
            ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
            started.add(game);
            activity = game.get();
            Screen.settle(300);
            print("start");
            for (String step : System.getProperty("steps", "").split(";")) {
                step = step.trim();
                if (!step.isEmpty()) {
                    step(step);
                    Screen.settle(300);
                    startActivities();
                    finishActivities();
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
                Screen.pass(Long.parseLong(words[1]));
                return;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /** Starts, as Android would, each activity of the app that the last step asked for. */
    private void startActivities() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                started.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
                Screen.settle(300);
            } else {
                System.out.println("  started outside the app: " + intent);
            }
        }
    }

    /** Takes down, as Android would, each activity that has finished. */
    private void finishActivities() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i).get().isFinishing()) {
                started.remove(i).pause().stop().destroy();
                Screen.settle(100);
            }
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
