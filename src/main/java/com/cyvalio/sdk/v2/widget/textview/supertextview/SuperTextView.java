package com.cyvalio.sdk.v2.widget.textview.supertextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

/**
 * 设置项式的一行：左图标、左文字，右文字、右图标。
 * 布局中可用 app:sLeftText、app:sRightText 设置初始文字。
 */
public class SuperTextView extends LinearLayout {

    private ImageView leftIcon;
    private TextView leftText;
    private TextView rightText;
    private ImageView rightIcon;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        initViews(context);
        if (attrs != null) {
            setLeftString(readString(context, attrs, "sLeftText"));
            setRightString(readString(context, attrs, "sRightText"));
        }
    }

    private void initViews(Context context) {
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        int textColor = context.getResources().getColor(ResUtil.getColorId(context, "mqaw_ui_text_primary"), null);
        int subColor = context.getResources().getColor(ResUtil.getColorId(context, "mqaw_ui_text_secondary"), null);

        leftIcon = new ImageView(context);
        leftIcon.setVisibility(GONE);
        LayoutParams leftIconParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftIconParams.rightMargin = gap;
        addView(leftIcon, leftIconParams);

        leftText = new TextView(context);
        leftText.setTextColor(textColor);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftText.setSingleLine(true);
        addView(leftText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        rightText = new TextView(context);
        rightText.setTextColor(subColor);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightText.setSingleLine(true);
        rightText.setGravity(Gravity.END);
        addView(rightText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rightIcon = new ImageView(context);
        rightIcon.setVisibility(GONE);
        LayoutParams rightIconParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightIconParams.leftMargin = gap;
        addView(rightIcon, rightIconParams);
    }

    /**
     * 按名字查找本应用声明的属性（attrs_ui.xml）并读取其文字。
     */
    private static String readString(Context context, AttributeSet attrs, String attrName) {
        int attrId = context.getResources().getIdentifier(attrName, "attr", context.getPackageName());
        if (attrId == 0) {
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
        String value = a.getString(0);
        a.recycle();
        return value;
    }

    public SuperTextView setLeftString(String text) {
        leftText.setText(text);
        return this;
    }

    public SuperTextView setRightString(String text) {
        rightText.setText(text);
        return this;
    }

    public SuperTextView setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
        leftIcon.setVisibility(View.VISIBLE);
        return this;
    }

    public SuperTextView setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(View.VISIBLE);
        return this;
    }
}
