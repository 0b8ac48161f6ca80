/*
 * Single-instance enum that holds the callback both paths use, so callback must be assigned before
 * pay.
 */
package com.lenovo.payplussdk.wechat;

import android.app.Activity;

import com.lenovo.payplussdk.api.PayCallback;
import com.lenovo.payplussdk.api.PayH5Activity;
import com.lenovo.payplussdk.api.QrCodeUtil;
import com.lenovo.payplussdk.config.PayConfig;

/**
 * 微信支付实例: the scan types get a QR code, the mobile types open the H5 page.
 */
public enum WXPayHolder {

    INIT;

    public PayCallback callback;

    public void pay(Activity activity, PayConfig config, String data) {
        // Pay types ending in _SC take the QR path and return without opening any page.
        // config.qrWidth and qrHeight size the bitmap.
        if (config.getPayType().endsWith("_SC")) {
            callback.onBackQR(data, QrCodeUtil.createQrCode(data, config.qrWidth, config.qrHeight));
            return;
        }
        PayH5Activity.setCallback(callback);
        PayH5Activity.start(activity, config.getPayType(), config.getTradeNo(), data);
    }
}
