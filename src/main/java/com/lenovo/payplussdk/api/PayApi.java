/*
 * Sends pay and query requests to fixed HTTPS endpoints and routes each outcome to a caller
 * callback. Both requests take their parameters from the config object. They add a sign that
 * SignHelper computes from those parameters and the key set through Builder, and are sent with
 * HttpClient's enqueue. A pay response with code 100000 is dispatched by pay type to PayQrHolder,
 * PayH5Activity or WXPayHolder, whose shared INIT instances receive the callback and config of the
 * latest call. Builder is the only code that sets the sign key and the only place HttpClient.init
 * is called.
 */
package com.lenovo.payplussdk.api;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.payplussdk.config.PayConfig;
import com.lenovo.payplussdk.config.QueryConfig;
import com.lenovo.payplussdk.core.PayQrHolder;
import com.lenovo.payplussdk.http.HttpCallback;
import com.lenovo.payplussdk.http.HttpClient;
import com.lenovo.payplussdk.http.HttpResponse;
import com.lenovo.payplussdk.http.Params;
import com.lenovo.payplussdk.http.PayDebug;
import com.lenovo.payplussdk.http.SignHelper;
import com.lenovo.payplussdk.model.PayResult;
import com.lenovo.payplussdk.model.QueryResult;
import com.lenovo.payplussdk.wechat.WXPayHolder;

public class PayApi {

    /**
     * Key passed to SignHelper.sign for every pay and query request; set only through
     * Builder.setSignKey and null if that was never called.
     */
    private String signKey;

