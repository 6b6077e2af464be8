package com.cyvalio.sdk.v2.widget.statelayout;

/**
 * 状态布局（加载中/空/出错）的全局配置，由 StateLayoutHolder 持有。
 * 目前使用默认配置，没有可调项。
 */
public class StateLayoutConfig {

    public StateLayoutConfig() {
    }
}
