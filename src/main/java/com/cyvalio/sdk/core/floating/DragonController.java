package com.cyvalio.sdk.core.floating;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.core.activity.ConfigStore;
import com.cyvalio.sdk.basecommon.common.utils.DimensionUtil;
import com.cyvalio.sdk.core.verify.ConfigBundle;
import com.cyvalio.sdk.core.facade.SdkManager2;

/**
 * Drives the floating ball (FloatBadgeView) of the game's activity: shows and hides it in that
 * activity's window, keeps the screen size it docks against (read again whenever the
 * full-height FloatingWindowView is laid out), keeps its last position across shows, shows the red
 * dot while the stored red-dot record is pending, and opens the user centre on a tap.
 */
public class DragonController {
    private static final String PREFS_NAME = "mqaw_float_ball";
    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";

    public static DragonController instance;

    public Activity activity;
    public WindowManager windowManager;
    public FloatBadgeView floatView;
    public FloatingWindowView layoutWatcher;

    public int screenWidth;
    public int screenHeight;
    /**
     * The ball's last window position; FloatBadgeView writes it, savePosition stores it.
     */
    public int savedX;
    public int savedY;

    public DragonController(Activity activity) {
        this.activity = activity;
    }

    /**
     * The ball stays with the activity it was first given while that activity is alive, so a call
     * from another screen (the user centre closing, for example) still works on the game's
     * activity. Once that activity is finishing or gone, the next activity given takes its place.
     */
    public static synchronized DragonController getInstance(Activity activity) {
        if (instance == null) {
            instance = new DragonController(activity);
        } else if (activity != null && activity != instance.activity && !isAlive(instance.activity)) {
            instance.moveTo(activity);
        }
        return instance;
    }

    private static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The old activity's views are dropped; the next show builds them for the new one.
     */
    private void moveTo(Activity newActivity) {
        if (floatView != null && windowManager != null) {
            floatView.removeFromWindowSafely(windowManager);
        }
        if (layoutWatcher != null && windowManager != null && layoutWatcher.attached) {
            try {
                layoutWatcher.forceDetach(windowManager);
            } catch (Exception e) {
                Logger.e("windowManager.removeView", e.getMessage());
            }
        }
        floatView = null;
        layoutWatcher = null;
        windowManager = null;
        activity = newActivity;
    }

    public void show() {
        final Activity act = activity;
        if (!isAlive(act)) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != act || !isAlive(act)) {
                    return;
                }
                if (floatView == null) {
                    createViews();
                }
                if (!layoutWatcher.attached) {
                    try {
                        layoutWatcher.attach(windowManager);
                    } catch (Exception e) {
                        Logger.e("windowManager.addView", e.getMessage());
                    }
                }
                floatView.attachToWindow(windowManager);
                refreshRedDot();
            }
        });
    }

    public void hide() {
        final Activity act = activity;
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != act || floatView == null) {
                    return;
                }
                floatView.removeFromWindow(windowManager);
                layoutWatcher.detach(windowManager);
            }
        });
    }

    private void createViews() {
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        updateScreenSize();

        Drawable icon = activity.getResources().getDrawable(ResUtil.getDrawableId(activity, "mqaw_float_ball"));
        FloatConfig config = new FloatConfig(DimensionUtil.dip2px(activity, 48f), icon,
                FloatConfig.Gravity.LEFT_CENTER, true);
        floatView = new FloatBadgeView(activity, this, config);
        floatView.setId(ResUtil.getId(activity, "mqaw_float_ball"));
        // No drag yet: a click that comes without a touch (keyboard, accessibility) opens too.
        floatView.isTapping = true;
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A drag also ends in a click; only a tap (no move past the touch slop) opens the
                // centre.
                if (floatView != null && floatView.isTapping) {
                    openUserCenter();
                }
            }
        });
        restorePosition();

        layoutWatcher = new FloatingWindowView(activity, this);
    }

    /**
     * Opening the centre clears the pending red dot.
     */
    private void openUserCenter() {
        ConfigStore.getInstance().clearPending();
        SdkManager2.getInstance().openUserManagementCenter2(activity);
    }

    /**
     * A stored position replaces the config gravity: the ball starts there and docks from there.
     */
    private void restorePosition() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.contains(KEY_X) && prefs.contains(KEY_Y)) {
            savedX = prefs.getInt(KEY_X, 0);
            savedY = prefs.getInt(KEY_Y, 0);
            floatView.windowLayoutParams.x = savedX;
            floatView.windowLayoutParams.y = savedY;
            floatView.firstMeasure = false;
            floatView.markLayoutDirty();
        }
    }

    public void savePosition() {
        if (activity == null) {
            return;
        }
        activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_X, savedX)
                .putInt(KEY_Y, savedY)
                .apply();
    }

    private void updateScreenSize() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activity != null) {
            updateScreenSize();
        }
    }

    /**
     * The watcher spans the window's height, so its layout changes when the usable screen does:
     * the size is read again and the ball re-docks against it.
     */
    public void onLayoutChanged() {
        if (activity == null) {
            return;
        }
        int oldWidth = screenWidth;
        int oldHeight = screenHeight;
        updateScreenSize();
        if ((screenWidth != oldWidth || screenHeight != oldHeight) && floatView != null) {
            floatView.markLayoutDirty();
        }
    }

    public int getNavigationBarHeight() {
        if (activity == null) {
            return 0;
        }
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Shows the red dot when the stored red-dot record is pending (status "1"), hides it otherwise.
     */
    public void refreshRedDot() {
        final Activity act = activity;
        if (act == null || floatView == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floatView == null) {
                    return;
                }
                ConfigBundle bundle = ConfigStore.getInstance().loadConfig();
                floatView.setRedDotVisible(bundle != null && "1".equals(bundle.status));
            }
        });
    }

    /**
     * Something is pending: the red dot shows at once.
     */
    public void notifyRedDot() {
        final Activity act = activity;
        if (act == null || floatView == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floatView != null) {
                    floatView.setRedDotVisible(true);
                }
            }
        });
    }
}
