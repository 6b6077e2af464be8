package com.cyvalio.sdk.host;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** What a person does and sees on the device: the host and the tests share it. */
public final class Screen {

    private Screen() {
    }

    /** Lets the main looper and the background requests (real threads, real sockets) run. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    /** Lets time pass on the device's clock too, so timers and countdowns run. */
    public static void pass(long millis) {
        for (long t = 0; t < millis; t += 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            settle(20);
        }
    }

    /**
     * The shown view with this id name, in the newest window that has one; for a name that is no
     * id, the shown view whose text is exactly this (a plug-in's own views have no id names).
     */
    public static View find(String idName) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", pkg);
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = id == 0 ? withText(roots.get(i), idName) : roots.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        throw new IllegalArgumentException("no view " + idName + " on screen");
    }

    /** The shown view whose text is exactly this, in the newest window that has one, or null. */
    public static View withText(String text) {
        for (int i = roots().size() - 1; i >= 0; i--) {
            View v = withText(roots().get(i), text);
            if (v != null) return v;
        }
        return null;
    }

    private static View withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static boolean shown(String idName) {
        try {
            find(idName);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Types into the EditText with this id name, or the first one inside it. */
    public static void type(String idName, String text) {
        View v = find(idName);
        EditText e = v instanceof EditText ? (EditText) v : (EditText) firstEditText((ViewGroup) v);
        e.setText(text);
    }

    private static View firstEditText(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof EditText) return c;
            if (c instanceof ViewGroup) {
                View e = firstEditText((ViewGroup) c);
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Taps the view, or, for a text, the row or button that holds it. */
    public static void click(String idName) {
        View v = find(idName);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The back key, sent to the window that has focus. */
    public static void back() {
        View top = topView();
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The window that takes key events: the newest one that can take focus. */
    public static View topView() {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            ViewGroup.LayoutParams lp = roots.get(i).getLayoutParams();
            if (!(lp instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return roots.get(i);
            }
        }
        return roots.get(roots.size() - 1);
    }

    /** The root views of the visible windows (activities, dialogs, popups, the floating ball), oldest first. */
    @SuppressWarnings("unchecked")
    public static List<View> roots() {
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

    /** Every window's shown views that have an id name or a text, one line each. */
    public static String text() {
        StringBuilder sb = new StringBuilder();
        for (View root : roots()) {
            sb.append(" [window ").append(root.getClass().getSimpleName()).append("]\n");
            dump(root, sb);
        }
        return sb.toString();
    }

    private static void dump(View v, StringBuilder sb) {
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
