/*
 * A GridView that measures itself to the full height of all its rows instead of a bounded,
 * scrolling height, by replacing the height spec in onMeasure.
 */
package com.cyvalio.sdk.core.paypages;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandedGridView extends GridView {
    public ExpandedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandedGridView(Context context) {
        super(context);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 536870911 is the largest size the 30-bit size field of a MeasureSpec can hold, so
        // AT_MOST with it imposes no real height limit.
        int heightSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
