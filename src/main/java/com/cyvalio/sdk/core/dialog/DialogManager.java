package com.cyvalio.sdk.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 对话框队列：同一时间只显示一个，按优先级（大的先）和加入顺序依次展示，
 * 当前对话框关闭后自动展示下一个。
 * <p>
 * 加入和展示的请求都投递到主线程按调用顺序执行；clearAll / dismissAll 立即生效，
 * 所以紧跟在 show / enqueue 之后调用它们不会取消刚提交的请求。
 * 被展示的对话框的 OnDismissListener 由本类接管。
 * <p>
 * 另外 showDialog / dismissDialog 管理一个由 DialogBuilder 描述的独立提示框，不进队列。
 */
public class DialogManager {

    public static final DialogManager INSTANCE = new DialogManager();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    private static final String TAG = "DialogManager";

    private static class Entry {
        DialogRequest request;
        boolean held;
        long seq;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Entry> pending = new ArrayList<Entry>();
    private long nextSeq = 0;
    private DialogRequest current;
    /**
     * showPending 之后为 true，排队中的请求也会被展示，直到队列清空。
     */
    private boolean draining;
    private Dialog builderDialog;

    /**
     * 加入队列；不需排队（isQueued 为 false）且当前没有对话框时立即展示。
     */
    public void enqueue(final DialogRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                add(request, request.isQueued());
                showNextInternal();
            }
        });
    }

    /**
     * 只加入队列，等待 showPending 调用或前一个对话框关闭。
     */
    public void addRequest(final DialogRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                add(request, request.isQueued());
            }
        });
    }

    /**
     * 尽快展示：当前没有对话框时立即展示，否则按优先级排在队列中，不受 isQueued 限制。
     */
    public void show(final DialogRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                add(request, false);
                showNextInternal();
            }
        });
    }

    /**
     * 开始依次展示队列中的全部对话框（包括排队等待的）。
     */
    public void showPending() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                draining = true;
                showNextInternal();
            }
        });
    }

    /**
     * 立即移除队列中可取消的请求，不影响正在显示的对话框。
     */
    public void clearAll() {
        synchronized (pending) {
            for (int i = pending.size() - 1; i >= 0; i--) {
                if (pending.get(i).request.isCancelable()) {
                    pending.remove(i);
                }
            }
        }
    }

    /**
     * 立即移除队列中可取消的请求，并关闭正在显示的可取消对话框，队列停止展示。
     */
    public void dismissAll() {
        clearAll();
        draining = false;
        DialogRequest showing = current;
        if (showing != null && showing.isCancelable()) {
            current = null;
            Dialog dialog = showing.getDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void add(DialogRequest request, boolean held) {
        if (request.getDialog() == null) {
            return;
        }
        Entry entry = new Entry();
        entry.request = request;
        entry.held = held;
        entry.seq = nextSeq++;
        synchronized (pending) {
            int index = 0;
            // 优先级大的在前，同优先级保持加入顺序
            while (index < pending.size() && pending.get(index).request.getPriority() >= request.getPriority()) {
                index++;
            }
            pending.add(index, entry);
        }
    }

    private void showNextInternal() {
        if (current != null && current.getDialog().isShowing()) {
            return;
        }
        current = null;
        Entry next = null;
        synchronized (pending) {
            for (Entry entry : pending) {
                if (!entry.held || draining) {
                    next = entry;
                    break;
                }
            }
            if (next == null) {
                if (pending.isEmpty()) {
                    draining = false;
                }
                return;
            }
            pending.remove(next);
        }
        final DialogRequest request = next.request;
        current = request;
        Logger.d(TAG, "show " + request.getTag());
        request.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (current == request) {
                    current = null;
                    showNextInternal();
                }
            }
        });
        request.getDialog().show();
    }

    /**
     * 按 DialogBuilder 的布局和文字显示提示框，替换之前由本方法显示的提示框。
     * 确定按钮执行 confirmListener（未设置时关闭）；showCancel 为 true 时显示取消按钮，
     * 执行 cancelListener（未设置时关闭）。
     */
    public void showDialog(DialogBuilder builder, boolean showCancel) {
        dismissDialog();
        Context context = builder.context;
        final Dialog dialog = new Dialog(context, builder.getStyleId());
        View root = LayoutInflater.from(context).inflate(builder.getLayoutId(), null);

        TextView titleView = (TextView) root.findViewById(builder.getTitleId());
        TextView contentView = (TextView) root.findViewById(builder.getContentId());
        TextView confirmButton = (TextView) root.findViewById(builder.getConfirmButtonId());
        TextView cancelButton = (TextView) root.findViewById(builder.getCancelButtonId());
        View line = root.findViewById(builder.getLineId());

        if (TextUtils.isEmpty(builder.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(builder.getTitle());
        }
        if (TextUtils.isEmpty(builder.getMessage())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(builder.getMessage());
        }
        if (!TextUtils.isEmpty(builder.getConfirmText())) {
            confirmButton.setText(builder.getConfirmText());
        }
        final View.OnClickListener confirmListener = builder.getConfirmListener();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dialog.dismiss();
                }
            }
        });
        if (showCancel) {
            if (!TextUtils.isEmpty(builder.getCancelText())) {
                cancelButton.setText(builder.getCancelText());
            }
            final View.OnClickListener cancelListener = builder.getCancelListener();
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        } else {
            cancelButton.setVisibility(View.GONE);
            if (line != null) {
                line.setVisibility(View.GONE);
            }
        }

        dialog.setContentView(root);
        dialog.setCancelable(builder.isCancelable());
        dialog.setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside());
        Window window = dialog.getWindow();
        if (builder.getAnimationStyleId() != 0) {
            window.setWindowAnimations(builder.getAnimationStyleId());
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (builder.getBaseWidth() > 0) {
            params.width = builder.getBaseWidth();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (builder.getDimAmount() > 0) {
            params.dimAmount = builder.getDimAmount();
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(params);
        builderDialog = dialog;
        dialog.show();
    }

    /**
     * 关闭 showDialog 显示的提示框；没有时不做任何事。
     */
    public void dismissDialog() {
        if (builderDialog != null) {
            if (builderDialog.isShowing()) {
                builderDialog.dismiss();
            }
            builderDialog = null;
        }
    }
}
