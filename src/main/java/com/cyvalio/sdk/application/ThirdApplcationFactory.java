/*
 * Keeps a static list of ThirdApplication instances built by reflection from JSON entries, and
 * passes each application lifecycle call to all of them in list order. loadPluy must run before
 * the relay methods can reach anything; until then the list is empty and each relay does nothing.
 */
package com.cyvalio.sdk.application;

import android.app.Application;
import android.content.Context;

import com.cyvalio.sdk.basecommon.sub.ThirdApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ThirdApplcationFactory {

    public static List<ThirdApplication> thirdApplicationList = new ArrayList<>();
    public static boolean bInit = false;


    public static void attachBaseContext(Context base) {
        for (ThirdApplication thirdApplication : thirdApplicationList) {
            thirdApplication.attachBaseContext(base);
        }
    }


    /**
     * Runs at most once per process because of bInit. Each entry is a JSON object, and a trimmed,
     * non-blank application string names a class built through its no-arg constructor and cast to
     * ThirdApplication. A malformed entry, a missing class or a wrong type is printed and skipped,
     * and the remaining entries still load.
     */
    public static void loadPluy(Application application, List<String> mL) {
        if (ThirdApplcationFactory.bInit) {
            return;
        }
        ThirdApplcationFactory.bInit = true;
        for (String entry : mL) {
            try {
                JSONObject json = new JSONObject(entry);
                if (json.has("application") && !json.getString("application").trim().isEmpty()) {
                    ThirdApplcationFactory.thirdApplicationList.add((ThirdApplication) Class.forName(json.getString("application").trim()).newInstance());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }



    public static void onCreate(Application application) {
        for (ThirdApplication thirdApplication : thirdApplicationList) {
            thirdApplication.onCreate(application);
        }
    }

    public static void onCreateForeign(Application application) {
        for (ThirdApplication thirdApplication : thirdApplicationList) {
            thirdApplication.onCreateForeign(application);
        }
    }
}
