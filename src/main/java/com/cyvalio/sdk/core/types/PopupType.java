/*
 * Popup kinds with integer codes 0 to 4. The type has no fromCode, so a code can be read but not
 * turned back into a constant here.
 */
package com.cyvalio.sdk.core.types;

public enum PopupType {
    NULL(0), // 空
    REAL_NAME_DIALOG(1), // 实名
    UPDATE_DIALOG(2), // 更新提示
    OPEN_APP(3), // 打开App
    SDK_MENU(4), // sdk菜单

    ;

    public Integer code;

    PopupType(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Changes the code of this shared constant for every user of it.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public static PopupType[] getAll() {
        return new PopupType[]{NULL, REAL_NAME_DIALOG, UPDATE_DIALOG, OPEN_APP, SDK_MENU};
    }

}
