/*
 * Saves and reads per-user pending-task (red dot) records in string storage through AppUrlUtils,
 * keyed by the user id that DeviceInfo2 gives for the login activity. Each user has one global
 * record holding the overall status and one record per item type. saveConfig writes both kinds,
 * loadConfig rebuilds the global bundle with the stored items for every PageTarget, and the clear
 * methods set status to "0". With no user id, every method returns at once, with null where a
 * value is expected.
 */
package com.cyvalio.sdk.core.activity;

import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.data.AppUrlUtils;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.floating.DragonController;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.core.types.PageTarget;
import com.cyvalio.sdk.core.ui3.ConfigKeys;
import com.cyvalio.sdk.core.verify.BindInfo;
import com.cyvalio.sdk.core.verify.ConfigBundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStore {

    public static ConfigStore instance;

    public static ConfigStore getInstance() {
        if(instance==null){
            instance=new ConfigStore();
        }
        return instance;
    }

    public ConfigStore() {
    }

    /**
     * Returns null when there is no user id, no stored global record, or the JSON fails before the
     * bundle is created. A failure after that point returns the bundle as parsed so far, without
     * items or uid.
     */
    public ConfigBundle loadConfig() {
        String uid = DeviceInfo2.getUserId(LoginManager.getInstance().getActivity());
        if (StringUtils.isEmpty(uid)) {
            return null;
        }

        // The global record lives under the global key, a colon and the user id; per-item records
        // use the module key, the user id and the item type, joined by colons.
        String key = ConfigKeys.reddotGlobalKey + ":" + uid;
        ConfigBundle configBundle = null;
        try {
            String config = AppUrlUtils.getString(LoginManager.getInstance().getActivity(), key);
            if(!StringUtils.isEmpty(config)) {
                JSONObject jsonObject = new JSONObject(config);
                configBundle = new ConfigBundle();
                configBundle.parse(jsonObject);

                List<BindInfo> items = new ArrayList<>();
                PageTarget[] infos = PageTarget.values();
                // Each PageTarget value is looked up as an item type. Only records with a
                // non-empty type are attached, so pages without stored state are skipped.
                for (PageTarget page: infos) {
                    BindInfo info = loadItem(page.getValue());
                    if (info != null && !StringUtils.isEmpty(info.type)) {
                        items.add(info);
                    }
                }
                configBundle.items = items;
                configBundle.uid = uid;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return configBundle;
    }

    /**
     * 清空全部待办
     */
    public void clearPending() {
        String uid = DeviceInfo2.getUserId(LoginManager.getInstance().getActivity());
        if (StringUtils.isEmpty(uid)) {
            return;
        }

        try {
            String key = ConfigKeys.reddotGlobalKey + ":" + uid;
            String config = AppUrlUtils.getString(LoginManager.getInstance().getActivity(), key);
            if(!StringUtils.isEmpty(config)) {
                JSONObject jsonObject = new JSONObject(config);
                ConfigBundle configBundle = new ConfigBundle();
                configBundle.parse(jsonObject);

                // Status is only rewritten when it is already set, so a record without a status is
                // saved back changed only by the parse and toJson round trip.
                if (!StringUtils.isEmpty(configBundle.status)) {
                    configBundle.status = "0";
                }
                AppUrlUtils.putString(LoginManager.getInstance().getActivity(), key, configBundle.toJson().toString());
            }

            // The red dot is refreshed even when no global record was stored, and per-item records
            // are left as they are.
            DragonController.instance.refreshRedDot();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each item under its own per-item key before the global record. It then reads the
     * global record back, so the notification decision uses what was actually stored.
     */
    public void saveConfig(ConfigBundle bundle) {
        try {
            String uid = DeviceInfo2.getUserId(LoginManager.getInstance().getActivity());
            if (StringUtils.isEmpty(uid)) {
                return;
            }
            String key = ConfigKeys.reddotGlobalKey + ":" + uid;
            if (bundle.items != null && !bundle.items.isEmpty()) {
                for (BindInfo bindInfo : bundle.items) {
                    String key2 = ConfigKeys.reddotModuleKey + ":" + uid + ":" + bindInfo.type;
                    AppUrlUtils.getString(LoginManager.getInstance().getActivity(), key2);
                    // Each item has its own try, so one item that fails to serialize does not stop
                    // the other items or the global write.
                    try {
                        if (!StringUtils.isEmpty(bindInfo.type)) {
                            AppUrlUtils.putString(LoginManager.getInstance().getActivity(), key2, bindInfo.toJson().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            AppUrlUtils.putString(LoginManager.getInstance().getActivity(), key, bundle.toJson().toString());
            String config = AppUrlUtils.getString(LoginManager.getInstance().getActivity(), key);
            ConfigBundle bundle2 = new ConfigBundle();
            try {
                if(!StringUtils.isEmpty(config)) {
                    JSONObject jsonObject = new JSONObject(config);
                    bundle2.parse(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 保存后，看记录是否有待办，有待办，立即通知
            if (!StringUtils.isEmpty(bundle2.status) && bundle2.status.equals("1"))
            {
                // Only a stored status of exactly "1" notifies; if the controller instance does
                // not exist yet, nothing is notified.
                if(DragonController.instance != null) {
                    DragonController.instance.notifyRedDot();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空指定待办类型
     */
    public void clearItem(String itemType) {
        // Resets one item's status to "0" in its per-item record only. The global status and the
        // red dot are not touched here.
        String uid = DeviceInfo2.getUserId(LoginManager.getInstance().getActivity());
        if (StringUtils.isEmpty(uid)) {
            return;
        }
        try {
            String key = ConfigKeys.reddotModuleKey + ":"+ uid+":" + itemType;
            String config = AppUrlUtils.getString(LoginManager.getInstance().getActivity(), key);
            if(!StringUtils.isEmpty(config)) {
                JSONObject jsonObject = new JSONObject(config);
                BindInfo bindInfo = new BindInfo();
                bindInfo.parse(jsonObject);

                if (!StringUtils.isEmpty(bindInfo.type)) {
                    bindInfo.status = "0";
                }
                AppUrlUtils.putString(LoginManager.getInstance().getActivity(), key, bindInfo.toJson().toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when there is no user id, no record for the page, or the stored text is not
     * valid JSON. Only JSONException is caught here, so other failures reach the caller; in
     * loadConfig they land in its outer catch.
     */
    public BindInfo loadItem(String pageId) {
        String uid = DeviceInfo2.getUserId(LoginManager.getInstance().getActivity());
        if (StringUtils.isEmpty(uid)) {
            return null;
        }

        BindInfo bindInfo = null;
        String key2 = ConfigKeys.reddotModuleKey+ ":"+ uid+":" + pageId;
        String config2 = AppUrlUtils.getString(LoginManager.getInstance().getActivity(), key2);
        try {
            if(!StringUtils.isEmpty(config2)) {
                JSONObject jsonObject2 = new JSONObject(config2);
                bindInfo = new BindInfo();
                bindInfo.parse(jsonObject2);
            }

        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        return bindInfo;
    }
}
