package com.cyvalio.sdk.core.oaid;

/**
 * Why no OAID could be had, as reported to OaidManager.OaidListener.onError.
 */
public enum OaidError {
    /**
     * The id is all zeros: the user limited ad tracking.
     */
    LIMITED(1, "oaid limited"),
    /**
     * No provider or the fetcher gave back no usable id.
     */
    RETURN_EMPTY(2, "oaid empty"),
    UNKNOWN_ERROR(3, "oaid unknown error");

    public final int code;
    public final String message;

    OaidError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
