/*
 * Shared holder for a StateLayoutConfig and a default Drawable, created lazily by getInstance with
 * double-checked locking on the volatile field. Creating it reads XuiContext.getContext, so the
 * first getInstance throws unless XuiContext.setApplication has run. The setters return this so
 * calls can be chained.
 */
package com.cyvalio.sdk.core.ui3;

import android.graphics.drawable.Drawable;

import com.cyvalio.sdk.core.util.DefaultDrawables;
import com.cyvalio.sdk.v2.widget.statelayout.StateLayoutConfig;

public class StateLayoutHolder {
    public volatile static StateLayoutHolder instance = null;

    public StateLayoutConfig layoutConfig;
    public Drawable defaultDrawable;

    public static StateLayoutHolder getInstance() {
        if (instance == null) {
            synchronized (StateLayoutHolder.class) {
                if (instance == null) {
                    instance = new StateLayoutHolder();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so other instances can exist beside the shared one.
     */
    public StateLayoutHolder(){
        layoutConfig = new StateLayoutConfig();
        defaultDrawable = DefaultDrawables.getDefault(XuiContext.getContext());
    }


    public StateLayoutHolder setLayoutConfig(StateLayoutConfig layoutConfig) {
        this.layoutConfig = layoutConfig;
        return this;
    }

    public StateLayoutConfig getLayoutConfig() {
        return layoutConfig;
    }

    public StateLayoutHolder setDefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
        return this;
    }

    public Drawable getDefaultDrawable() {
        return defaultDrawable;
    }
}
