/*
 * Login callback with three outcomes: cancel and failure carry a message, success a SubUserInfo.
 */
package com.cyvalio.sdk.basecommon.sub.listener;

import com.cyvalio.sdk.basecommon.sub.entity.SubUserInfo;

public interface SubLoginListener {
    public void onCancel(String message);

    public void onFailed(String message);

    public void onSuccess(SubUserInfo loginResult);
}
