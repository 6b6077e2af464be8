package com.cyvalio.sdk.basecommon.sub.entity;

/**
 * The game's order as handed to a channel SDK: a copy of the public OrderInfo.
 */
public class SubOrderInfo {
    private String goodsID;
    private String goodsName;
    private String cpOrderID;
    private int count;
    private double amount;
    private String callBackInfo;

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public int getCount() {
        return count;
    }

    public double getAmount() {
        return amount;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCallBackInfo(String callBackInfo) {
        this.callBackInfo = callBackInfo;
    }
}
