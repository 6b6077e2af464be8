/*
 * Reports success or failure, each carrying a SubResult with code, message and description.
 */
package com.cyvalio.sdk.basecommon.sub.listener;

import com.cyvalio.sdk.basecommon.sub.entity.SubResult;

public interface SubDownResultListener {
    public void onFailed(SubResult subResult);

    public void onSuccess(SubResult subResult);
}
