/*
 * A View that draws a red anti-aliased dot near its top-right corner only after setVisible(true).
 * setVisible stores the flag and invalidates, so onDraw runs again with the new value.
 */
package com.cyvalio.sdk.core.floating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class RedDotView extends View {

    public Paint paint;
    public boolean vis = false;

    public RedDotView(Context context) {
        super(context);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(Color.RED); // 红色
        paint.setAntiAlias(true); // 抗锯齿
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (vis) {
            float radius = 10; // 圆点半径
            float padding = 5; // 圆点与边界的内边距
            // With width 100 the center is at x 85, y 15, so a dot of radius 10 spans x 75 to 95
            // and y 5 to 25, leaving 5 px to the right and top edges.
            float x = getWidth() - radius - padding; // 圆点中心的x坐标
            float y = radius+5; // 圆点中心的y坐标
            canvas.drawCircle(x, y, radius, paint);
        }
    }


    public void setVisible(boolean vis){
        this.vis = vis;
        invalidate();
    }



}
