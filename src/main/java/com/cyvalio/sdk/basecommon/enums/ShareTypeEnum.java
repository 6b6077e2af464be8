/*
 * Maps share content types to integer codes; valueOf(Integer) falls back to the NULL constant when
 * no code matches or the argument is null.
 */
package com.cyvalio.sdk.basecommon.enums;

public enum ShareTypeEnum {
    NULL(0),
    TYPE_TEXT(1),
    TYPE_IMAGE(2),
    TYPE_URL(3);
    private Integer value;
    ShareTypeEnum(Integer value){
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public static ShareTypeEnum valueOf(Integer value){
        try {
            // A constant whose value was set to null makes equals throw here; the exception is
            // swallowed and NULL is returned.
            for (ShareTypeEnum item : ShareTypeEnum.values()) {
                if (item.value.equals(value)) {
                    return item;
                }
            }
        }catch (Exception e){}
        return NULL;
    }
}
