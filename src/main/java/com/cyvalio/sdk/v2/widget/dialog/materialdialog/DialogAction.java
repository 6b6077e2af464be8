package com.cyvalio.sdk.v2.widget.dialog.materialdialog;

/**
 * MaterialDialog 的三个按钮
 */
public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
