package com.cyvalio.sdk.core.result;

import com.cyvalio.sdk.core.model.AccountInfo;
import com.cyvalio.sdk.core.model.ApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answer of REQ_THIRD_INFO: the base fields and the third-party accounts bound to the user
 * ("accountList").
 */
public class ThirdAccountListResult extends ApiResponse {

    public static final String KEY_ACCOUNT_LIST = "accountList";

    public ArrayList<AccountInfo> accountList = new ArrayList<AccountInfo>();

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        super.parse(jsonObject);
        JSONArray array = jsonObject.optJSONArray(KEY_ACCOUNT_LIST);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    AccountInfo info = new AccountInfo();
                    info.parse(item);
                    accountList.add(info);
                }
            }
        }
    }
}
