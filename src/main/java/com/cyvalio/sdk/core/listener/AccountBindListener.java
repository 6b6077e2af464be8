package com.cyvalio.sdk.core.listener;

/**
 * Told the outcome of a bind or unbind started from the user centre (phone, email, third-party).
 */
public interface AccountBindListener {
    /**
     * @param errCode 0 when the server accepted the request, otherwise the failure code
     * @param flag    1 for a bind, 2 for an unbind
     */
    void onResult(int errCode, int flag);
}
