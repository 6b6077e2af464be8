package com.cyvalio.sdk.basecommon.enums;

/**
 * Whose account system the user belongs to: the SDK's own, or a channel's (Huawei). The value is
 * what the login request sends.
 */
public enum UserTypeEnum {
    SDK(1),
    HUA_WEI(101);
    private Integer value;
    UserTypeEnum(Integer value){
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * Looks up a constant by number and returns null when nothing matches.
     */
    public static UserTypeEnum valueOf(Integer value){
        for(UserTypeEnum item:UserTypeEnum.values()){
            if(item.value.equals(value)){
                return item;
            }
        }
        return null;
    }
}
