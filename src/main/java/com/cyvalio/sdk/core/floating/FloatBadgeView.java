/*
 * Shows a draggable floating icon in its own window, moving it by editing WindowManager layout
 * params, with an optional red dot or number badge on top. Touch events flow through onTouchDown,
 * onDragMove and onDragEnd, which move the window by raw-coordinate deltas and then snap it to a
 * side or dock it partly off screen. Animated slides run through a ScrollAnimator that calls back
 * onScrolled with per-step deltas. A delayed PostedAction docks the ball at the edge after 3
 * seconds of rest, and hiddenAtEdge with dockedX record that state so onMeasure can tell when
 * something else moved the window. Screen size, navigation bar height and the saved position come
 * from the shared DragonController, and position changes reach the screen only while
 * attachToWindow has set a WindowManager.
 */
package com.cyvalio.sdk.core.floating;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.core.motion.PostedAction;
import com.cyvalio.sdk.core.motion.ScrollAnimator;
import com.cyvalio.sdk.core.motion.ScrollTarget;
import com.cyvalio.sdk.basecommon.common.utils.DimensionUtil;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.core.util.DisplayUtils;
import com.cyvalio.sdk.core.view.TouchTracker;
import com.cyvalio.sdk.core.view.ViewUtils;

import com.cyvalio.sdk.core.window.LayoutParamsFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Serves as the ScrollTarget of its own ScrollAnimator, so each animated slide arrives here as
 * onScrolled deltas and ends with onScrollFinished.
 */
public class FloatBadgeView extends FrameLayout implements ScrollTarget {

    public static final int STATE_IDLE = 0;
    public static final int STATE_MOVING = 1;
    public static final int STATE_SNAPPED = 2;
    /**
     * Stays true until the first measure pass with a non-zero height, which places the ball from
     * the config gravity; later passes re-dock instead.
     */
    public boolean firstMeasure = true;
    public View redDot;
    public TextView badgeText;

    public ImageView icon;
    public FloatConfig config;

    public ScrollAnimator scroller;

    public WindowManager windowManager;
    public WindowManager.LayoutParams windowLayoutParams;

    /**
     * Shared controller that supplies screenWidth, screenHeight and the navigation bar height, and
     * holds savedX and savedY for persistence.
     */
    public DragonController layoutState;
    /**
     * True from touch down until the finger gets more than touchSlop away from the down point;
     * while true, moves are ignored and the release counts as a tap.
     */
    public boolean isTapping;

    /**
     * downRawX and downRawY anchor the slop test, while lastRawX and lastRawY give the step
     * between consecutive move events.
     */
    public int downRawX, downRawY, touchSlop;
    public int lastRawX, lastRawY;
    /**
     * Release velocity in pixels per tracker unit, read by applyDock to decide whether a fling
     * hides the ball; it is reset to 0 after each release.
     */
    public int velocityX, velocityY;
    public int size;
    public boolean ready;
    public boolean attached = false;
    /**
     * True while the ball is docked partly off screen; onDragEnd, onMeasure and scheduleAutoHide
     * all branch on it.
     */
    public boolean hiddenAtEdge = false;
    public boolean autoDockEnabled = true;
    public TouchTracker touchTracker;
    /**
     * Makes the next onMeasure re-run docking; it is dropped while a scroll is running.
     */
    public boolean layoutDirty = false;
    /**
     * Window x recorded when the ball docks hidden, -1 before any docking; onMeasure compares it
     * with the current x.
     */
    public int dockedX = -1;
    public boolean hasBadge = false;
    public int badgeNumber = 0;
    /**
     * Horizontal cutout gap from updateNotchOffset: the left safe inset at ROTATION_90, the
     * negated right inset at ROTATION_270, otherwise 0.
     */
    public int notchOffset = 0;

    /**
     * Runs once per scheduling: marks the ball docked, calls applyDock with smooth false and
     * inactive true so it jumps to the hidden spot at 0.3 icon alpha, then records the new x.
     * Because hiddenAtEdge is already true, the scheduleAutoHide inside slideTo does not schedule
     * again.
     */
    public PostedAction autoHideScheduler = new PostedAction() {
        @Override
        public void onExecute() {
            if (isAutoHideEnabled() && !isDocked() && isAttached()) {
                setDocked(true);
                applyDock(false, isDocked());
                setDockedX(windowLayoutParams.x);
            }
        }
    };
    /**
     * 0, 1 or 2 as assigned by onWindowInsets from the cutout's safe insets, or 2 from the system
     * property read below API 30.
     */
    public int notchSide = 0;

