package com.cyvalio.sdk.core.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvalio.sdk.basecommon.common.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The accounts saved on the device (the "mqaw_accounts" preferences, one JSON list). A record is
 * one account of one login type; saving or updating it makes it the most recent, and the lists
 * come back most recent first. update keeps the stored values a new record leaves empty.
 */
public class AccountStore {

    public static final String PREFS_NAME = "mqaw_accounts";
    public static final String KEY_RECORDS = "records";

    /**
     * A saved account. appId is the user id. flag holds the channel id (DeviceInfo2.getChannelId).
     */
    public static class LoginRecord {
        public String account = "";
        public String password = "";
        public String token = "";
        public int loginType = 0;
        public String extraId = "";
        public String nickname = "";
        public String avatar = "";
        public String email = "";
        public String mobile = "";
        public String unionId = "";
        public String appId = "";
        public int saveFlag = 0;
        public int state = 0;
        public long timestamp = 0L;
        public int flag = 0;
        public String deviceId = "";
        public String deviceInfo = "";
        public String deviceName = "";
        public String channelId = "";

        /**
         * Moment the record was last saved on the device; orders the lists.
         */
        public long savedAt = 0L;

        public static String first(String... values) {
            for (String value : values) {
                if (!StringUtils.isEmpty(value)) {
                    return value;
                }
            }
            return "";
        }

        /**
         * True for the same account (ignoring case) of the same login type.
         */
        public boolean sameAccount(LoginRecord other) {
            return other != null && account.equalsIgnoreCase(other.account) && loginType == other.loginType;
        }

        /**
         * Copies the values other holds over this record's; empty values of other are skipped.
         */
        public void mergeFrom(LoginRecord other) {
            account = first(other.account, account);
            password = first(other.password, password);
            token = first(other.token, token);
            if (other.loginType != 0) {
                loginType = other.loginType;
            }
            extraId = first(other.extraId, extraId);
            nickname = first(other.nickname, nickname);
            avatar = first(other.avatar, avatar);
            email = first(other.email, email);
            mobile = first(other.mobile, mobile);
            unionId = first(other.unionId, unionId);
            appId = first(other.appId, appId);
            if (other.saveFlag != 0) {
                saveFlag = other.saveFlag;
            }
            if (other.state != 0) {
                state = other.state;
            }
            if (other.timestamp != 0L) {
                timestamp = other.timestamp;
            }
            if (other.flag != 0) {
                flag = other.flag;
            }
            deviceId = first(other.deviceId, deviceId);
            deviceInfo = first(other.deviceInfo, deviceInfo);
            deviceName = first(other.deviceName, deviceName);
            channelId = first(other.channelId, channelId);
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("account", account);
            json.put("password", password);
            json.put("token", token);
            json.put("loginType", loginType);
            json.put("extraId", extraId);
            json.put("nickname", nickname);
            json.put("avatar", avatar);
            json.put("email", email);
            json.put("mobile", mobile);
            json.put("unionId", unionId);
            json.put("appId", appId);
            json.put("saveFlag", saveFlag);
            json.put("state", state);
            json.put("timestamp", timestamp);
            json.put("flag", flag);
            json.put("deviceId", deviceId);
            json.put("deviceInfo", deviceInfo);
            json.put("deviceName", deviceName);
            json.put("channelId", channelId);
            json.put("savedAt", savedAt);
            return json;
        }

        public static LoginRecord fromJson(JSONObject json) {
            LoginRecord record = new LoginRecord();
            record.account = json.optString("account", "");
            record.password = json.optString("password", "");
            record.token = json.optString("token", "");
            record.loginType = json.optInt("loginType", 0);
            record.extraId = json.optString("extraId", "");
            record.nickname = json.optString("nickname", "");
            record.avatar = json.optString("avatar", "");
            record.email = json.optString("email", "");
            record.mobile = json.optString("mobile", "");
            record.unionId = json.optString("unionId", "");
            record.appId = json.optString("appId", "");
            record.saveFlag = json.optInt("saveFlag", 0);
            record.state = json.optInt("state", 0);
            record.timestamp = json.optLong("timestamp", 0L);
            record.flag = json.optInt("flag", 0);
            record.deviceId = json.optString("deviceId", "");
            record.deviceInfo = json.optString("deviceInfo", "");
            record.deviceName = json.optString("deviceName", "");
            record.channelId = json.optString("channelId", "");
            record.savedAt = json.optLong("savedAt", 0L);
            return record;
        }
    }

    public Context context;

    public AccountStore(Context context) {
        this.context = context;
    }

    public SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * All saved accounts, most recent first.
     */
    public synchronized ArrayList<LoginRecord> getAccountList() {
        ArrayList<LoginRecord> records = new ArrayList<LoginRecord>();
        String stored = getPrefs().getString(KEY_RECORDS, "");
        if (!StringUtils.isEmpty(stored)) {
            try {
                JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        records.add(LoginRecord.fromJson(item));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(records, new Comparator<LoginRecord>() {
            @Override
            public int compare(LoginRecord a, LoginRecord b) {
                return a.savedAt > b.savedAt ? -1 : (a.savedAt == b.savedAt ? 0 : 1);
            }
        });
        return records;
    }

    public synchronized void writeRecords(ArrayList<LoginRecord> records) {
        JSONArray array = new JSONArray();
        try {
            for (LoginRecord record : records) {
                array.put(record.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getPrefs().edit().putString(KEY_RECORDS, array.toString()).commit();
    }

    public synchronized boolean hasRecord(LoginRecord record) {
        if (record == null) {
            return false;
        }
        for (LoginRecord saved : getAccountList()) {
            if (saved.sameAccount(record)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the account, or replaces the saved one of the same account and login type.
     */
    public synchronized void saveRecord(LoginRecord record) {
        if (record == null) {
            return;
        }
        if (StringUtils.isEmpty(record.account)) {
            return;
        }
        ArrayList<LoginRecord> records = getAccountList();
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).sameAccount(record)) {
                records.remove(i);
            }
        }
        record.savedAt = System.currentTimeMillis();
        records.add(0, record);
        writeRecords(records);
    }

    /**
     * Takes the new values of the saved account of the same account and login type; saves it
     * when there is none.
     */
    public synchronized void updateRecord(LoginRecord record) {
        if (record == null) {
            return;
        }
        ArrayList<LoginRecord> records = getAccountList();
        for (LoginRecord saved : records) {
            if (saved.sameAccount(record)) {
                saved.mergeFrom(record);
                saved.savedAt = System.currentTimeMillis();
                writeRecords(records);
                return;
            }
        }
        saveRecord(record);
    }

    /**
     * Deletes every saved record of this account, whatever its login type.
     */
    public synchronized void removeAccount(String account) {
        if (StringUtils.isEmpty(account)) {
            return;
        }
        ArrayList<LoginRecord> records = getAccountList();
        boolean removed = false;
        for (int i = records.size() - 1; i >= 0; i--) {
            if (account.equalsIgnoreCase(records.get(i).account)) {
                records.remove(i);
                removed = true;
            }
        }
        if (removed) {
            writeRecords(records);
        }
    }

    /**
     * The most recent record of the user with this id (appId), or null.
     */
    public synchronized LoginRecord getRecord(String userId) {
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        for (LoginRecord record : getAccountList()) {
            if (userId.equals(record.appId)) {
                return record;
            }
        }
        return null;
    }
}
