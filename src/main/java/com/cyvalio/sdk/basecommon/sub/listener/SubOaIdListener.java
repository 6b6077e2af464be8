/*
 * Single callback that hands over an OaIdInfo, including its isSupport flag.
 */
package com.cyvalio.sdk.basecommon.sub.listener;

import com.cyvalio.sdk.basecommon.sub.entity.OaIdInfo;

public interface SubOaIdListener {
    public void onSupport(OaIdInfo oaIdInfo);
}
