/*
 * Pairs each channel SDK with an integer code; valueOf(Integer) searches the constants by code and
 * returns null for an unknown code or a null argument.
 */
package com.cyvalio.sdk.basecommon.enums;

public enum ChannelSdkTypeEnum {
    NULL(0),
    MQW_SDK(1),
    HUA_WEI(101),
    XIAO_MI(102),
    OPPO(103),
    VIVO(104),
    XIAO_QI(105);
    private Integer value;
    ChannelSdkTypeEnum(Integer value){
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * Changes the code on the shared constant for the whole process, so valueOf then matches the
     * new code.
     */
    public void setValue(Integer value) {
        this.value = value;
    }

    public static ChannelSdkTypeEnum valueOf(Integer value){
        for(ChannelSdkTypeEnum item:ChannelSdkTypeEnum.values()){
            if(item.value.equals(value)){
                return item;
            }
        }
        return null;
    }
}
