package com.cyvalio.sdk.v2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

/**
 * 标题栏：左侧“返回”、中间标题、右侧“关闭”。标题取布局中的 android:text。
 */
public class QGTitleBar extends LinearLayout {

    /**
     * 返回点击
     */
    public interface OnBackListener {
        void onBack();
    }

    /**
     * 关闭点击
     */
    public interface OnCloseListener {
        void onClose();
    }

    private TextView backView;
    private TextView titleView;
    private TextView closeView;
    private OnBackListener backListener;
    private OnCloseListener closeListener;

    public QGTitleBar(Context context) {
        this(context, null);
    }

    public QGTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        setMinimumHeight(minHeight);
        int textColor = context.getResources().getColor(ResUtil.getColorId(context, "mqaw_ui_text_primary"), null);
        int actionColor = context.getResources().getColor(ResUtil.getColorId(context, "mqaw_ui_accent"), null);

        backView = new TextView(context);
        backView.setText(ResUtil.getStringId(context, "mqaw_ui_back"));
        backView.setTextColor(actionColor);
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        backView.setPadding(padding, padding, padding, padding);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onBack();
                }
            }
        });
        addView(backView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(textColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            titleView.setText(a.getText(0));
            a.recycle();
        }
        addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        closeView = new TextView(context);
        closeView.setText(ResUtil.getStringId(context, "mqaw_ui_close"));
        closeView.setTextColor(actionColor);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        closeView.setPadding(padding, padding, padding, padding);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        addView(closeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void addBackListener(OnBackListener listener) {
        this.backListener = listener;
    }

    public void addCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * 隐藏返回按钮，保留其占位让标题居中。
     */
    public void hideBackIcon() {
        backView.setVisibility(INVISIBLE);
    }

    /**
     * 隐藏关闭按钮，保留其占位让标题居中。
     */
    public void hideCloseIcon() {
        closeView.setVisibility(INVISIBLE);
    }
}
