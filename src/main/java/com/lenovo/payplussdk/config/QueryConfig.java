/*
 * Builds the params of an order query from the PayApi's params copied at construction, plus
 * tradeNo and a timestamp that the caller passes as a string.
 */
package com.lenovo.payplussdk.config;

import com.lenovo.payplussdk.api.PayApi;
import com.lenovo.payplussdk.http.Params;

/**
 * One order query. Starts from the PayApi's params (mchId, appId).
 */
public class QueryConfig {

    private Params params = new Params();

    public QueryConfig(PayApi api) {
        params.putAll(api.getParams());
    }

    public Params getParams() {
        return params;
    }

    public void setTradeNo(String val) {
        params.put("tradeNo", val);
    }

    /**
     * Epoch milliseconds.
     */
    public void setTimestamp(String val) {
        params.put("timestamp", val);
    }
}
