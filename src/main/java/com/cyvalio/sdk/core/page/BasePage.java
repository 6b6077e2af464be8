package com.cyvalio.sdk.core.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 由 PageHost 压栈显示的一页：构造时把布局加载到自身。
 * 子类处理自身按钮的点击；等待框被用户取消时宿主取消本页请求。
 */
public abstract class BasePage extends LinearLayout implements View.OnClickListener {

    public BasePage(Context context, int layoutId) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(layoutId, this, true);
    }

    /**
     * 标记为已取消时，同时取消本页正在进行的请求（用户取消）。
     */
    public void setCancelled(boolean cancelled) {
        if (cancelled) {
            cancelRequest(true);
        }
    }

    /**
     * 取消本页正在进行的请求，由有后台请求的页面实现。
     *
     * @param isUserCancel 是否由用户主动取消
     */
    public void cancelRequest(boolean isUserCancel) {
    }
}
