/*
 * An abstract base for payment result callbacks whose methods all default to doing nothing, so a
 * caller overrides only the events it handles: success, failure, QR code, or charge list.
 */
package com.lenovo.payplussdk.api;

import android.graphics.Bitmap;

import java.util.List;

public abstract class PayCallback {

    /**
     * 支付成功
     */
    public void onSucess(String orderId, String type, String payBackData) {

    }

    /**
     * 支付失败
     * @param errorCode 错误码
     * @param message 错误原因
     */
    public void onFailed(String orderId, String errorCode, String message) {

    }

    /**
     * 获取到二维码回调
     */
    public void onBackQR(String qrUrl, Bitmap bitmap) {

    }

    public void onSzfRechange(String orderId, List<Object> chargeList) {

    }
}