    /**
     * config must be non-null because initViews reads its icon and size at once. On API 30 and
     * above the context must be an Activity, since setupNotchDetection and obtainRootInsets cast
     * it.
     */
    public FloatBadgeView(Context context, DragonController

            layoutState, FloatConfig config) {
        super(context);
        this.layoutState = layoutState;
        this.config = config;
        this.ready = true;
        initViews(context);
    }

    private boolean isAutoHideEnabled() {
        return autoDockEnabled;
    }

    private boolean isDocked() {
        return hiddenAtEdge;
    }

    private boolean isAttached() {
        return attached;
    }

    /**
     * Falls back to ROTATION_0 when the window service is unavailable.
     */
    private int getDeviceRotation(){
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        if(wm == null) return Surface.ROTATION_0;
        Display display = wm.getDefaultDisplay();
        return display.getRotation();
    }

    /**
     * 获取手势区域估算
     * @return 手势区域高度
     */
    private int getGestureAreaEstimate() {
        // Reads a static int by reflection; any failure, including a missing class or field, falls
        // to the density-scaled estimate below.
        try {
            Class<?> policyClass = Class.forName("android.view.WindowManagerPolicyConstants");
            Field field = policyClass.getDeclaredField("config_navBarInteractionHeight");
            int value = (Integer) field.get(null);

            return value;
        } catch (Exception e) {
            // Screens wider than 1000 px get 20dp, others 15dp.
            if (getResources().getDisplayMetrics().widthPixels > 1000) {
                return DimensionUtil.dip2px(getContext(), 20f);
            } else {
                return DimensionUtil.dip2px(getContext(), 15f);
            }
        }
    }

    /**
     * 拖动移动
     * @param rawX 原始坐标x
     * @param rawY 原始坐标y
     */
    public final void onDragMove(int rawX, int rawY) {
        int dx = rawX - downRawX;
        int dy = rawY - downRawY;
        int moveX = rawX - lastRawX;
        int moveY = rawY - lastRawY;
        if (Math.abs(dx) > touchSlop ||
                Math.abs(dy) > touchSlop) {
            isTapping = false;
        }
        lastRawX = rawX;
        lastRawY = rawY;
        if (isTapping) return;
        moveByDelta(moveX, moveY, false);
    }

    /**
     * Used to force a re-dock on the next measure pass.
     */
    public void markLayoutDirty() {
        layoutDirty = true;
        requestLayout();
    }

    /**
     * Schedules only when auto-dock is on, the ball is not already hidden and the view is
     * attached; the delay is 3000 ms.
     */
    public void scheduleAutoHide() {
        if (autoDockEnabled && !hiddenAtEdge && attached) {
            autoHideScheduler.scheduleDelayed(this, 3000);
        }
    }

    public int getSize() {
        return size;
    }

    /**
     * 取消自动隐藏
     */
    public final void cancelAutoHide() {
        autoHideScheduler.cancel(this);
    }

