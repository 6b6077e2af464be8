/*
 * Obtains the device's OAID and reports it to a listener. init records the context and listener
 * and sets initialized under a class lock. When isNeedInit is true, it asks the first supported of
 * three provider plugins, whose callback goes to onIdReceived. Otherwise, when no provider is
 * supported or a provider returns an invalid id, fetchAsync runs OaidFetcher on a new thread. A
 * stored id stays in oaid for getOaid. clearListeners drops the listener and context after the
 * listener is told an outcome.
 */
package com.cyvalio.sdk.core.oaid;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.cyvalio.plug.util.oaid.core.fetch.OaidFetcher;
import com.cyvalio.plug.util.oaid.core.provider.PrimaryOaidProvider;
import com.cyvalio.plug.util.oaid.core.provider.SecondaryOaidProvider;
import com.cyvalio.plug.util.oaid.core.provider.TertiaryOaidProvider;
import com.cyvalio.plug.util.oaid.core.util.OaidUtils;

import java.util.Arrays;

public class OaidManager {
    public static final String TAG = "OaIdSdk";
    public static OaidManager instance;
    /**
     * Read by fetchOaid on its background thread; cleared after an outcome is reported.
     */
    public OaidListener listener;
    public Context context;


    public static String version = "1.0.0";
    /**
     * Stays null until a valid id has been received or fetched.
     */
    public String oaid = null;
    /**
     * Set once in init and never cleared here, so every later init call returns early.
     */
    public boolean initialized;
    public boolean preferOaid = true;

    public static synchronized OaidManager getInstance() {

        if (instance == null) {
            instance = new OaidManager();
        }
        return instance;
    }

    /**
     * Dropping the context as well keeps the manager from holding it after the lookup ends.
     */
    public final void clearListeners() {
        listener = null;
        context = null;
    }

    public String getOaid() {
        return oaid;
    }

    private void fetchOaid() {
        // first holds the id string, and second holds an OaidError when the fetch failed.
        Pair pair = OaidFetcher.fetch(context);
        String oaid = (String) pair.first;
        if (OaidUtils.isValid(oaid)) {
            // All-zero ids mean ad tracking is limited
            if (Arrays.asList("00000000-0000-0000-0000-000000000000", "0").contains(oaid)) {
                if (listener != null) {
                    listener.onError(OaidError.LIMITED);
                    clearListeners();
                    return;
                }
            } else {
                // Besides the exact values above, any id containing twelve zeros in a row is also
                // reported as limited.
                int index = oaid.indexOf("000000000000");
                if (index > -1) {
                    if (listener != null) {
                        listener.onError(OaidError.LIMITED);
                        clearListeners();
                        return;
                    }
                }
            }
            this.oaid = oaid;
            if (listener != null) {
                listener.onSuccess(oaid);
            }
        } else {
            if (listener != null) {
                // The fetcher's own error is preferred; RETURN_EMPTY covers an invalid id with no
                // reason given.
                listener.onError(pair.second != null ? (OaidError) pair.second : OaidError.RETURN_EMPTY);
            }
        }
        clearListeners();
    }

    public final void fetchAsync() {
        // Each call starts a new thread, so the blocking fetch never runs on the caller's thread.
        new Thread(OaidManager.this::fetchOaid).start();
    }

    /**
     * Init and try to fetch the OAID.
     *
     * @param ctx The context
     * @param lis The listener to receive the result callback.
     */
    public void init(final Context ctx, final OaidListener lis, boolean isNeedInit) {
        // Updated even on repeated calls that then return early.
        this.preferOaid = isNeedInit;
        if (initialized) {
            return;
        }
        if (ctx == null) {
            return;
        }
        this.context = ctx;
        this.listener = lis;
        synchronized (OaidManager.class) {
            // Checked again inside the lock so that only one caller goes on to query the
            // providers.
            if (!initialized) {
                initialized = true;
                try {
                    if (isNeedInit) {
                        // The callback always reports to this call's listener through
                        // onIdReceived.
                        IdCallback sdkListener = id -> onIdReceived(lis, id);
                        PrimaryOaidProvider.getInstance();
                        if (PrimaryOaidProvider.isSupported()) {
                            PrimaryOaidProvider.getInstance();
                            PrimaryOaidProvider.requestOaid(ctx, sdkListener);
                            // The result arrives later through sdkListener, so the fetcher
                            // fallback is not started here.
                            return;
                        }

                        SecondaryOaidProvider.getInstance();
                        if (SecondaryOaidProvider.isSupported()) {
                            SecondaryOaidProvider.getInstance().requestOaid(ctx, sdkListener);
                            return;
                        }

                        TertiaryOaidProvider.getInstance();
                        if (TertiaryOaidProvider.isSupported()) {
                            TertiaryOaidProvider.getInstance();
                            TertiaryOaidProvider.requestOaid(ctx, sdkListener);
                            return;
                        }
                    }

                    // Reached when isNeedInit is false or none of the three providers is
                    // supported.
                    fetchAsync();
                } catch (Throwable ex) {
                    Log.e(TAG, "init error", ex);
                    if (lis != null) {
                        lis.onError(OaidError.UNKNOWN_ERROR);
                    }
                }
            }
        }
    }

    private void onIdReceived(OaidListener lis, String oaid) {
        Log.i(TAG, "OaId st:sdkListener  " + oaid);
        // An invalid id falls back to fetchAsync without clearing the stored listener, so
        // fetchOaid still reports to it.
        if (OaidUtils.isValid(oaid)) {
            this.oaid = oaid;
            if (lis != null) {
                lis.onSuccess(oaid);
                clearListeners();
            }
        } else {
            fetchAsync();
        }
    }

    public void loadNativeLib(final Application application) {
        try {
            // A missing library is only logged, so callers continue without the native code.
            System.loadLibrary("msaoaidsec");
        } catch (Throwable e) {
            Log.i(TAG, "OaIdSdk:loadLibrarynot find ");
        }
    }


    /**
     * Receives either the id or the reason it could not be used.
     */
    public interface OaidListener {
        void onSuccess(String oaid);

        void onError(OaidError e);
    }

    /**
     * Passed to the provider plugins, which hand back the id they obtained.
     */
    public interface IdCallback {
        void onResult(String oaid);
    }
}
