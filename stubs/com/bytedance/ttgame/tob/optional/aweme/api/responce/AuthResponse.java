// Stand-in for the ByteDance game SDK's Douyin authorisation answer (not served here).
package com.bytedance.ttgame.tob.optional.aweme.api.responce;

public class AuthResponse {

    public final String authCode;
    private final boolean success;
    private final boolean cancel;

    public AuthResponse(boolean success, boolean cancel, String authCode) {
        this.success = success;
        this.cancel = cancel;
        this.authCode = authCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCancel() {
        return cancel;
    }
}
