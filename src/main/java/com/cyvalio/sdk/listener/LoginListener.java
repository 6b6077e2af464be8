package com.cyvalio.sdk.listener;

import com.cyvalio.sdk.entity.UserInfo;

/**
 * Told the outcome of a login: the logged-in user, or why it failed.
 */
public interface LoginListener {

    void onSuccess(UserInfo userInfo);

    void onFailed(String message);
}
