/*
 * Holds the details of one purchase order (goods id and name, merchant order id, count, amount,
 * callback info) as a serializable bean. buildJson turns the fields into a JSONObject keyed by the
 * field names.
 */
package com.cyvalio.sdk.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderInfo implements Serializable{
	private static final long serialVersionUID = -1981488394919601148L;
	/**
	 * :商品ID
	 */
	private String goodsID;
	/**
	 * ：商品名称
	 */
	private String goodsName;
	/**
	 * ：商户方订单号
	 */
	private String cpOrderID;
	/**
	 * ：数量
	 */
	private int count;
	/**
	 * :金额
	 */
	private double amount;
	/**
	 * ：附加信息
	 */
	private String callBackInfo;
	

	/**
	 * Fields are put in declaration order, and any exception from put is swallowed, so the object
	 * built so far is returned. In org.json, a null string leaves its key out, and a NaN or
	 * infinite amount throws. For example, amount = NaN keeps goodsID, goodsName, cpOrderID and
	 * count but drops amount and callBackInfo.
	 */
	public JSONObject buildJson() {
		JSONObject orderJson = new JSONObject();
		try {
			orderJson.put("goodsID", goodsID);
			orderJson.put("goodsName", goodsName);
			orderJson.put("cpOrderID", cpOrderID);
			orderJson.put("count", count);
			orderJson.put("amount", amount);
			orderJson.put("callBackInfo", callBackInfo);
		} catch (Exception e) {}
		return orderJson;
	}

	public double getAmount() {
		return amount;
	}

	public String getCallBackInfo() {
		return callBackInfo;
	}

	public int getCount() {
		return count;
	}

	public String getCpOrderID() {
		return cpOrderID;
	}

	public String getGoodsID() {
		return goodsID;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setCallBackInfo(String callBackInfo) {
		this.callBackInfo = callBackInfo;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCpOrderID(String cpOrderID) {
		this.cpOrderID = cpOrderID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	

}
