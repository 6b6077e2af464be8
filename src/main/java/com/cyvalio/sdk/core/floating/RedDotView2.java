package com.cyvalio.sdk.core.floating;

import android.content.Context;
import android.view.View;

/**
 * The red dot on the floating ball. Its look comes from the background the ball gives it; it keeps
 * itself square so the dot stays round.
 */
public class RedDotView2 extends View {

    public RedDotView2(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }
}
