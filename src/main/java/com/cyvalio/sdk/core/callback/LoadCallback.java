/*
 * Callback with three no-argument notifications: a load starting, being cancelled or succeeding.
 */
package com.cyvalio.sdk.core.callback;

/**
 * 加载回调接口
 */
public interface LoadCallback {
    void onStart();
    void onCancel();
    void onSuccess();
}