    /**
     * Tries three sources in order: ViewCompat root insets of the decor view, a one-shot decor
     * listener that is used only if requestApplyInsets dispatches synchronously, and a synthesized
     * set on API 29 and above. Installing the listener replaces any decor listener, including the
     * one setupNotchDetection sets, and it clears itself after its first call. Below API 29 with
     * no insets available it returns null.
     */
    public final WindowInsets obtainRootInsets() {
        Activity activity = (Activity) getContext();
        View decorView = activity.getWindow().getDecorView();
        WindowInsetsCompat compatInsets = ViewCompat.getRootWindowInsets(decorView);
        if (compatInsets != null) {
            return compatInsets.toWindowInsets();
        }

        final WindowInsets[] cachedInsets = new WindowInsets[1];
        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                cachedInsets[0] = insets;
                decorView.setOnApplyWindowInsetsListener(null);
                return insets;
            }
        });
        decorView.requestApplyInsets();

        if (cachedInsets[0] != null) {
            return cachedInsets[0];
        }

        if (this.isAttachedToWindow()) {
            final Handler handler = new Handler(Looper.getMainLooper());
            final int[] retryCount = {0};

            // While attached, polls getRootWindowInsets after 50 ms and then up to three more
            // times at 100 ms intervals while it keeps returning null.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WindowInsets insets = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        insets = FloatBadgeView.this.getRootWindowInsets();
                    }

                    if (insets == null && retryCount[0] < 3) {
                        retryCount[0]++;
                        handler.postDelayed(this, 100);
                    }
                }
            }, 50);
        }

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRectSize(new Rect());

        // 无法取得真实 insets 时，构造一个空刘海加估算手势区域的 insets
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A cutout with all safe insets zero, so updateNotchOffset computes a notchOffset of 0
            // from this fallback; the estimated gesture area goes on the right side.
            DisplayCutout cutout = new DisplayCutout(new Rect(0, 0, 0, 0), new ArrayList<Rect>());
            return new WindowInsets.Builder()
                    .setDisplayCutout(cutout)
                    .setSystemGestureInsets(Insets.of(0, 0, getGestureAreaEstimate(), 0))
                    .build();
        }

        return null;
    }

    /**
     * Velocity must be computed and copied before the tracker is cleared.
     */
    public final void onDragEnd() {
        touchTracker.computeVelocity();
        velocityX = (int) touchTracker.getXVelocity();
        velocityY = (int) touchTracker.getYVelocity();
        touchTracker.clear();
        // Touching a hidden ball brings it out to the edge. A tap saves the position and restarts
        // the idle timer, and a drag docks with animation.
        if (hiddenAtEdge) {
            snapToNearestEdge();
        } else if (isTapping) {
            persistPosition();
            scheduleAutoHide();
        } else {
            applyDock(true, false);
        }
        // Reset so later applyDock calls from measuring, configuration changes or auto-hide do not
        // treat a stale release speed as a fling.
        velocityX = velocityY = 0;
    }

    /**
     * Caps the label at "99+": 150 shows "99+", 7 shows "7". It always makes the label visible, so
     * callers only call it for positive counts.
     */
    public final void updateBadgeText() {
        if (badgeNumber > 99) {
            badgeText.setText("99+");
        } else {
            badgeText.setText(String.valueOf(badgeNumber));
        }
        badgeText.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the side by comparing x with the centered position. In landscape the right target
     * keeps a gap of notchOffset when positive, else twice the navigation bar height. Example:
     * width 2400, ball 160, midPivot 1120; x 1500 with nav bar 100 and no notch gives 2400 - 160 -
     * 200 = 2040. hiddenAtEdge is cleared before the animated slide, whose finish reschedules
     * auto-hide.
     */
    public final void snapToNearestEdge() {
        int screenW = layoutState.screenWidth;
        int myW = getWidth();
        int midPivot = screenW / 2 - myW / 2;
        boolean isLandscape = getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;

        int targetX;
        if (isLandscape) {
            int gap = notchOffset > 0 ? notchOffset : layoutState.getNavigationBarHeight() * 2;
            targetX = windowLayoutParams.x >= midPivot ? screenW - myW - gap :
                    0;
        } else {
            targetX = windowLayoutParams.x >= midPivot ? screenW - myW : 0;
        }

        hiddenAtEdge = false;
        slideTo(true, targetX, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutDirty = true;
        // The controller is updated first so the screen sizes read below match the new
        // orientation.
        layoutState.onConfigurationChanged(newConfig);

        setupNotchDetection(getContext());
        updateNotchOffset();

        // Landscape always moves the ball, unhidden and without animation, to the right side at
        // mid height, twice the navigation bar height from the edge; other orientations re-dock in
        // place without hiding.
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hiddenAtEdge = false;
            DragonController state = layoutState;
            int totalW = state.screenWidth;
            int totalH = state.screenHeight;
            int selfW = getWidth();
            int barOffset = layoutState.getNavigationBarHeight() * 2;
            windowLayoutParams.x = totalW - selfW - barOffset;
            windowLayoutParams.y = totalH / 2 - getHeight() / 2;
            if (windowManager != null) {
                windowManager.updateViewLayout(this,
                        windowLayoutParams);
            }
        } else {
            applyDock(false, false);
        }
        scheduleAutoHide();
    }

    @Override
    public void onLayout(boolean b, int i, int i1, int i2, int i3) {
        super.onLayout(b, i, i1, i2, i3);
        DragonController state = layoutState;
        state.savedX = windowLayoutParams.x;
        state.savedY = windowLayoutParams.y;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        int curX = windowLayoutParams.x;
        // A docked ball whose x no longer equals dockedX while no scroll is running was moved by
        // something else, so it is treated as visible again and the hide timer restarts.
        if (hiddenAtEdge &&
                curX != dockedX &&
                !scroller.isScrolling()) {
            hiddenAtEdge = false;
            scheduleAutoHide();
        }
        // During a scroll the dirty flag is dropped so a re-dock does not fight the running
        // animation.
        if (scroller.isScrolling()) {
            layoutDirty = false;
        }
        // The first measure with a real height places the ball from the config; later dirty passes
        // re-dock without animation, keeping the current hidden state.
        if ((height != 0 && firstMeasure) || layoutDirty) {
            if (firstMeasure && height !=
                    0) {
                computeDockPosition(width, height);
            } else {
                applyDock(false, hiddenAtEdge);
            }
            firstMeasure = false;
            layoutDirty = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // Every event is fed to the tracker before dispatch so the velocity at release includes
        // the final sample.
        touchTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(rawX, rawY);
                break;
            case MotionEvent.ACTION_MOVE:
                onDragMove(rawX, rawY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onDragEnd();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Reruns the full configuration handling each time the window becomes visible, so notch
        // data and position are recomputed on every show.
        if (visibility == View.VISIBLE) {
            Configuration config = getResources().getConfiguration();
            onConfigurationChanged(config);
        }
    }

    /**
     * Sets hasBadge even for a zero or negative count, which hides both indicators. The red dot is
     * hidden in both branches, so a number replaces it.
     */
    public void setBadgeNumber(int count) {
        this.badgeNumber = count;
        this.hasBadge = true;

        if (count <= 0) {
            redDot.setVisibility(View.GONE);
            badgeText.setVisibility(View.GONE);
        } else {
            redDot.setVisibility(View.GONE);
            updateBadgeText();
        }
    }

    /**
     * Returns the value just assigned.
     */
    private boolean setDocked(boolean docked) {
        return this.hiddenAtEdge = docked;
    }

    /**
     * Guarded by attached, so addView is not repeated once it succeeds. attached is set only when
     * addView succeeds.
     */
    public void attachToWindow(WindowManager windowManager) {
        this.windowManager = windowManager;
        if(!attached){
            try{
                windowManager.addView(this,
                        windowLayoutParams);
                attached = true;
            }catch (Exception e){
                Logger.e("windowManager.addView",e.getMessage());
                // Clearing the manager on failure makes later position updates skip
                // updateViewLayout for a view that was never added.
                this.windowManager = null;
            }
        }
    }

    /**
     * Clears the manager before removal so later moves stop updating the window. Activity contexts
     * use removeViewImmediate, others removeView, and exceptions from either reach the caller.
     * When not attached only the manager is cleared.
     */
    public void removeFromWindow(WindowManager

                                         wm) {
        this.windowManager = null;
        if (attached) {
            cancelAutoHide();
            if (getContext() instanceof Activity) {
                wm.removeViewImmediate(this);
            } else {
                wm.removeView(this);
            }
            attached = false;
            hiddenAtEdge = false;
        }
    }

    /**
     * The dot and the number are exclusive: showing the dot hides the number, and hiding it brings
     * the number back when badgeNumber is positive.
     */
    public void setRedDotVisible(boolean show) {
        this.hasBadge = show;
        if (show) {
            redDot.setVisibility(View.VISIBLE);
            badgeText.setVisibility(View.GONE);
        } else {
            redDot.setVisibility(View.GONE);

            if (badgeNumber > 0) {
                updateBadgeText();
            }
        }
    }
    /**
     * Resets both the count and the flag, then hides both indicators.
     */
    public void clearBadge() {
        this.badgeNumber = 0;
        this.hasBadge = false;
        redDot.setVisibility(View.GONE);
        badgeText.setVisibility(View.GONE);
    }

    /**
     * The icon is added first at config.size square, then the dot and number label, which
     * FrameLayout draws above it in that order. Layout params, touch slop, the scroller and the
     * tracker are created here, so this must run before any touch or measure.
     */
    public final void initViews(Context context) {
        this.icon = new ImageView(context);

        final Drawable bg = config.icon;
        this.size = config.size;
        ViewUtils.setDrawable(icon, bg);

        addView(icon, new ViewGroup.LayoutParams(size, size));
        initLayoutParams(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new ScrollAnimator(this);
        touchTracker = new TouchTracker(context);

        redDot = new RedDotView2(context);


        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(
                DimensionUtil.dip2px(context, 10f), DimensionUtil.dip2px(context, 10f));
        dotParams.gravity = Gravity.TOP | Gravity.START;
        dotParams.topMargin = DimensionUtil.dip2px(context, 2f);
        dotParams.rightMargin = DimensionUtil.dip2px(context, 2f);
        redDot.setLayoutParams(dotParams);

        // The background is looked up by resource name through ResUtil.
        redDot.setBackgroundResource(ResUtil.getResId(context,("R.drawable.mqaw_red_dot_bg")));
        redDot.setVisibility(GONE);
        addView(redDot);

        badgeText = new TextView(context);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        badgeParams.gravity = Gravity.TOP | Gravity.START;
        badgeParams.topMargin = DimensionUtil.dip2px(context, 0f);
        badgeParams.rightMargin = DimensionUtil.dip2px(context, 0f);
        badgeText.setLayoutParams(badgeParams);
        badgeText.setTextColor(Color.WHITE);
        badgeText.setTextSize(10);
        badgeText.setGravity(Gravity.CENTER);
        badgeText.setPadding(DimensionUtil.dip2px(context, 3f), DimensionUtil.dip2px(context, 1f), DimensionUtil.dip2px(context, 3f), DimensionUtil.dip2px(context, 1f));
        badgeText.setMinWidth(DimensionUtil.dip2px(context, 16f));
        badgeText.setBackgroundResource(ResUtil.getResId(context,"R.drawable.mqaw_badge_bg"));
        badgeText.setVisibility(GONE);
        addView(badgeText);

        redDot.setAlpha(1f);
        badgeText.setAlpha(1f);

        // Starts with the dot on the left edge; applyDock moves it once a side is known.
        layoutBadgeSide(false);
        setupNotchDetection(context);
        updateNotchOffset();
    }

    /**
     * Everything that reads windowLayoutParams depends on this having run.
     */
    public final void initLayoutParams(Context context) {
        this.windowLayoutParams = LayoutParamsFactory.create(context);
    }

    public final void onTouchDown(int rawX, int rawY) {
        downRawX = rawX;
        downRawY = rawY;
        lastRawX = rawX;
        lastRawY = rawY;
        isTapping = true;
        // The ball must not hide while being touched. The timer restarts after a tap, after docking
        // or when a scroll finishes.
        cancelAutoHide();
    }

    /**
     * From API 30 the decor listener routes insets to onWindowInsets. Below that, a system
     * property read by reflection sets notchSide to 2 when it equals "1"; any failure is ignored
     * and notchSide keeps its value.
     */
    public final void setupNotchDetection(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Activity activity = (Activity) context;
            View decor = activity.getWindow().getDecorView();
            decor.setOnApplyWindowInsetsListener((v, insets) ->
                    onWindowInsets(v, insets));
        } else {
            try {
                Class<?> sysProps = Class.forName("android.os.SystemProperties");
                Method getProp = sysProps.getMethod("get", String.class);
                String result = (String) getProp.invoke(null, "ro.vendor.notch_screen");
                if ("1".equals(result)) {
                    notchSide = 2;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * True only in landscape when DisplayUtils reports notch type 1.
     */
    public final boolean hasLandscapeNotch() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        int notchType = DisplayUtils.getNotchType(getContext());
        if (notchType == 1) {
            return true;
        }
        return false;
    }

    /**
     * Adding the difference to the current value leaves params.x equal to x and params.y equal to
     * y.
     */
    public final void setPosition(int x, int y) {
        WindowManager.LayoutParams params = windowLayoutParams;
        int deltaX = x - params.x;
        int deltaY = y - params.y;
        params.x += deltaX;
        params.y += deltaY;
        if (windowManager != null) {
            windowManager.updateViewLayout(this, params);
        }
    }

    /**
     * Copies the window position into the controller and then has it persisted.
     */
    public final void persistPosition() {
        DragonController state = layoutState;
        state.savedX = windowLayoutParams.x;
        state.savedY = windowLayoutParams.y;
        state.savePosition();
    }

    /**
     * Returns the app's targetSdkVersion; if the package lookup fails it falls back to the device
     * SDK level, so the target-35 checks then depend on the device version alone.
     */
    public int getTargetSdk(Context context){
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo pi = packageManager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pi.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Build.VERSION.SDK_INT;
    }

    /**
     * Left inset only gives 1, top inset only gives 2, any other mix gives 0; a null cutout keeps
     * the previous value. The insets are returned unchanged.
     */
    private WindowInsets onWindowInsets(View view, WindowInsets insets) {
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout != null) {
            int leftInset = cutout.getSafeInsetLeft();
            int topInset = cutout.getSafeInsetTop();
            if (leftInset > 0 && topInset == 0) {
                notchSide = 1;
            } else if (leftInset == 0 && topInset > 0) {
                notchSide = 2;
            } else {
                notchSide = 0;
            }
        }
        return insets;
    }

    /**
     * Removes without checking attached and logs any failure, then always resets the attached and
     * hidden flags.
     */
    public void removeFromWindowSafely(WindowManager wm) {
        this.windowManager = null;
        cancelAutoHide();
        if (getContext() instanceof Activity) {
            try {
                wm.removeViewImmediate(this);
            }catch (Exception e){
                Logger.e("windowManager.removeViewImmediate",e.getMessage());
            }
        } else {
            try {
                wm.removeView(this);
            }catch (Exception e){
                Logger.e("windowManager.removeView",e.getMessage());
            }
        }
        attached = false;
        hiddenAtEdge = false;
    }

    /**
     * Applies only on API 30 and above. Null insets keep the old value and a null cutout resets it
     * to 0. A non-zero value needs target SDK 35 or higher on an API 35 device in landscape:
     * ROTATION_90 with left inset 80 gives 80, ROTATION_270 with right inset 80 gives -80.
     */
    public final void updateNotchOffset() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }

        WindowInsets insets = obtainRootInsets();
        if (insets == null) {
            return;
        }

        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout == null) {
            notchOffset = 0;
            return;
        }
        int rotation = getDeviceRotation();

        if (getTargetSdk(getContext()) >= 35 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (rotation == Surface.ROTATION_270) {
                    notchOffset = -cutout.getSafeInsetRight();
                } else if (rotation == Surface.ROTATION_90) {
                    notchOffset = cutout.getSafeInsetLeft();
                } else {
                    notchOffset = 0;
                }
            } else {
                notchOffset = 0;
            }
        } else {
            notchOffset = 0;
        }
    }

    /**
     * Reads autoDock from the config here, so a later config change takes effect on the next first
     * placement.
     */
    public final void computeDockPosition(int width, int height) {
        FloatConfig.Gravity gravity =
                config.gravity;
        autoDockEnabled = config.autoDock;
        int used = gravity.getGravityValue();
        int maxY = layoutState.screenHeight - height;
        int margin = layoutState.getNavigationBarHeight();

        int gapX = 0;
        if (notchOffset != 0) {
            gapX = notchOffset;
        } else if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            gapX = layoutState.getNavigationBarHeight() * 2;
        }

        int finalX = 0;
        int finalY = 0;
        // LEFT variants go to x 0; the rest go to the right, minus the navigation bar height and
        // the notch or landscape gap. Example: width 1080, ball 150, nav bar 120, portrait without
        // notch gives 810.
        if ((used &
                Gravity.LEFT) == Gravity.LEFT) {
            finalX = 0;
        } else {
            finalX = layoutState.screenWidth - width - margin - gapX;
        }

        // TOP gives 0, BOTTOM leaves room for the navigation bar, others center: height 2340 and
        // ball 150 give 1095.
        if ((used &
                Gravity.TOP) == Gravity.TOP) {
            finalY = 0;
        } else if ((used &
                Gravity.BOTTOM) == Gravity.BOTTOM) {
            finalY = layoutState.screenHeight - height - margin;
        } else {
            finalY = layoutState.screenHeight / 2 - height / 2;
        }

        if (finalY < 0) {
            finalY = 0;
        }

        // A y beyond the lowest fitting position is replaced by 0, not clamped to maxY.
        if (finalY > maxY) {
            finalY = 0;
        }

        updateWindowPosition(finalX, finalY);
    }

    /**
     * Sets absolute coordinates, unlike moveByDelta which adds to them.
     */
    public void updateWindowPosition(int x, int y) {
        windowLayoutParams.x = x;
        windowLayoutParams.y = y;
        if (windowManager != null) {
            windowManager.updateViewLayout(this, windowLayoutParams);
        }
    }

    /**
     * Also pulls y back into the range 0 to screenHeight minus navigation bar minus ball height.
     * Example: height 2340, nav bar 120, ball 150 gives max 2070, so y 2200 gets dy -130. Smooth
     * slides schedule auto-hide when the scroll finishes; immediate moves schedule it here.
     */
    public final void slideTo(boolean smooth, int targetX, boolean inactive) {
        int navH = layoutState.getNavigationBarHeight();
        int maxY = layoutState.screenHeight - navH;
        int myH = getHeight();
        int dy = 0;
        int curY = windowLayoutParams.y;
        if (curY < 0) {
            dy = 0 - curY;
        } else if (curY > maxY - myH) {
            dy = maxY - myH - curY;
        }
        if (smooth) {
            int dx = targetX - windowLayoutParams.x;
            int spend = scaleByScreenWidth(Math.abs(dx));
            scroller.scrollByDuration(dx, dy, spend);
        } else {
            moveByDelta(targetX - windowLayoutParams.x, dy,
                    inactive);
            scheduleAutoHide();
        }
    }

    /**
     * 根据所在半屏与横向滑动速度贴边，或半隐藏到屏幕边缘
     */
    public final void applyDock(boolean smooth, boolean inactive) {
        int targetX = 0;
        int screenW = layoutState.screenWidth;
        int myW = getWidth();
        int midPivot = screenW / 2 - myW / 2;
        int flingDiff = touchTracker.getMinFlingVelocity();
        int targetSize = getTargetSdk(getContext());
        // With target SDK 35 or higher on an API 35 device, the right-side targets leave a gap of
        // notchOffset or, in landscape without one, twice the navigation bar height.
        if (targetSize >= 35 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            int gapX = 0;
            if (notchOffset != 0) {
                gapX = notchOffset;
            } else if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                gapX = layoutState.getNavigationBarHeight() * 2;
            }
            if (windowLayoutParams.x >= midPivot) {
                // Hides when called inactive, on a rightward fling faster than the minimum fling
                // velocity, or when the ball already sticks past the right edge.
                hiddenAtEdge =
                        inactive || (Math.abs(velocityX)
                                > flingDiff && velocityX >
                                0) || windowLayoutParams.x >
                                screenW - myW;
                // Hidden on the right leaves three fifths of the ball on screen before the gap:
                // ball 150 gives screenW - 90 - gapX.
                int hidedX = screenW - (myW * 3 / 5) - gapX;
                int edgeX = screenW - myW - gapX;
                targetX = hiddenAtEdge ? hidedX : edgeX;
            } else {
                hiddenAtEdge =
                        inactive || (Math.abs(velocityX)
                                > flingDiff && velocityX <
                                0) || windowLayoutParams.x <
                                0;
                int edgeX = 0;
                // Hidden on the left puts x at minus half the width; with a positive notchOffset
                // it is -myW / 2 * 2, for ball 150 that is -150.
                targetX = hiddenAtEdge ? -myW / 2 : edgeX;
                if (notchOffset > 0) {
                    if (hiddenAtEdge) {
                        targetX = -myW / 2 * 2;
                    } else {
                        targetX = 0;
                    }
                }
            }
        }else{
            if (windowLayoutParams.x >= midPivot) {
                hiddenAtEdge =
                        inactive || (Math.abs(velocityX)
                                > flingDiff && velocityX >
                                0) || windowLayoutParams.x >
                                screenW - myW;
                // In this branch a hidden ball keeps two fifths visible on the right, screenW - 60
                // for ball 150, or screenW - 120 when notchOffset is negative.
                int hidedX = screenW - (myW * 2 / 5);
                int edgeX = screenW - myW;
                if (notchOffset >= 0){
                    targetX = hiddenAtEdge ? hidedX : edgeX;
                }else {
                    targetX = hiddenAtEdge ? screenW - (myW * 2 / 5) * 2 :
                            screenW - myW;
                }
            } else {
                hiddenAtEdge =
                        inactive || (Math.abs(velocityX)
                                > flingDiff && velocityX <
                                0) || windowLayoutParams.x <
                                0;
                // On the left a hidden ball sits at minus three fifths of its width, -90 for ball
                // 150, or -180 with a positive notchOffset.
                int hidedX = -(myW * 3 / 5);
                if (notchOffset > 0){
                    targetX = hiddenAtEdge ? hidedX - (myW * 3 / 5) :
                            0;
                }else {
                    targetX = hiddenAtEdge ? hidedX :
                            0;
                }
            }
        }
        // dockedX is recorded only for hidden docking, which onMeasure uses to detect outside
        // moves.
        if (hiddenAtEdge) {
            setDockedX(targetX);
        }
        // Uses the x before the move: a ball in the right half gets its dot on the left edge, and
        // the reverse.
        layoutBadgeSide(windowLayoutParams.x >= midPivot ? false : true);
        slideTo(smooth, targetX, hiddenAtEdge);
    }

    private void setDockedX(int dockedX) {
        this.dockedX = dockedX;
    }

    /**
     * Moves relative to the current params; the icon is dimmed to 0.3 only for inactive moves, and
     * the badge stays fully opaque. An IllegalArgumentException from updateViewLayout is
     * swallowed.
     */
    public final void moveByDelta(int dx, int dy, boolean inactive) {
        windowLayoutParams.x += dx;
        windowLayoutParams.y +=
                dy;
        int screenW = layoutState.screenWidth;
        int screenH = layoutState.screenHeight;
        int w = getWidth();
        int h = getHeight();

        if (inactive) {
            icon.setAlpha(0.3f);
        } else {
            icon.setAlpha(1.0f);
        }

        if (windowManager != null) {
            try {
                windowManager.updateViewLayout(this,
                        windowLayoutParams);
            } catch (IllegalArgumentException e) {
            }
        }

        redDot.setAlpha(1f);
        badgeText.setAlpha(1f);
    }

    @Override
    public void onScrolled(int oldX, int oldY, int newX, int newY) {
        // Animated steps pass inactive false, so the icon is fully opaque during any slide.
        moveByDelta(newX - oldX, newY - oldY, false);
    }

    @Override
    public void onScrollFinished() {
        // Restarts the hide timer after each finished slide; it is skipped if the slide ended
        // hidden.
        scheduleAutoHide();
    }

    /**
     * 布局红点到指定边（left/right）
     * @param isRightSide true：贴控件右边缘（右侧留2dp）；false：贴左边缘（右边距2dp）
     */
    public final void layoutBadgeSide(boolean isRightSide) {
        FrameLayout.LayoutParams dotLp = (FrameLayout.LayoutParams) redDot.getLayoutParams();

        dotLp.gravity = Gravity.TOP;

        // Uses the current widths, so it needs a laid-out view: ball 150 px, dot 27 px and 2dp of
        // 5 px give a left margin of 118.
        if (isRightSide) {
            dotLp.rightMargin = 0;

            int x = getWidth() - redDot.getWidth() - DimensionUtil.dip2px(getContext(), 2f);
            dotLp.leftMargin  = x;

        } else {
            dotLp.leftMargin = 0;
            dotLp.rightMargin = DimensionUtil.dip2px(getContext(), 2f);
        }

        redDot.setLayoutParams(dotLp);
    }

    /**
     * Converts a distance to a duration at 250 per 800 pixels: 800 gives 250, 400 gives 125, 0
     * gives 0.
     */
    public final int scaleByScreenWidth(int pixel) {
        return (int) (pixel * 1.0f / 800 * 250);
    }
}
