package com.cyvalio.sdk.core.dialog;

import android.app.Dialog;

/**
 * 交给 DialogManager 排队展示的一个对话框及其展示规则。
 */
public class DialogRequest {

    private final Dialog dialog;
    private final int priority;
    private final boolean queued;
    private final boolean cancelable;
    private final String tag;

    public DialogRequest(DialogRequestBuilder builder) {
        this.dialog = builder.dialog;
        this.priority = builder.priority;
        this.queued = builder.queued;
        this.cancelable = builder.cancelable;
        this.tag = builder.tag;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 数值越大越先展示，相同优先级按加入顺序。
     */
    public int getPriority() {
        return priority;
    }

    /**
     * true 时先排队等待，直到调用 showPending 才展示；
     * false 时只要没有别的对话框在显示就立即展示。
     */
    public boolean isQueued() {
        return queued;
    }

    /**
     * true 时可被 clearAll / dismissAll 取消。
     */
    public boolean isCancelable() {
        return cancelable;
    }

    public String getTag() {
        return tag;
    }

    public static class DialogRequestBuilder {
        private Dialog dialog;
        private int priority;
        private DialogType type = DialogType.DIALOG;
        private boolean queued;
        private boolean cancelable;
        private String tag;

        public DialogRequestBuilder setDialog(Dialog dialog) {
            this.dialog = dialog;
            return this;
        }

        public DialogRequestBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public DialogRequestBuilder setType(DialogType type) {
            this.type = type;
            return this;
        }

        public DialogRequestBuilder setQueued(boolean queued) {
            this.queued = queued;
            return this;
        }

        public DialogRequestBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogRequestBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }
}
