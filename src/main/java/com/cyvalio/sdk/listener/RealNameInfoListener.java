package com.cyvalio.sdk.listener;

import com.cyvalio.sdk.entity.RealNameInfo;

/**
 * Told the real-name state of the logged-in account.
 */
public interface RealNameInfoListener {

    void onSuccess(RealNameInfo realNameInfo);

    void onFailed(String message);
}
