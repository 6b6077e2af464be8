package com.cyvalio.sdk.core.payresult;

/**
 * Result handed from a web page (pay page, pay list page, captcha page) to a ResultCallback.
 * code "0" means success, "1" that the user left the page, anything else a failure. message is
 * the text for the user ("success" on a paid page), desc an extra description (for the pay list
 * page, the out trade number to pay with) and data the payload (captcha token, or the payment id
 * chosen on the pay list page).
 */
public class PayResult {

    public String code;
    public String message;
    public String desc;
    public String data;

    public PayResult(String code, String message, String desc, String data) {
        this.code = code;
        this.message = message;
        this.desc = desc;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDesc() {
        return desc;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PayResult [code=" + code + ", message=" + message + ", desc=" + desc + ", data=" + data + "]";
    }
}
