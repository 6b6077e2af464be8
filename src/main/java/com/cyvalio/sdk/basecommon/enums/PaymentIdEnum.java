package com.cyvalio.sdk.basecommon.enums;

/**
 * Payment channel ids, as the server and the pay plug-in registry know them.
 */
public enum PaymentIdEnum {
    NULL(0),
    ALIPAY(13),
    WEI_XIN(23),
    QOOAPP(46),
    APTOIDE(47),
    ONESTORE(48),
    HUA_WEI(101),
    SAMSUNG(106);
    private int value;
    PaymentIdEnum(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
