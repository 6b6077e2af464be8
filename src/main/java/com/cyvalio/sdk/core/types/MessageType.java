/*
 * Message types keyed by integer codes that do not follow declaration order. reg, login, pay and
 * exit use 1 to 4, the other messages use 101 to 108, and Null uses 0. fromCode resolves a code
 * back to its constant.
 */
package com.cyvalio.sdk.core.types;

public enum MessageType {
    Null(0),

    init(101),
    reg(1),
    login(2),
    login_result(102),
    role(104),
    pay(3),
    pay_result(103),
    exit(4),
    show_dialog(105),
    toast_message(106),
    logout(107),
    jump_download(108);


    public Integer code;

    MessageType(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Example: fromCode(103) walks past Null, init, reg, login, login_result, role and pay before
     * returning pay_result. An unmatched or null code returns null.
     */
    public static MessageType fromCode(Integer code) {
        for (MessageType item : values()) {
            if (item.code.equals(code)) {
                return item;
            }
        }
        return null;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public static MessageType[] getAll() {
        return new MessageType[]{Null, init, reg, login, login_result, role, pay, pay_result, exit, show_dialog, toast_message, logout, jump_download};
    }
}
