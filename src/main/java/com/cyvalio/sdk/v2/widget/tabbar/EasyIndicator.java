package com.cyvalio.sdk.v2.widget.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向标签栏：标题平分宽度，选中的标签文字高亮并在下方显示指示条。
 */
public class EasyIndicator extends LinearLayout {

    /**
     * 标签点击监听
     */
    public interface onTabClickListener {
        void onTabClick(String title, int position);
    }

    private final List<TextView> tabTexts = new ArrayList<TextView>();
    private final List<View> tabLines = new ArrayList<View>();
    private String[] titles = new String[0];
    private onTabClickListener listener;
    private int selectedColor;
    private int normalColor;

    public EasyIndicator(Context context) {
        this(context, null);
    }

    public EasyIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        selectedColor = context.getResources().getColor(ResUtil.getColorId(context, "mqaw_ui_indicator_selected"), null);
        normalColor = context.getResources().getColor(ResUtil.getColorId(context, "mqaw_ui_indicator_normal"), null);
    }

    /**
     * 设置标签标题并重建标签，默认选中第一个。
     */
    public void setTabTitles(String[] tabTitles) {
        this.titles = tabTitles;
        removeAllViews();
        tabTexts.clear();
        tabLines.clear();
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabTitles.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(context);
            // 按位置命名（mqaw_tab_0 起），便于按名字找到标签
            tab.setId(ResUtil.getId(context, "mqaw_tab_" + i));
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER_HORIZONTAL);

            TextView text = new TextView(context);
            text.setText(tabTitles[i]);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setPadding(0, (int) (8 * density), 0, (int) (6 * density));
            tab.addView(text, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            View line = new View(context);
            line.setBackgroundColor(selectedColor);
            tab.addView(line, new LayoutParams((int) (24 * density), (int) (2 * density)));

            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                    if (listener != null) {
                        listener.onTabClick(titles[position], position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            tabTexts.add(text);
            tabLines.add(line);
        }
        selectTab(0);
    }

    public void setOnTabClickListener(onTabClickListener listener) {
        this.listener = listener;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabTexts.size(); i++) {
            boolean selected = i == position;
            tabTexts.get(i).setTextColor(selected ? selectedColor : normalColor);
            tabLines.get(i).setVisibility(selected ? VISIBLE : INVISIBLE);
        }
    }
}
