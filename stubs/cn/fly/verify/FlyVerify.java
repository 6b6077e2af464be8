// Stand-in for FlyVerify, the operator one-key phone login SDK (not served here). There is no
// operator network: after init with an app id and key and the privacy grant, with a SIM, preVerify succeeds
// and verify answers as if the user confirmed the number, with tokens made from the app id, the
// app key and a running count; the token ends with ".NUMBER", the SIM's number it vouches for (what
// the server would get from the carrier for it). Callbacks run on the main thread.
package cn.fly.verify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.LandUiSettings;
import cn.fly.verify.datatype.UiSettings;
import cn.fly.verify.datatype.VerifyResult;

public class FlyVerify {

    public static final String OPERATOR = "CMCC";

    /** The number of the SIM in this device (empty: no SIM, nothing to verify); tests may change it. */
    public static String phoneNumber = "13800138000";

    private static String appId = "";
    private static String appKey = "";
    private static boolean policyGranted = false;
    private static boolean debugMode = false;
    private static int timeOut = 0;
    private static boolean preVerified = false;
    private static int verifyCount = 0;
    private static UiSettings uiSettings;
    private static LandUiSettings landUiSettings;

    public static void init(Context context, String id, String key) {
        appId = id == null ? "" : id;
        appKey = key == null ? "" : key;
        preVerified = false;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setTimeOut(int millis) {
        timeOut = millis;
    }

    public static void setUiSettings(UiSettings settings) {
        uiSettings = settings;
    }

    public static void setLandUiSettings(LandUiSettings settings) {
        landUiSettings = settings;
    }

    private static VerifyException checkReady() {
        if (appId.isEmpty() || appKey.isEmpty()) {
            return new VerifyException(6119001, "app id or app key is empty");
        }
        if (!policyGranted) {
            return new VerifyException(6119002, "privacy policy not granted");
        }
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return new VerifyException(6119004, "no SIM card");
        }
        return null;
    }

    public static void preVerify(final PreVerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                VerifyException error = checkReady();
                if (error != null) {
                    callback.a(error);
                    return;
                }
                preVerified = true;
                callback.a((Void) null);
            }
        });
    }

    public static void verify(final VerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                VerifyException error = checkReady();
                if (error == null && !preVerified) {
                    error = new VerifyException(6119003, "preVerify has not succeeded");
                }
                if (error != null) {
                    callback.a(error);
                    return;
                }
                verifyCount++;
                String seed = appId + ":" + appKey + ":" + verifyCount;
                String token = "fv_" + Integer.toHexString(seed.hashCode()) + "." + phoneNumber;
                String opToken = "op_" + Integer.toHexString(("op|" + seed).hashCode());
                callback.a(new VerifyResult(opToken, token, OPERATOR));
            }
        });
    }
}
