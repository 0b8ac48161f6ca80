/*
 * Stand-in for the Alipay SDK's PayTask (vendor SDK, not available here). Billing stand-in: there
 * is no Alipay here, so it never pays. It intercepts a cashier URL (one holding "/cashier") and
 * answers, off the UI thread as the SDK does, result code "6001" (not paid) with no return URL.
 * Any other URL is not intercepted.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * showLoading is ignored here; the Alipay SDK shows a loading view when it is true.
     */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, final H5PayCallback callback) {
        if (url == null || !url.contains("/cashier")) {
            return false;
        }
        Log.i("PayTask.payInterceptorWithUrl", url + " -> 6001 (not paid)");
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel("6001", ""));
            }
        }).start();
        return true;
    }
}
