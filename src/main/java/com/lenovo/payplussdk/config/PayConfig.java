/*
 * Collects an order's fields into a Params map. The constructor copies the PayApi's params, then
 * each setter stores one value under a fixed key that getParams exposes for the request. The
 * public QR sizes are read by the payment code that draws the code.
 */
package com.lenovo.payplussdk.config;

import com.lenovo.payplussdk.api.PayApi;
import com.lenovo.payplussdk.http.Params;

/**
 * One order. Starts from the PayApi's params (mchId, appId); each setter adds one param.
 */
public class PayConfig {

    /**
     * getParams returns this object itself, not a copy, so changes made through it show in this
     * config.
     */
    private Params params = new Params();

    /**
     * Size of the QR bitmap for the scan types.
     */
    public int qrWidth = 400;
    public int qrHeight = 400;

    public PayConfig(PayApi api) {
        params.putAll(api.getParams());
    }

    public Params getParams() {
        return params;
    }

    public String getPayType() {
        return params.get("payType");
    }

    public String getTradeNo() {
        return params.get("tradeNo");
    }

    public void setPayType(String val) {
        params.put("payType", val);
    }

    /**
     * Stored as given, with no check of the number format here.
     */
    public void setAmount(String val) {
        params.put("amount", val);
    }

    public void setTradeNo(String val) {
        params.put("tradeNo", val);
    }

    public void setGoodsName(String val) {
        params.put("goodsName", val);
    }

    public void setGoodsDesc(String val) {
        params.put("goodsDesc", val);
    }

    public void setExtInfo(String val) {
        params.put("extInfo", val);
    }

    public void setNotifyUrl(String val) {
        params.put("notifyUrl", val);
    }

    public void setUserId(String val) {
        params.put("userId", val);
    }

    /**
     * yyyyMMddHHmmss
     */
    public void setTradeTime(String val) {
        params.put("tradeTime", val);
    }
}
