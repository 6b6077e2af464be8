/*
 * Holds the settings for a confirm/cancel dialog: texts, listeners, cancel behaviour, dim amount
 * and the resource ids of the layout, views, styles and base size. The constructor looks up
 * default ids by resource name through ResUtil. Callers then override single values through
 * setters, most of which return this so calls can be chained. The getters let whatever builds the
 * dialog read the finished values back; the aliases and deprecated methods only forward to their
 * main counterparts.
 */
package com.cyvalio.sdk.core.dialog;

import android.content.Context;
import android.view.View;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

public class DialogBuilder {
    /**
     * Pixel sizes read from the mqaw_base_height and mqaw_base_width dimens in the constructor;
     * both stay 0 when the builder was created with a null context.
     */
    public int baseHeight;
    public int baseWidth;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;
    public CharSequence cancelText;
    public View.OnClickListener confirmListener;
    public CharSequence confirmText;
    /**
     * Holds the cancel-button listener; setCancelListener, getCancelListener and their aliases all
     * read or write this field.
     */
    public View.OnClickListener listener;
    public float dimAmount;
    public CharSequence message;
    public CharSequence title;
    /**
     * View ids inside the dialog layout, resolved by name in the constructor; 0 means no id was
     * resolved.
     */
    public int titleId;
    public int contentId;
    public int cancelButtonId;
    public int confirmButtonId;
    public int lineId;
    public int styleId;
    public int layoutId;
    public Context context;
    public int iconId;
    public int animationStyleId;

    public int getAnimationStyleId() {
        return animationStyleId;
    }

    public DialogBuilder setCancelButtonId(int cancelButtonId) {
        this.cancelButtonId = cancelButtonId;
        return this;
    }

    public int getCancelButtonId() {
        return cancelButtonId;
    }

    public DialogBuilder setContentId(int contentId) {
        this.contentId = contentId;
        return this;
    }

    public int getConfirmButtonId() {
        return confirmButtonId;
    }

    public CharSequence getConfirmText() {
        return confirmText;
    }

    /**
     * Replaces the layout id chosen at construction, including the default mqaw_dialog layout
     * picked by the one-argument constructor.
     */
    @Deprecated
    public DialogBuilder setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public DialogBuilder setLineId(int lineId) {
        this.lineId = lineId;
        return this;
    }

    @Deprecated
    public DialogBuilder setConfirmButtonIdDeprecated(int confirmButtonId) {
        return this.setConfirmButtonId(confirmButtonId);
    }

    public int getLayoutId() {
        return layoutId;
    }

    public DialogBuilder setTitleId(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public CharSequence getMessageText() {
        return this.getMessage();
    }

    @Deprecated
    public int getConfirmButtonIdDeprecated() {
        return this.getConfirmButtonId();
    }

    public View.OnClickListener getConfirmListener() {
        return confirmListener;
    }

    public View.OnClickListener getCancelListener() {
        return listener;
    }

    public View.OnClickListener getCancelListenerAlias() {
        return this.getCancelListener();
    }

    public int getStyleId() {
        return styleId;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getBaseWidth() {
        return baseWidth;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public DialogBuilder setAnimationStyleId(int animationStyleId) {
        this.animationStyleId = animationStyleId;
        return this;
    }

    public CharSequence getCancelText() {
        return cancelText;
    }

    public DialogBuilder setConfirmButtonId(int confirmButtonId) {
        this.confirmButtonId = confirmButtonId;
        return this;
    }

    /**
     * The string is resolved at once with the context passed here, not the stored one, so title
     * holds fixed text from then on.
     */
    public DialogBuilder setTitleRes(Context context, int titleId) {
        this.title = context.getString(titleId);
        return this;
    }

    public DialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * Unlike most setters this returns void, so it cannot sit inside a call chain.
     */
    public void setBaseHeight(int baseHeight) {
        this.baseHeight = baseHeight;
    }

    public int getContentId() {
        return contentId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getBaseHeight() {
        return baseHeight;
    }

    public DialogBuilder setStyleId(int styleId) {
        this.styleId = styleId;
        return this;
    }

    public int getLineId() {
        return lineId;
    }

    public void setBaseWidth(int baseWidth) {
        this.baseWidth = baseWidth;
    }

    /**
     * Resolves the default mqaw_dialog layout by name, then hands it to the two-argument
     * constructor, which does all the id lookups.
     */
    public DialogBuilder(Context context) {
        this(context, ResUtil.getLayoutId(context, "mqaw_dialog"));
        this.context = context;
    }

    /**
     * Every id and size starts at 0, then is filled from resources only when context is non-null;
     * with a null context only layoutId comes from the caller.
     */
    public DialogBuilder(Context context, int layoutId) {
        this.titleId = 0;
        this.contentId = 0;
        this.cancelButtonId = 0;
        this.confirmButtonId = 0;
        this.lineId = 0;
        this.styleId = 0;
        this.animationStyleId = 0;
        this.dimAmount = 0.0F;
        this.baseWidth = 0;
        this.baseHeight = 0;
        this.iconId = 0;
        this.context = context;
        // Each lookup is guarded separately, so a null context leaves titleId, contentId, the
        // button ids, lineId and both style ids at 0.
        this.titleId = context != null ? ResUtil.getId(context, "mqaw_dialog_tvDialogTitle") : 0;
        this.contentId = context != null ? ResUtil.getId(context, "mqaw_dialog_tvDialogContent") : 0;
        this.cancelButtonId = context != null ? ResUtil.getId(context, "mqaw_dialog_btnDialogCancel") : 0;
        this.confirmButtonId = context != null ? ResUtil.getId(context, "mqaw_dialog_btnDialogConfirm") : 0;
        this.lineId = context != null ? ResUtil.getId(context, "mqaw_dialog_line") : 0;
        this.styleId = context != null ? ResUtil.getStyleId(context, "mqaw_app_dialog") : 0;
        this.animationStyleId = context != null ? ResUtil.getStyleId(context, "mqaw_dialog_scale_animation") : 0;
        if (context != null) {
            // getDimension returns pixels as a float and the cast truncates, so 300.75 px becomes
            // 300.
            this.baseWidth = (int) context.getResources().getDimension(ResUtil.getDimenId(this.context, "mqaw_base_width"));
            this.baseHeight = (int) context.getResources().getDimension(ResUtil.getDimenId(this.context, "mqaw_base_height"));
        }
        // Assigned last and unguarded, so the caller's layout id survives even when context is
        // null.
        this.layoutId = layoutId;
    }

    public DialogBuilder setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public DialogBuilder setMessageAlias(CharSequence message) {
        return this.setMessage(message);
    }

    public DialogBuilder setIconId(int iconId) {
        this.iconId = iconId;
        return this;
    }

    /**
     * Like setTitleRes, this resolves the text immediately with the given context.
     */
    public DialogBuilder setCancelTextRes(Context context, int cancelTextId) {
        this.cancelText = context.getString(cancelTextId);
        return this;
    }

    public DialogBuilder setMessageRes(Context context, int messageId) {
        this.message = context.getString(messageId);
        return this;
    }

    public DialogBuilder setMessageResAlias(Context context, int messageId) {
        return this.setMessageRes(context, messageId);
    }

    public CharSequence getMessage() {
        return message;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public DialogBuilder setCancelListenerAlias(View.OnClickListener listener) {
        return this.setCancelListener(listener);
    }

    public DialogBuilder setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /**
     * Stores into the field named listener, which serves as the cancel listener.
     */
    public DialogBuilder setCancelListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public DialogBuilder setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }
}
