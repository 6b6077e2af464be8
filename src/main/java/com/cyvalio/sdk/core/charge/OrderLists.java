/*
 * Wraps a batch of orders with a timeout and an expiry, both in milliseconds. parse expects the
 * batch nested under "OrderLists" and builds one OrderResult per element of its items. toJson goes
 * the other way, turning each order into JSON and storing the array as a string. parse accepts the
 * items either as an array or in that string form.
 */
package com.cyvalio.sdk.core.charge;

import java.util.ArrayList;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表的参数封装
 */
public class OrderLists implements JsonBean{
    public final String KEY_ITEMS = "a";
    public final String KEY_TIMEOUT = "b";
    public final String KEY_EXPIRE = "c";

    public static final long DEFAULT_TIMEOUT = 1000 * 60 ;  //(1 minute) 默认超时时间
    /**
     * 1000 * 3600 * 24 * 2 = 172,800,000 ms. It is computed in int arithmetic and stays below
     * Integer.MAX_VALUE (about 2.1 billion), so it does not overflow before widening to long.
     */
    public static final long DEFAULT_EXPIRE = 1000 * 3600 * 24 * 2 ;  //(2 day) 默认订单过期时间

    public static final String KEY_ORDER_LISTS = "OrderLists";
    public long timeout = DEFAULT_TIMEOUT;
    public long expire = DEFAULT_EXPIRE;
    public ArrayList<OrderResult> orders = new ArrayList<OrderResult>();

    public ArrayList<OrderResult> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<OrderResult> orders) {
        this.orders = orders;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public long getTimeout() {
        return timeout;
    }

    public JSONArray rawArray = null;

    @Override
    public void parse(JSONObject json) {
        if(json == null){
            return;
        }

        // Without an "OrderLists" object the method returns before touching any field, so timeout,
        // expire and orders keep their current values.
        JSONObject childJson = (JSONObject)json.opt(getJsonKey());
        if(childJson == null){
            return;
        }

        try {
            this.timeout = json.isNull(KEY_TIMEOUT) ? DEFAULT_TIMEOUT : json.getLong(KEY_TIMEOUT);
            this.expire = json.isNull(KEY_EXPIRE) ? DEFAULT_EXPIRE : json.getLong(KEY_EXPIRE);

            // Zero counts as unset and falls back to the default, so a timeout of 0 becomes
            // 60,000. Negative values are kept as given.
            if (this.timeout == 0) {
                this.timeout = DEFAULT_TIMEOUT;
            }

            if (this.expire == 0) {
                this.expire = DEFAULT_EXPIRE;
            }

            this.rawArray = childJson.optJSONArray(KEY_ITEMS);
            // When items is a non-null value that is not an array, it is read as a string and
            // parsed as JSON, which matches the string toJson writes. A string that is not a JSON
            // array throws and is caught below.
            if (this.rawArray == null && !childJson.isNull(KEY_ITEMS)) {
                this.rawArray = new JSONArray(childJson.getString(KEY_ITEMS));
            }
            if (rawArray != null && rawArray.length() > 0) {
                OrderResult or;
                for (int i = 0, l=rawArray.length(); i < l; i++) {
                    or = new OrderResult();
                    or.parse(rawArray.getJSONObject(i));
                    // Orders are appended, so parsing twice into one instance repeats them.
                    this.orders.add(or);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject toJson() {
        // An empty or null batch yields null rather than an object with an empty items array.
        if (this.orders == null ||	this.orders.size() < 1) {
            return null;
        }

        try {
            JSONObject json = new JSONObject();
            JSONArray orderArray = new JSONArray();
            if (orders != null) {
                for (OrderResult order : orders) {
                    orderArray.put(order.toJson());
                }
                // The array is stored as its text, e.g. "a":"[{\"a\":\"o1\",...}]", not as a
                // nested array.
                json.put(KEY_ITEMS, orderArray.toString());
            }

            json.put(KEY_TIMEOUT, this.timeout);
            json.put(KEY_EXPIRE, this.expire);

            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getJsonKey() {
        return KEY_ORDER_LISTS;
    }

}
