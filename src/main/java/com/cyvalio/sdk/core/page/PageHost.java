package com.cyvalio.sdk.core.page;

import android.app.Dialog;

/**
 * 承载 BasePage 页面栈的宿主（如用户中心），页面通过它切换页面、改标题栏和显示提示。
 */
public interface PageHost {

    void pushViewToStack(BasePage view);

    void popViewFromStack();

    /**
     * 弹出当前页并显示下面一页
     */
    void popViewFromStackWithUpdatedContent();

    void pushDialogToStack(Dialog dialog);

    void popDialogFromStack();

    void setTitleStep1Content(String content);

    void setTitleStep2Content(String content);

    /**
     * @param visibility View 的可见性常量
     * @param title      为空时保持原标题
     */
    void setTitleDesc(int visibility, String title);

    /**
     * @param visibility View 的可见性常量
     * @param step       当前步骤，1 或 2
     */
    void showTitleSteps(int visibility, int step);

    void showLogoBar(int visibility);

    void showTitleBar(boolean show);

    void showToastMsg(String msg);

    void showWaitingDialog();

    void cancelWaitingDialog();
}
