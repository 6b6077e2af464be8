/*
 * Holds one entry of the array that PaymentInfo parses under "i". parse reads six values with
 * lenient opt lookups, so it never throws and resets any missing key to its default. toJson writes
 * the same six keys back.
 */
package com.cyvalio.sdk.core.charge;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

public class TelecomPay extends AccountParam implements JsonBean{
    public final String KEY_PROPS_ID = "a";
    public final String KEY_PROPS_NAME = "b";
    public final String KEY_PAY_CODE = "c";
    public final String KEY_SUPPORT_QUOTA = "d";
    public final String KEY_MONEY = "e";
    public final String KEY_TRANS_ID = "f";

    public String propsId = "";
    public String propsName = "";
    public String payCode = "";
    /**
     * Integer.MIN_VALUE is the value both on a fresh instance and after parse when "d" is absent
     * or not numeric.
     */
    public int supportQuota = Integer.MIN_VALUE;
    public double money = 0.00D;
    public String transId = "";

    @Override
    public void parse(JSONObject json) {
        if(json == null){
            return;
        }
        this.propsId = json.optString(KEY_PROPS_ID,"");
        this.propsName = json.optString(KEY_PROPS_NAME,"");
        this.payCode = json.optString(KEY_PAY_CODE,"");
        // optInt converts numeric strings, so "d":"5" gives 5, and it truncates doubles, so 5.9
        // gives 5.
        this.supportQuota = json.optInt(KEY_SUPPORT_QUOTA,Integer.MIN_VALUE);
        this.money = json.optDouble(KEY_MONEY,0.00D);
        this.transId = json.optString(KEY_TRANS_ID,"");
    }

    @Override
    public String toString(){
        return "propsId=" + propsId +",propsName=" + propsName +",payCode=" + payCode +",supportQuota=" + supportQuota +",money=" + money+",transId=" + transId +"\n";
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // After parse no string field is null, so all six keys appear. A field set to null
            // directly would be dropped by put.
            json.put(KEY_PROPS_ID, this.propsId);
            json.put(KEY_PROPS_NAME, this.propsName);
            json.put(KEY_PAY_CODE, this.payCode);
            json.put(KEY_SUPPORT_QUOTA, this.supportQuota);
            // A NaN or infinite money makes put throw, and toJson then returns null.
            json.put(KEY_MONEY, this.money);
            json.put(KEY_TRANS_ID, this.transId);

            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getJsonKey() {
        return "TelecomPay";
    }

}
