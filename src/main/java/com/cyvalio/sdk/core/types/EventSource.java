/*
 * Tells whether an event came from the game or from the SDK.
 */
package com.cyvalio.sdk.core.types;

public enum EventSource {
    GAME_EVENT, // 游戏事件
    SDK_EVENT; // SDK事件

    public static EventSource[] getAll() {
        return new EventSource[]{GAME_EVENT, SDK_EVENT};
    }
}
