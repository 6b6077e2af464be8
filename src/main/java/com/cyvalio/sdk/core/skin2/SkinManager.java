package com.cyvalio.sdk.core.skin2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.cyvalio.sdk.core.callback.ThemeListener;
import com.cyvalio.sdk.core.callback.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤管理：按资源 id 取当前皮肤的颜色与图片，并维护主题变更监听。
 * 皮肤资源取自 init 时传入的应用资源。
 */
public class SkinManager implements ThemeManager {

    private static volatile SkinManager instance;

    private Context context;
    private final List<ThemeListener> listeners = new ArrayList<ThemeListener>();

    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    /**
     * 在 Application 中调用，保存应用级 Context。
     */
    public void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private Resources getResources() {
        return context.getResources();
    }

    public int getColor2(int resId) {
        return getResources().getColor(resId, context.getTheme());
    }

    public Drawable getDrawable2(int resId) {
        return getResources().getDrawable(resId, context.getTheme());
    }

    public ColorStateList getColorStateList2(int resId) {
        return getResources().getColorStateList(resId, context.getTheme());
    }

    @Override
    public void addListener(ThemeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ThemeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void clearListeners() {
        listeners.clear();
    }
}
