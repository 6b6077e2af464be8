// Stand-in for TapTap login (not served here). Without the TapTap app there is no account page:
// once TapTapSdk.init has run with a client id, the sign-in succeeds at once with an account whose
// ids and token are made from the client id, the package name and the scopes; before init it
// fails; a test may set the user's next answer (cancel or an error). Callbacks run on the main thread.
package com.taptap.sdk.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.util.Arrays;

public class TapTapLogin {

    /** The user's next answer, used once: null signs in, "cancel" cancels, anything else fails with it. */
    public static String nextAnswer;

    public static void loginWithScopes(Activity activity, String[] scopes, final TapTapCallback<TapTapAccount> callback) {
        final TapTapSdkOptions options = TapTapSdk.getOptions();
        final String seed = (options == null ? "" : options.clientId) + "|" + activity.getPackageName() + "|" + Arrays.toString(scopes);
        final String answer = nextAnswer;
        nextAnswer = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(answer)) {
                    callback.onCancel();
                    return;
                }
                if (answer != null) {
                    callback.onFail(new TapTapException(answer));
                    return;
                }
                if (options == null || options.clientId == null || options.clientId.isEmpty()) {
                    callback.onFail(new TapTapException("TapTapSdk is not initialized"));
                    return;
                }
                String id = Integer.toHexString(seed.hashCode());
                TapTapAccount account = new TapTapAccount("tap_open_" + id, "tap_union_" + id, "TapTap用户" + id.substring(0, Math.min(4, id.length())),
                        "", "tap_token_" + Integer.toHexString(("token|" + seed).hashCode()));
                callback.onSuccess(account);
            }
        });
    }
}
