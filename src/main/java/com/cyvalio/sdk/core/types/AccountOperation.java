/*
 * Account operations, each tied to an integer code. fromCode scans values() in declaration order
 * and returns the first constant whose code equals the argument, or null when none matches,
 * including a null argument.
 */
package com.cyvalio.sdk.core.types;

public enum AccountOperation {
    NULL(0), // 空操作
    BIND(1), // 绑定
    FINDPWD(2), // 找回密码
    LOGIN(3), // 登录
    UNBIND(4), // 解绑

    ;

    public Integer code;

    AccountOperation(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    public static AccountOperation fromCode(Integer code) {
        for (AccountOperation item : values()) {
            if (item.code.equals(code)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Enum constants are single shared instances, so this changes the code for every user of the
     * constant, and later fromCode calls match the new value instead of the old one.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public static AccountOperation[] getAll() {
        return new AccountOperation[]{NULL, BIND, FINDPWD, LOGIN, UNBIND};
    }
}
