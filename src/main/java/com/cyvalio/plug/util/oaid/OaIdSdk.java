package com.cyvalio.plug.util.oaid;

import android.app.Application;
import android.content.Context;

import com.cyvalio.sdk.core.oaid.OaidError;
import com.cyvalio.sdk.core.oaid.OaidManager;

/**
 * Entry of the OAID plug-in. The work is done by OaidManager, which holds the provider chain;
 * this class turns its answers into OaIdInitListener calls.
 */
public class OaIdSdk {

    public static OaIdSdk instance;

    public static synchronized OaIdSdk getInstance() {
        if (instance == null) {
            instance = new OaIdSdk();
        }
        return instance;
    }

    /**
     * Called from Application.onCreate: loads the native part of the providers, if packaged.
     */
    public void onCreate(Application application) {
        OaidManager.getInstance().loadNativeLib(application);
    }

    /**
     * Starts fetching the OAID; the listener hears the id or the reason there is none. Only the
     * first call fetches, later ones return at once (see OaidManager.init).
     */
    public void init(Context context, final OaIdInitListener listener, boolean isNeedInit) {
        OaidManager.getInstance().init(context, new OaidManager.OaidListener() {
            @Override
            public void onSuccess(String oaid) {
                if (listener != null) {
                    listener.onSuccess(oaid);
                }
            }

            @Override
            public void onError(OaidError e) {
                if (listener != null) {
                    listener.onFailure(e == null ? null : new OAIDError(e.message));
                }
            }
        }, isNeedInit);
    }

    public interface OaIdInitListener {
        void onSuccess(String oaid);

        void onFailure(OAIDError error);
    }
}
