/*
 * Describes one payment method built from a server JSON object. parse copies its scalar values,
 * then turns each element of the array under "i" into a TelecomPay, logs it and adds it to
 * telecomPays. The raw array is kept in chargeArray. The selected flag and the extra string are
 * never read from JSON, and toJson builds nothing.
 */
package com.cyvalio.sdk.core.charge;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.core.model.JsonBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式
 */
public class PaymentInfo implements JsonBean {
    /**
     * Payment method as sent by the server. Fields are filled only by parse or the setters, and
     * fields with no value in the JSON keep defaults of 0, null or "".
     */
    public int paymentId;
    public String paymentName;//支付方式名称
    public String helpInfo;//支付说明
    public int type;
    public String feeCode;
    public String payCode;
    public String remark;//备注
    public double money;
    public double discount;
    public String extraInfo;
    public String notice;
    public String tip;

    public final String KEY_PAYMENT_ID = "a";
    public final String KEY_PAYMENT_NAME = "b";
    public final String KEY_HELP_INFO = "c";
    public final String KEY_TYPE = "d";
    public final String KEY_FEE_CODE = "e";
    public final String KEY_PAY_CODE = "f";
    public final String KEY_CHARGE_ARRAY = "i";

    public final String KEY_REMARK = "j";
    public final String KEY_MONEY = "k";
    public final String KEY_DISCOUNT = "l";
    public final String KEY_EXTRA_INFO = "m";
    public final String KEY_NOTICE = "n";
    public final String KEY_TIP = "o";

    public JSONArray chargeArray = null;
    /**
     * parse appends to this list and never clears it, so parsing twice into one instance
     * duplicates every entry.
     */
    public ArrayList<TelecomPay> telecomPays =  new ArrayList<TelecomPay>();

    public PaymentInfo() {

    }

    public void setChargeArray(JSONArray chargeArray) {
        this.chargeArray = chargeArray;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getDiscount() {
        return discount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getMoney() {
        return money;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getFeeCode() {
        return feeCode;
    }

    public int getType() {
        return type;
    }

    public String getHelpInfo() {
        return helpInfo;
    }

    public String getRemark() {
        return remark;
    }

    public String getNotice() {
        return notice;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public String getPaymentName() {
        return paymentName;
    }

    /**
     * Returns the live list, so a caller's changes are seen by later parse calls and by toString.
     */
    public ArrayList<TelecomPay> getTelecomPays() {
        return telecomPays;
    }

    public JSONArray getChargeArray() {
        return chargeArray;
    }

    public String getPayCode() {
        return payCode;
    }

    /**
     * Not touched by parse; it stays "" until setExtra is called.
     */
    public String extra = "";
    public String getExtra() {
        return extra;
    }

    /**
     * Set only through setSelected, so parse leaves it alone and it survives a re-parse.
     */
    public boolean selected;
    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        // Each TelecomPay's toString ends with a newline, so a list of several entries spans
        // several lines.
        return "(paymentId=" + paymentId + ", paymentName=" + paymentName + ", helpInfo=" + helpInfo + ", type=" + type
                + ", feeCode=" + feeCode
                + ",telecomPays=" + telecomPays.toString() + ")";
    }

    /**
     * Replaces the list outright, so a later parse appends into the list passed here.
     */
    public void setTelecomPays(ArrayList<TelecomPay> telecomPays) {
        this.telecomPays = telecomPays;
    }

    public void setFeeCode(String feeCode) {
        this.feeCode = feeCode;
    }

    public void setHelpInfo(String helpInfo) {
        this.helpInfo = helpInfo;
    }

    public String getTip() {
        return tip;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }


    @Override
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }

        try {
            // getInt throws on a non-numeric value such as "a":"abc". parse then stops, and every
            // later field, including telecomPays, keeps its old value.
            this.paymentId = json.isNull(KEY_PAYMENT_ID) ? 0 : json.getInt(KEY_PAYMENT_ID);
            this.paymentName = json.isNull(KEY_PAYMENT_NAME) ? null : json.getString(KEY_PAYMENT_NAME);
            this.helpInfo = json.isNull(KEY_HELP_INFO) ? null : json.getString(KEY_HELP_INFO);
            this.type = json.isNull(KEY_TYPE) ? 0 : json.getInt(KEY_TYPE);
            this.feeCode = json.isNull(KEY_FEE_CODE) ? null : json.getString(KEY_FEE_CODE);
            this.payCode = json.isNull(KEY_PAY_CODE) ? null : json.getString(KEY_PAY_CODE);
            // From here on the opt lookups do not throw. A non-numeric money or discount reads as
            // 0.0, so "k":"x" gives 0.0 while "k":"6" gives 6.0.
            this.remark = json.optString(KEY_REMARK, "");
            this.money = json.optDouble(KEY_MONEY, 0.00D);
            this.discount = json.optDouble(KEY_DISCOUNT, 0.00D);
            this.extraInfo = json.optString(KEY_EXTRA_INFO, "");
            this.notice = json.optString(KEY_NOTICE, "");
            this.tip = json.optString(KEY_TIP, "");


            // chargeArray is replaced on every parse and becomes null when "i" is missing or not
            // an array, whereas telecomPays only grows.
            chargeArray = json.optJSONArray(KEY_CHARGE_ARRAY);
            if (chargeArray != null && chargeArray.length() > 0) {
                TelecomPay tp;
                for (int i = 0, length = chargeArray.length(); i < length; i++) {
                    tp = new TelecomPay();
                    // A non-object element throws here, which ends the loop with the earlier
                    // entries already added.
                    tp.parse(chargeArray.getJSONObject(i));
                    telecomPays.add(tp);
                    // Logs each parsed entry under a tag built from the id and the name, e.g.
                    // "3-null" when the name is missing.
                    Logger.print_red(paymentId + "-" + paymentName, tp.toString());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getJsonKey() {
        return "chargeLists";
    }
}
