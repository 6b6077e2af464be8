/*
 * Targets for opening content, with integer codes 0 to 4 that are the same as the first five
 * LinkMode codes but belong to a separate type.
 */
package com.cyvalio.sdk.core.types;

public enum OpenTarget {
    NULL(0), // 空
    BUILT_IN_BROWSER(1), // 内置浏览器
    EXTERNAL_BROWSER(2), // 外置浏览器
    OPEN_APP(3), // 打开App
    SDK_MENU(4), // sdk菜单

    ;

    public Integer code;

    OpenTarget(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Returns the first constant whose code equals the argument. Unknown codes, such as 101,
     * return null, as does a null argument.
     */
    public static OpenTarget fromCode(Integer code) {
        for (OpenTarget item : values()) {
            if (item.code.equals(code)) {
                return item;
            }
        }
        return null;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public static OpenTarget[] getAll() {
        return new OpenTarget[]{NULL, BUILT_IN_BROWSER, EXTERNAL_BROWSER, OPEN_APP, SDK_MENU};
    }

}
