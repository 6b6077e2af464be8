package com.cyvalio.sdk.host;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvalio.sdk.test.MainActivity;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host: starts the server stand-in and the app as Android and the Unity player would
 * (application, then the launcher activity), then carries out the steps given in -Dsteps,
 * separated by ';': "call METHOD ARG...", "type VIEW-ID-NAME TEXT", "click VIEW-ID-NAME", "back",
 * "wait MS". After each step it prints the top window's texts and view id names and new toasts.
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
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();
            settle(300);
            print("start");
            for (String step : System.getProperty("steps", "").split(";")) {
                step = step.trim();
                if (!step.isEmpty()) {
                    step(step);
                    settle(300);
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
                ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                return;
            case "click":
                find(words[1]).performClick();
                return;
            case "back":
                View top = topView();
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return;
            case "wait":
                settle(Long.parseLong(words[1]));
                return;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /** Lets the main looper and the background requests (real threads, real sockets) run. */
    private void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    private View find(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = id == 0 ? null : roots.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        throw new IllegalArgumentException("no view " + idName + " on screen");
    }

    private View topView() {
        List<View> roots = roots();
        return roots.get(roots.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private static List<View> roots() {
        try {
            Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
            Object global = wmg.getMethod("getInstance").invoke(null);
            Field views = wmg.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> out = new ArrayList<>();
            for (View v : (List<View>) views.get(global)) {
                if (v.getVisibility() == View.VISIBLE) out.add(v);
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void print(String step) {
        StringBuilder sb = new StringBuilder("== after: ").append(step).append('\n');
        List<View> roots = roots();
        if (!roots.isEmpty()) dump(roots.get(roots.size() - 1), sb);
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            sb.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.print(sb);
    }

    private void dump(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        String id = "";
        if (v.getId() > 0) {
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (!id.isEmpty() || (text != null && text.length() > 0)) {
            sb.append("  ").append(v.getClass().getSimpleName());
            if (!id.isEmpty()) sb.append(" #").append(id);
            if (text != null && text.length() > 0) sb.append(" \"").append(text).append('"');
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb);
        }
    }
}
