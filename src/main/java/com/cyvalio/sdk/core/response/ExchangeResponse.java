package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.DialogInfo;

import org.json.JSONObject;

/**
 * Answer of REQ_EXCHANGE_CODE: the base fields and the dialog to show about it ("DialogInfo"),
 * null when the answer has none.
 */
public class ExchangeResponse extends ApiResponse {

    public DialogInfo dialogInfo = null;

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        super.parse(jsonObject);
        DialogInfo info = new DialogInfo();
        JSONObject dialogJson = jsonObject.optJSONObject(info.getJsonKey());
        if (dialogJson != null) {
            info.parse(dialogJson);
            dialogInfo = info;
        }
    }
}
