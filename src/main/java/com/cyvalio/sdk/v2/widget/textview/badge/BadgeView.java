package com.cyvalio.sdk.v2.widget.textview.badge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * 角标：盖在目标视图上画一个红色圆点或带文字的红色圆角块。
 * bindTarget 会把目标视图包进一个 FrameLayout，角标铺满该容器并按 gravity 与偏移定位。
 */
public class BadgeView extends View {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private String badgeText = "";
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private float badgePadding;
    private float offsetX;
    private float offsetY;

    public BadgeView(Context context) {
        super(context);
        badgePaint.setColor(Color.parseColor("#FF4444"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(10));
        badgePadding = dp(5);
        offsetX = dp(1);
        offsetY = dp(1);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 把角标挂到 target 上；target 在原父布局中的位置和布局参数保持不变。
     */
    public BadgeView bindTarget(View target) {
        ViewParent parent = target.getParent();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (parent instanceof BadgeContainer) {
            ((BadgeContainer) parent).addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            group.removeView(target);
            BadgeContainer container = new BadgeContainer(getContext());
            container.setId(target.getId());
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            group.addView(container, index, targetParams);
        }
        setVisibility(VISIBLE);
        return this;
    }

    public BadgeView setBadgeGravity(int gravity) {
        this.badgeGravity = gravity;
        invalidate();
        return this;
    }

    /**
     * 文字为空时显示一个小圆点。
     */
    public BadgeView setBadgeText(String text) {
        this.badgeText = text == null ? "" : text;
        invalidate();
        return this;
    }

    /**
     * 角标内边距；空文字时即圆点半径。
     */
    public BadgeView setBadgePadding(float padding, boolean isDpValue) {
        this.badgePadding = isDpValue ? dp(padding) : padding;
        invalidate();
        return this;
    }

    /**
     * 角标离容器边缘的距离。
     */
    public BadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidate();
        return this;
    }

    /**
     * 隐藏角标；animate 为 true 时淡出。
     */
    public void hide(boolean animate) {
        if (animate && getVisibility() == VISIBLE) {
            animate().alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                    setAlpha(1f);
                }
            }).start();
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float badgeWidth;
        float badgeHeight;
        if (TextUtils.isEmpty(badgeText)) {
            badgeWidth = badgePadding * 2;
            badgeHeight = badgePadding * 2;
        } else {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            badgeHeight = fm.descent - fm.ascent + badgePadding;
            badgeWidth = Math.max(badgeHeight, textPaint.measureText(badgeText) + badgePadding * 2);
        }

        int horizontal = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = badgeGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float left;
        if (horizontal == Gravity.LEFT) {
            left = offsetX;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            left = (getWidth() - badgeWidth) / 2f;
        } else {
            left = getWidth() - badgeWidth - offsetX;
        }
        float top;
        if (vertical == Gravity.BOTTOM) {
            top = getHeight() - badgeHeight - offsetY;
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            top = (getHeight() - badgeHeight) / 2f;
        } else {
            top = offsetY;
        }
        badgeRect.set(left, top, left + badgeWidth, top + badgeHeight);
        float radius = badgeHeight / 2f;
        canvas.drawRoundRect(badgeRect, radius, radius, badgePaint);
        if (!TextUtils.isEmpty(badgeText)) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = badgeRect.centerY() - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(badgeText, badgeRect.centerX(), baseline, textPaint);
        }
    }

    /**
     * 包住目标视图和角标的容器。
     */
    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
