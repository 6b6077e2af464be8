package com.cyvalio.sdk.v2.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

/**
 * 提示框：可选图标、标题、正文，左右两个按钮和右上角关闭。
 * 按钮文字为空时不显示该按钮；关闭后回调 onDismiss。
 */
public abstract class AlertDialog extends Dialog {

    /**
     * 左右按钮点击
     */
    public interface onClick {
        void onLeftClick();

        void onRightClick();
    }

    private final TextView closeView;
    private final TextView leftButton;
    private final TextView rightButton;
    private onClick clickListener;

    public AlertDialog(Context context, Drawable icon, String title, String message, String leftText, String rightText) {
        super(context, ResUtil.getStyleId(context, "mqaw_material_dialog"));
        View root = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "mqaw_alert_dialog"), null);
        setContentView(root);

        ImageView iconView = (ImageView) root.findViewById(ResUtil.getId(context, "mqaw_alert_icon"));
        TextView titleView = (TextView) root.findViewById(ResUtil.getId(context, "mqaw_alert_title"));
        TextView messageView = (TextView) root.findViewById(ResUtil.getId(context, "mqaw_alert_message"));
        closeView = (TextView) root.findViewById(ResUtil.getId(context, "mqaw_alert_close"));
        leftButton = (TextView) root.findViewById(ResUtil.getId(context, "mqaw_alert_left"));
        rightButton = (TextView) root.findViewById(ResUtil.getId(context, "mqaw_alert_right"));

        if (icon == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(icon);
        }
        showText(titleView, title);
        showText(messageView, message);
        showText(leftButton, leftText);
        showText(rightButton, rightText);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onLeftClick();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRightClick();
                }
            }
        });

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        getWindow().setLayout((int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static void showText(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    public void setClickListener(onClick listener) {
        this.clickListener = listener;
    }

    /**
     * 隐藏右上角关闭按钮
     */
    public void hideClose() {
        closeView.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onDismiss();
    }

    /**
     * 对话框关闭后调用
     */
    public abstract void onDismiss();
}
