package com.cyvalio.sdk.v2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

/**
 * 输入框：内部包一个无边框的 EditText，右侧“清除”按钮在有文字时出现，点击清空。
 * 布局中的 android:hint、android:inputType、android:textSize 会传给 EditText。
 * getText 返回当前文字。
 */
public class QGEditText extends LinearLayout {

    /**
     * 文字变化监听
     */
    public interface TextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    /**
     * 焦点变化监听
     */
    public interface OnFocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    private EditText editText;
    private TextView closeView;

    public QGEditText(Context context) {
        this(context, null);
    }

    public QGEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setSingleLine(true);
        editText.setPadding(0, 0, 0, 0);
        if (attrs != null) {
            CharSequence hint = readText(context, attrs, android.R.attr.hint);
            if (hint != null) {
                editText.setHint(hint);
            }
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.inputType});
            int inputType = a.getInt(0, 0);
            a.recycle();
            if (inputType != 0) {
                editText.setInputType(inputType);
            }
            a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize});
            int textSize = a.getDimensionPixelSize(0, 0);
            a.recycle();
            if (textSize > 0) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
        addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        closeView = new TextView(context);
        closeView.setText(ResUtil.getStringId(context, "mqaw_ui_clear"));
        closeView.setTextColor(context.getResources().getColor(ResUtil.getColorId(context, "mqaw_ui_text_secondary"), null));
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        closeView.setPadding(padding, padding, padding, padding);
        closeView.setVisibility(GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        addView(closeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                closeView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
    }

    private static CharSequence readText(Context context, AttributeSet attrs, int attr) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        CharSequence value = a.getText(0);
        a.recycle();
        return value;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * 内部的 EditText
     */
    public EditText getEt() {
        return editText;
    }

    /**
     * “清除”按钮
     */
    public View getClose() {
        return closeView;
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setFilters(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    /**
     * 切换明文/密文显示，光标保持在末尾。
     */
    public void setTransformationMethod(TransformationMethod method) {
        editText.setTransformationMethod(method);
        editText.setSelection(editText.getText().length());
    }

    public void addTextChangedListener(final TextChangedListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.afterTextChanged(s);
            }
        });
    }

    public void addFocusChangeListener(final OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                listener.onFocusChange(hasFocus);
            }
        });
    }
}
