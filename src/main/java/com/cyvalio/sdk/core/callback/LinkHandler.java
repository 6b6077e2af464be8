/*
 * Callback asked, given a Context, whether a URL string should be handled.
 */
package com.cyvalio.sdk.core.callback;

import android.content.Context;

/**
 * 链接处理器接口
 */
public interface LinkHandler {
    boolean shouldHandle(Context context, String url);
}
