/*
 * Holds string key names, such as "initData" and "device_id", as static fields so other code can
 * refer to them by field name.
 */
package com.cyvalio.sdk.core.ui3;

public class ConfigKeys {

    public static final String initDataKey = "initData";
    public static final String h5GameCenterKey = "h5GameCenter";
    public static final String appUpdateInfoKey = "appUpdateInfo";
    public static final String walletInfoKey = "walletInfo";
    public static final String deviceIdKey = "device_id";
    public static final String oaIdKey = "oaId";
    public static final String userAgentKey = "UserAgent";
    public static final String pushUserTokenKey = "push_user_token";


    /**
     * Unlike the others, these five keys are not final, so an assignment anywhere changes the key
     * that every later reader sees.
     */
    public static String agreementKey = "agreement";
    public static String tapAppSwitchKey = "tap_app_switch";
    public static String isActiveKey = "is_active";
    public static String reddotModuleKey = "reddot_module";
    public static String reddotGlobalKey = "reddot_global";
    public static final String functionConfKey = "functionConf";
    public static final String customerServiceListKey = "customer_service_list";
    public static final String devIdUuidKey = "dev_id_uuid";

}
