/*
 * Pay callback: cancel gets a plain message, while failure and success each get a SubResult.
 */
package com.cyvalio.sdk.basecommon.sub.listener;

import com.cyvalio.sdk.basecommon.sub.entity.SubResult;

public interface SubPayResultListener {
    public void onCancele(String message);

    public void onFailed(SubResult subResult);

    public void onSuccess(SubResult subResult);
}
