/*
 * Dialog and login-page events. getNames and fromIndex both follow declaration order, so the name
 * at position i belongs to the constant fromIndex(i) returns.
 */
package com.cyvalio.sdk.core.types;

public enum DialogEvent {
    TIP_DIALOG_CLICK,
    DIALOG_CLICK_CANCEL,
    SDK_LOGIN_PAGE_SHOW; // 登录页面显示事件

    public static DialogEvent[] getAll() {
        return new DialogEvent[]{TIP_DIALOG_CLICK, DIALOG_CLICK_CANCEL, SDK_LOGIN_PAGE_SHOW};
    }

    public static String[] getNames() {
        DialogEvent[] values = values();
        String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }
        return names;
    }

    public static int count() {
        return values().length;
    }

    /**
     * The index must be between 0 and count()-1; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static DialogEvent fromIndex(int index) {
        return values()[index];
    }
}
