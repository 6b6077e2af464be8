/*
 * Creates the plugin entry class named by "main_sub" in each JSON config and records what each
 * plugin offers in static registries. Each class is created by reflection, added to mainSubs and
 * initialized with the raw JSON. It is then asked for ad, share, push, app-log, login and pay
 * entities, and the non-null ones go to adSdks, shareList, pushManagers, AppLogRegistry.loggers,
 * ThirdLoginManager.loginTypeByName and SdkRegistry. The lists are appended on every call, so
 * loading the same configs twice adds duplicates.
 */
package com.cyvalio.sdk.core.manager;

import android.app.Application;
import android.util.Log;

import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.sub.AdSdk;
import com.cyvalio.sdk.basecommon.sub.AppLogInterface;
import com.cyvalio.sdk.basecommon.sub.ThirdLoginType;
import com.cyvalio.sdk.basecommon.sub.ThirdPaySdk;
import com.cyvalio.sdk.basecommon.sub.ThirdShare;
import com.cyvalio.sdk.basecommon.sub.pluy.MainSub;
import com.cyvalio.sdk.basecommon.sub.pluy.PushManagerInterface;
import com.cyvalio.sdk.core.applog.AppLogRegistry;
import com.cyvalio.sdk.core.loader.SdkRegistry;
import com.cyvalio.sdk.core.thirdlogin.ThirdLoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ThirdSdkFactory {

    public static final String TAG = "ThirdSdkFactory";

    /**
     * Plugins appear in the order of the configs in jsonList.
     */
    public static final List<MainSub> mainSubs = new ArrayList<MainSub>();
    public static final List<AdSdk> adSdks = new ArrayList<AdSdk>();
    public static final Map<Integer, ThirdLoginType> loginTypes = new HashMap<Integer, ThirdLoginType>();
    public static final Map<Integer, ThirdPaySdk> payChannels = new HashMap<Integer, ThirdPaySdk>();
    public static final List<ThirdShare> shareList = new ArrayList<ThirdShare>();
    public static final List<PushManagerInterface> pushManagers = new ArrayList<PushManagerInterface>();
    public static final List<AppLogInterface> appLogs = new ArrayList<AppLogInterface>();

    public static void loadPluys(Application application, List<String> jsonList) {
        for (String jsonStr : jsonList) {
            try {
                // Invalid JSON is logged by the outer catch and skipped, while a config without
                // main_sub is skipped without a log.
                JSONObject obj = new JSONObject(jsonStr);
                System.out.println("pluy:" + jsonStr);
                String className = obj.optString("main_sub", "");
                if (className.isEmpty()) continue;
                try {
                    // The class needs a public no-argument constructor and must be a MainSub.
                    // Otherwise the inner catch logs it and moves on to the next config.
                    MainSub mainSub = (MainSub) Class.forName(className).newInstance();
                    // The plugin is added before init, so one whose init throws stays in mainSubs
                    // with none of its entities registered.
                    mainSubs.add(mainSub);
                    mainSub.init(application, jsonStr, null);


                    // The login and pay ids below are written onto this enum value for the
                    // plugin's channel platform.
                    LoginTypeEnum loginTypeEnum = LoginTypeEnum.Build(mainSub.getChannelPlatform());
                    AdSdk sdk = mainSub.adEntity();
                    if (sdk != null) { adSdks.add(sdk);
                    }
                    ThirdShare share = mainSub.shareEntity();
                    if (share != null) { shareList.add(share);
                    }
                    PushManagerInterface pushI = mainSub.pushEntity();
                    if (pushI != null) { pushManagers.add(pushI);
                    }
                    AppLogInterface appLog = mainSub.applogEntity();
                    if (appLog != null) {
                        // Keyed by app-log name, so a later plugin with the same name replaces the
                        // earlier one.
                        AppLogRegistry.loggers.put(appLog.getApplogName(), appLog);
                    }
                    ThirdLoginType loginType = mainSub.loginEntity();
                    if (loginType != null) {
                        loginTypeEnum.setLoginTypeId(loginType.getLoginTypeId());
                        // Keyed by channel platform, so a later plugin on the same platform
                        // replaces the earlier login type.
                        ThirdLoginManager.loginTypeByName.put(mainSub.getChannelPlatform(), loginType);
                    }

                    ThirdPaySdk paySdk = mainSub.payEntity();
                    if (paySdk != null) {
                        loginTypeEnum.setPaymentId(paySdk.getPaymentId());
                        // The pay SDK is registered only when the payment id read back from
                        // loginTypeEnum is non-zero.
                        if (loginTypeEnum.getPaymentId() != 0) {
                            SdkRegistry.getInstance().register(paySdk);
                        }
                    }
                } catch (Exception e) {
                    Log.e("PLUY","load pluy error:"+e.getMessage());
                    e.printStackTrace();

                }

            } catch (Exception e) {
                Log.e("PLUY","paren json error:"+e.getMessage());
                e.printStackTrace();
            }
        }

    }

 }
