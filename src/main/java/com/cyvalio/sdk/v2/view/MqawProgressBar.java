package com.cyvalio.sdk.v2.view;

/**
 * 加载进度圈。SDK 里没有创建或布局引用它的地方，故 hide 没有可隐藏的进度圈，不做任何事。
 */
public final class MqawProgressBar {

    private MqawProgressBar() {
    }

    /**
     * 隐藏进度圈；没有显示中的实例，不做任何事。
     */
    public static void hide() {
    }
}
