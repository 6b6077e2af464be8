/*
 * Link handling modes, each with an integer code. Codes 0 to 4 choose how a link is opened, and
 * 101 to 104 select phone or third-party binding, each in a normal and a forced form. fromCode
 * performs a linear scan and returns null for an unknown code.
 */
package com.cyvalio.sdk.core.types;

public enum LinkMode {
    NULL(0), // 空
    BUILT_IN_BROWSER(1), // 内置浏览器
    EXTERNAL_BROWSER(2), // 外置浏览器
    OPEN_APP(3), // 打开App
    SDK_MENU(4), // sdk菜单

    SDK_BIND_PHONE(101), // 绑定手机
    SDK_BIND_PHONE_FORCE(102), // 强制绑定手机
    SDK_BIND_THIRD(103), // 绑定第三方
    SDK_BIND_THIRD_FORCE(104), // 强制绑定第三方

    ;

    /**
     * Public and non-final, so it can be changed directly or through setCode, which alters what
     * fromCode matches for every caller.
     */
    public Integer code;

    LinkMode(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Example: fromCode(102) returns SDK_BIND_PHONE_FORCE, while fromCode(5) and fromCode(null)
     * both return null, since Integer.equals(null) is false.
     */
    public static LinkMode fromCode(Integer code) {
        for (LinkMode item : values()) {
            if (item.code.equals(code)) {
                return item;
            }
        }
        return null;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public static LinkMode[] getAll() {
        return new LinkMode[]{
                NULL,
                BUILT_IN_BROWSER,
                EXTERNAL_BROWSER,
                OPEN_APP,
                SDK_MENU,
                SDK_BIND_PHONE,
                SDK_BIND_PHONE_FORCE,
                SDK_BIND_THIRD,
                SDK_BIND_THIRD_FORCE
        };
    }
}
