/*
 * Stand-in for the OAID plug-in's direct fetch from the system id service, which is not available
 * here. It always reports that no id is to be had.
 */
package com.cyvalio.plug.util.oaid.core.fetch;

import android.content.Context;
import android.util.Pair;

public class OaidFetcher {

    /**
     * Returns (id, error): here always no id and no specific error, which OaidManager reports as
     * an empty answer.
     */
    public static Pair<String, Object> fetch(Context context) {
        return new Pair<String, Object>(null, null);
    }
}
