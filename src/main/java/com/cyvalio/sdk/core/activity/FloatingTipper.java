package com.cyvalio.sdk.core.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * The floating tip laid over one activity's content. forActivity returns the same tipper for the
 * same activity; hide takes its tip view off the screen if it is showing.
 */
public class FloatingTipper {

    public static final WeakHashMap<Activity, FloatingTipper> tippers = new WeakHashMap<>();

    public WeakReference<Activity> activity;
    public View tipView;

    public FloatingTipper(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static synchronized FloatingTipper forActivity(Activity activity) {
        FloatingTipper tipper = tippers.get(activity);
        if (tipper == null) {
            tipper = new FloatingTipper(activity);
            tippers.put(activity, tipper);
        }
        return tipper;
    }

    public void hide() {
        if (tipView != null && tipView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
        tipView = null;
    }
}
