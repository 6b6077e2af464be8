/*
 * Maps share destinations to integer codes; valueOf(Integer) returns the NULL constant, not null,
 * for an unknown or null code.
 */
package com.cyvalio.sdk.basecommon.enums;

public enum ShareToEnum {
    NULL(0),
    WX_SCENE_SESSION(1),
    WX_SCENE_TIMELINE(2),
    WX_SCENE_FAVORITE(3);
    private Integer value;
    ShareToEnum(Integer value){
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public static ShareToEnum valueOf(Integer value){
        try {
            // An exception during the search, such as a constant whose value was set to null
            // through setValue, is swallowed and also yields NULL.
            for (ShareToEnum item : ShareToEnum.values()) {
                if (item.value.equals(value)) {
                    return item;
                }
            }
        }catch (Exception e){}
        return NULL;
    }
}