    /**
     * Merchant and app ids collected by Builder and handed over in build().
     */
    private Params params;

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }


    /**
     * Sends the order asynchronously. Every failure reaches callback.onFailed; success is reported
     * only for some pay types.
     */
    public void pay(final Activity activity, final PayConfig config, final PayCallback callback) {
        Params params = config.getParams();
        // The signature covers these params merged with HttpClient's common parameters, sorted by
        // key, so it is computed before the request is built.
        HttpClient.newRequest("https://pay.example/api/v1/pay/trade").addParams(params).addParam("sign", SignHelper.sign(params, signKey)).build().enqueue(new HttpCallback<PayResult>(PayResult.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // A missing or unparsed result is reported as a failure with the raw body.
                if (response.result == null || !(response.result instanceof PayResult)) {
                    callback.onFailed(config.getTradeNo(), null, response.body);
                    return;
                }
                PayResult content = (PayResult) response.result;
                // Code 100000 is the only success code; a null or different code goes to the
                // failure branch.
                if (TextUtils.equals(content.code, "100000")) {
                    String payType = config.getPayType();
                    // For ALI_MB and ALI_SC the callback is only stored, in PayQrHolder.INIT and,
                    // for ALI_MB, in PayH5Activity, and is not invoked here.
                    if (TextUtils.equals(payType, PayType.ALI_MB.getCode()) || TextUtils.equals(payType, PayType.ALI_SC.getCode())) {
                        // PayQrHolder.INIT is shared, so a second pay call replaces the callback
                        // and config stored by the first.
                        PayQrHolder.INIT.callback = callback;
                        PayQrHolder holder = PayQrHolder.INIT;
                        String payData = content.data;
                        holder.payConfig = config;
                        String type = config.getPayType();
                        PayDebug.debug();
                        if (TextUtils.equals(type, PayType.ALI_MB.getCode())) {
                            PayH5Activity.setCallback(holder.callback);
                            PayH5Activity.start(activity, holder.payConfig.getPayType(), holder.payConfig.getTradeNo(), payData);
                        }
                        if (TextUtils.equals(type, PayType.ALI_SC.getCode())) {
                            holder.payByScan(payData);
                        }
                    }

                    // The DK types start the mobile or scan flow and then report success at once
                    // with the server message and data, without waiting for that flow.
                    if (TextUtils.equals(payType, PayType.ALI_DK_MB.getCode()) || TextUtils.equals(payType, PayType.ALI_DK_SC.getCode())) {
                        PayQrHolder.INIT.callback = callback;
                        PayQrHolder holder = PayQrHolder.INIT;
                        String payData = content.data;
                        holder.payConfig = config;
                        PayDebug.debug();
                        String type = config.getPayType();
                        if (TextUtils.equals(type, PayType.ALI_DK_MB.getCode())) {
                            PayQrHolder.payByMobile(activity, payData);
                        }
                        if (TextUtils.equals(type, PayType.ALI_DK_SC.getCode())) {
                            holder.payByScan(payData);
                        }
                        callback.onSucess(config.getTradeNo(), content.message, content.data);
                    }

                    // Both WX groups hand the data to WXPayHolder.INIT, replacing its stored
                    // callback, and report success right after pay returns.
                    if (TextUtils.equals(payType, PayType.WX_MB.getCode()) || TextUtils.equals(payType, PayType.WX_SC.getCode())) {
                        WXPayHolder.INIT.callback = callback;
                        WXPayHolder.INIT.pay(activity, config, content.data);
                        callback.onSucess(config.getTradeNo(), content.message, content.data);
                    }

                    if (TextUtils.equals(payType, PayType.WX_DK_MB.getCode()) || TextUtils.equals(payType, PayType.WX_DK_SC.getCode())) {
                        WXPayHolder.INIT.callback = callback;
                        WXPayHolder.INIT.pay(activity, config, content.data);
                        callback.onSucess(config.getTradeNo(), content.message, content.data);
                    }
                    // SZF has no client step, so the server data goes straight to onSucess. A
                    // success code with a pay type that none of these branches match reaches no
                    // callback.
                    if (TextUtils.equals(payType, PayType.SZF.getCode())) {
                        callback.onSucess(config.getTradeNo(), content.message, content.data);
                    }
                } else {
                    // A failure reaches callback even when its message is empty.
                    if (!TextUtils.isEmpty(content.message)) {
                        PayDebug.trace();
                    }
                    callback.onFailed(config.getTradeNo(), content.message, content.data);
                }
            }

            // Transport failures reach callback with no code and the raw body, if any.
            @Override
            public void onFailure(HttpResponse response) {
                super.onFailure(response);
                callback.onFailed(config.getTradeNo(), null, response.body);
            }
        });
    }

    /**
     * Both outcomes reach callback. Each gets the server code (null when the request failed or the
     * body was not parsed) and the raw response body.
     */
    public void query(QueryConfig config, final PayCallback2 callback) {
        // Unlike pay, every path passes the raw response body as payInfo and passes no trade
        // number.
        Params params = config.getParams();
        HttpClient.newRequest("https://pay.example/api/v1/pay/query").addParams(params).addParam("sign", SignHelper.sign(params, signKey)).build().enqueue(new HttpCallback<QueryResult>(QueryResult.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if (response.result == null || !(response.result instanceof QueryResult)) {
                    callback.onFailed(null, null, response.body);
                    return;
                }
                QueryResult content = (QueryResult) response.result;
                if (TextUtils.equals(content.code, "100000")) {
                    callback.onSucess(content.code, content.message, response.body);
                } else {
                    callback.onFailed(content.code, content.message, response.body);
                }
            }

            @Override
            public void onFailure(HttpResponse response) {
                super.onFailure(response);
                callback.onFailed(null, null, response.body);
            }
        });
    }

    /**
     * Collects merchant id, app id and sign key into one PayApi. Each setter returns this for
     * chaining, and Params.put ignores null values, so a null argument leaves any earlier value in
     * place.
     */
    public static class Builder {
        private PayApi api;
        private Params params;

        public Builder() {
            api = new PayApi();
            params = new Params();
        }

        public Builder setMchId(String val) {
            params.put("mchId", val);
            return this;
        }

        public Builder setAppId(String val) {
            params.put("appId", val);
            return this;
        }

        public Builder setSignKey(String val) {
            api.signKey = val;
            return this;
        }

        /**
         * Each call hands over the same Params object and returns the same PayApi, so setters
         * called after build still change it; HttpClient.init runs on every build.
         */
        public PayApi build() {
            api.setParams(params);

            HttpClient.init();

            return api;
        }

    }
}
