/*
 * Mutable result record holding a code, a message and an optional description, handed to the pay
 * and download listeners.
 */
package com.cyvalio.sdk.basecommon.sub.entity;

public class SubResult {
    /**
     * Code "0" with message SUCCESS marks a successful result; the class itself neither sets nor
     * checks these values.
     */
    public static final String RESULT_CODE_SUCCESS = "0";
    public static final String RESULT_MSG_SUCCESS = "SUCCESS";
    public static final String RESULT_MSG_HISTORY_ORDER = "HISTORY_ORDER:";

    private String resultCode;
    private String resultMsg;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * With this constructor desc stays null until setDesc is called.
     */
    public SubResult(String resultCode, String resultMsg){
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    /**
     * Leaves all three fields null, so a listener receiving this object must expect null code and
     * message.
     */
    public SubResult(){
    }

    public SubResult(String resultCode, String resultMsg, String desc){
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.desc = desc;
    }

}
