package com.cyvalio.sdk.v2.widget.dialog.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 从屏幕底部弹出的对话框，内容由构建器生成。
 */
public class BottomSheet extends Dialog {

    public BottomSheet(Context context) {
        super(context, ResUtil.getStyleId(context, "mqaw_bottom_sheet"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 贴底、横向铺满
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 宫格形式的底部菜单构建器：图标在上、文字在下，分两行排列。
     */
    public static class BottomGridSheetBuilder {

        /**
         * 宫格项点击监听，itemView 的 tag 为 addItem 传入的 tag。
         */
        public interface OnSheetItemClickListener {
            void onClick(BottomSheet dialog, View itemView);
        }

        private static class Item {
            int imageRes;
            CharSequence text;
            Object tag;
            int style;
        }

        private final Context context;
        private final List<Item> items = new ArrayList<Item>();
        private OnSheetItemClickListener listener;
        private View.OnClickListener buttonClickListener;

        public BottomGridSheetBuilder(Context context) {
            this.context = context;
        }

        /**
         * @param imageRes 图标资源 id
         * @param text     图标下方文字
         * @param tag      设置到该项视图上的 tag
         * @param style    0 放在第一行，其他值放在第二行
         */
        public BottomGridSheetBuilder addItem(int imageRes, CharSequence text, Object tag, int style) {
            Item item = new Item();
            item.imageRes = imageRes;
            item.text = text;
            item.tag = tag;
            item.style = style;
            items.add(item);
            return this;
        }

        public BottomGridSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 底部“取消”按钮的点击监听；点击后对话框总会关闭。
         */
        public BottomGridSheetBuilder setButtonClickListener(View.OnClickListener listener) {
            this.buttonClickListener = listener;
            return this;
        }

        public BottomSheet build() {
            final BottomSheet dialog = new BottomSheet(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View root = inflater.inflate(ResUtil.getLayoutId(context, "mqaw_bottom_sheet_grid"), null);
            LinearLayout firstLine = (LinearLayout) root.findViewById(ResUtil.getId(context, "mqaw_bottom_sheet_first_line"));
            LinearLayout secondLine = (LinearLayout) root.findViewById(ResUtil.getId(context, "mqaw_bottom_sheet_second_line"));
            TextView cancel = (TextView) root.findViewById(ResUtil.getId(context, "mqaw_bottom_sheet_cancel"));

            for (Item item : items) {
                final View itemView = inflater.inflate(ResUtil.getLayoutId(context, "mqaw_bottom_sheet_grid_item"), null);
                ImageView icon = (ImageView) itemView.findViewById(ResUtil.getId(context, "mqaw_bottom_sheet_item_icon"));
                TextView label = (TextView) itemView.findViewById(ResUtil.getId(context, "mqaw_bottom_sheet_item_text"));
                icon.setImageResource(item.imageRes);
                label.setText(item.text);
                itemView.setTag(item.tag);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(dialog, itemView);
                        }
                    }
                });
                LinearLayout line = item.style == 0 ? firstLine : secondLine;
                line.addView(itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            firstLine.setVisibility(firstLine.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            secondLine.setVisibility(secondLine.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (buttonClickListener != null) {
                        buttonClickListener.onClick(v);
                    }
                }
            });
            dialog.setContentView(root);
            return dialog;
        }
    }
}
