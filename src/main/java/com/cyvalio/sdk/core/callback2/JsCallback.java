package com.cyvalio.sdk.core.callback2;

import android.webkit.JavascriptInterface;

/**
 * JavaScript回调接口
 */
public interface JsCallback {
    /**
     * JavaScript回调方法
     * @param data 回调数据
     */
    @JavascriptInterface
    void callback(String data);
}
