/*
 * Parses a response carrying a top-level "tipDialogs" array. The base fields go through
 * ApiResponse first, then each array element becomes a BoundAccount appended to tipDialogs, and
 * finally resultInfo reads its keys from the same JSON.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.BoundAccount;
import com.cyvalio.sdk.core.model.DeviceInfo2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipDialogsResult extends ApiResponse {
    public DeviceInfo2 resultInfo = new DeviceInfo2();
    public final String TIP_DIALOGS_KEY = "tipDialogs";

    /**
     * parse appends without clearing, so a second parse on the same instance adds to the list.
     */
    public List<BoundAccount> tipDialogs = new ArrayList<BoundAccount>();

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        super.parse(jsonObject);
        try {
            JSONArray tipDialogsArray = jsonObject.optJSONArray(TIP_DIALOGS_KEY);
            // A missing or non-array value is replaced by an empty array, so tipDialogs simply
            // stays empty.
            if (tipDialogsArray == null) {
                tipDialogsArray = new JSONArray();
            }
            if (tipDialogsArray != null && tipDialogsArray.length() > 0) {
                int length = tipDialogsArray.length();
                for (int i = 0; i < length; i++) {
                    BoundAccount boundAccount = new BoundAccount();
                    // A non-object element throws JSONException. The catch keeps the entries
                    // already added, and resultInfo is still parsed because it sits after the try
                    // block.
                    JSONObject tipDialogsJson = tipDialogsArray.getJSONObject(i);
                    boundAccount.parse(tipDialogsJson);
                    tipDialogs.add(boundAccount);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultInfo.parse(jsonObject);
    }
}
