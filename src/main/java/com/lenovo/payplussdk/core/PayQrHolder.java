/*
 * A single-instance enum holds the payment config and callback shared by the QR and mobile payment
 * flows. showQr renders the content into a bitmap sized by payConfig's qrWidth and qrHeight, then
 * passes both to callback.onBackQR. openUri starts an external app for a payment URI. payConfig
 * and callback must be set on INIT before these methods run.
 */
package com.lenovo.payplussdk.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lenovo.payplussdk.api.PayCallback;
import com.lenovo.payplussdk.api.QrCodeUtil;
import com.lenovo.payplussdk.config.PayConfig;

/**
 * @description 二维码实例
 */

public enum PayQrHolder {

    INIT;

    public PayConfig payConfig;
    public PayCallback callback;

    public final void showQr(String qrContent) {
        Bitmap bitmap = QrCodeUtil.createQrCode(qrContent, payConfig.qrWidth, payConfig.qrHeight);
        callback.onBackQR(qrContent, bitmap);
    }

    public void payByScan(String qrContent) {
        showQr(qrContent);
    }

    public static void payByMobile(Activity activity, String uri) {
        openUri(activity, uri);
    }

    public static void openUri(final Activity activity, String uri) {
        Uri payUri = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW,payUri);

        try {
            activity.startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            // When no app handles the URI, the failure is reported with the config's trade number
            // and a null error code.
            INIT.callback.onFailed(INIT.payConfig.getTradeNo(), null, e.getMessage());
        }
    }

}
