// Stand-in for the ByteDance game SDK's Douyin authorisation service (not served here). There is no
// Douyin app to ask, so the local service answers as if the user granted the scope (unless a test
// set another answer): the auth code is made from the package name and the scope, and the callback
// runs on the main thread.
package com.bytedance.ttgame.tob.optional.aweme.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;

public interface IAwemeService {

    /**
     * Returns 0 when the request was sent; 1 would mean authorisation is not available.
     */
    int authorize(Activity activity, String scope, AwemeAuthCallback callback);

    class LocalAwemeService implements IAwemeService {
        /** The user's next answer, used once (null: the scope is granted); tests set it. */
        public static AuthResponse nextAnswer;

        @Override
        public int authorize(Activity activity, final String scope, final AwemeAuthCallback callback) {
            final String code = "dy_" + Integer.toHexString((activity.getPackageName() + "|" + scope).hashCode());
            final AuthResponse answer = nextAnswer;
            nextAnswer = null;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(answer != null ? answer : new AuthResponse(true, false, code));
                }
            });
            return 0;
        }
    }
}
