package com.cyvalio.sdk.v2.widget.dialog.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

/**
 * 通用提示对话框：标题、内容、可选进度条和最多三个按钮（确定/中立/取消）。
 * 按钮文字为空时不显示该按钮；autoDismiss 为 true（默认）时点击按钮后先回调再关闭。
 */
public class MaterialDialog extends Dialog implements View.OnClickListener {

    /**
     * 按钮点击回调
     */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public final Builder builder;
    private View rootView;
    private TextView titleView;
    private TextView contentView;
    private ProgressBar progressBar;
    private TextView progressLabel;
    private TextView positiveButton;
    private TextView neutralButton;
    private TextView negativeButton;

    protected MaterialDialog(Builder builder) {
        super(builder.context, ResUtil.getStyleId(builder.context, "mqaw_material_dialog"));
        this.builder = builder;
        Context context = builder.context;
        rootView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "mqaw_material_dialog"), null);
        setContentView(rootView);

        titleView = (TextView) rootView.findViewById(ResUtil.getId(context, "mqaw_md_title"));
        contentView = (TextView) rootView.findViewById(ResUtil.getId(context, "mqaw_md_content"));
        progressBar = (ProgressBar) rootView.findViewById(ResUtil.getId(context, "mqaw_md_progress"));
        progressLabel = (TextView) rootView.findViewById(ResUtil.getId(context, "mqaw_md_progress_label"));
        positiveButton = (TextView) rootView.findViewById(ResUtil.getId(context, "mqaw_md_button_positive"));
        neutralButton = (TextView) rootView.findViewById(ResUtil.getId(context, "mqaw_md_button_neutral"));
        negativeButton = (TextView) rootView.findViewById(ResUtil.getId(context, "mqaw_md_button_negative"));

        if (TextUtils.isEmpty(builder.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(builder.title);
        }
        if (builder.content == null) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(builder.content);
        }

        if (builder.showProgress) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(builder.indeterminate);
            progressBar.setMax(builder.maxProgress);
            progressBar.setProgress(0);
            progressLabel.setVisibility(builder.indeterminate ? View.GONE : View.VISIBLE);
            updateProgressLabel();
        } else {
            progressBar.setVisibility(View.GONE);
            progressLabel.setVisibility(View.GONE);
        }

        setupButton(positiveButton, builder.positiveText, DialogAction.POSITIVE);
        setupButton(neutralButton, builder.neutralText, DialogAction.NEUTRAL);
        setupButton(negativeButton, builder.negativeText, DialogAction.NEGATIVE);

        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
        if (builder.showListener != null) {
            setOnShowListener(builder.showListener);
        }
    }

    private void setupButton(TextView button, CharSequence text, DialogAction action) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setTag(action);
        button.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 宽度取屏幕短边的 85%，横竖屏一致
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int width = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.85f);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        DialogAction action = (DialogAction) v.getTag();
        SingleButtonCallback callback = null;
        switch (action) {
            case POSITIVE:
                callback = builder.onPositiveCallback;
                break;
            case NEUTRAL:
                callback = builder.onNeutralCallback;
                break;
            case NEGATIVE:
                callback = builder.onNegativeCallback;
                break;
        }
        if (callback != null) {
            callback.onClick(this, action);
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
        contentView.setVisibility(content == null ? View.GONE : View.VISIBLE);
    }

    public void setActionButton(DialogAction which, CharSequence title) {
        setupButton(which == DialogAction.POSITIVE ? positiveButton
                : which == DialogAction.NEUTRAL ? neutralButton : negativeButton, title, which);
    }

    public TextView getContentView() {
        return contentView;
    }

    public void setMaxProgress(int max) {
        progressBar.setMax(max);
        updateProgressLabel();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        updateProgressLabel();
    }

    /**
     * showMinMax 为 true 时显示 “当前/最大”，否则显示百分比。
     */
    private void updateProgressLabel() {
        int max = progressBar.getMax();
        int progress = progressBar.getProgress();
        if (builder.showMinMax) {
            progressLabel.setText(progress + "/" + max);
        } else {
            int percent = max > 0 ? (int) (100f * progress / max) : 0;
            progressLabel.setText(percent + "%");
        }
    }

    /**
     * 对话框构建器
     */
    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence neutralText;
        protected CharSequence negativeText;
        protected SingleButtonCallback onPositiveCallback;
        protected SingleButtonCallback onNeutralCallback;
        protected SingleButtonCallback onNegativeCallback;
        protected boolean cancelable = true;
        protected boolean autoDismiss = true;
        protected boolean showProgress;
        protected boolean indeterminate;
        protected int maxProgress;
        protected boolean showMinMax;
        protected DialogInterface.OnShowListener showListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /**
         * 以字符串资源 id 设置确定按钮文字
         */
        public Builder positiveText(int positiveRes) {
            return positiveText(context.getText(positiveRes));
        }

        public Builder neutralText(CharSequence neutralText) {
            this.neutralText = neutralText;
            return this;
        }

        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            this.onNeutralCallback = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegativeCallback = callback;
            return this;
        }

        /**
         * false 时返回键和点击外部都不能关闭对话框
         */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * false 时点击按钮不自动关闭，由回调自行 dismiss
         */
        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * 显示进度条；indeterminate 为 true 时为不确定进度，max 为最大值。
         */
        public Builder progress(boolean indeterminate, int max, boolean showMinMax) {
            this.showProgress = true;
            this.indeterminate = indeterminate;
            this.maxProgress = max;
            this.showMinMax = showMinMax;
            return this;
        }

        public Builder showListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
