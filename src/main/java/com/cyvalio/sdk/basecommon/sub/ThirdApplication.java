/*
 * Hooks a third-party module into the Application: base-context attach plus two onCreate variants.
 */
package com.cyvalio.sdk.basecommon.sub;

import android.app.Application;
import android.content.Context;

public interface ThirdApplication {

    void attachBaseContext(Context base);

    void onCreate(Application application);

    void onCreateForeign(Application application);

}
