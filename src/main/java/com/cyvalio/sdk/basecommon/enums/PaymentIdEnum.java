package com.cyvalio.sdk.basecommon.enums;

/**
 * The payment channel id a channel SDK reports (pt()), as the server knows it.
 */
public enum PaymentIdEnum {
    HUA_WEI(101);
    private int value;
    PaymentIdEnum(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
