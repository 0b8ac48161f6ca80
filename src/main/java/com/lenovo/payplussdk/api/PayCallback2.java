/*
 * Receives a query outcome as server code, message and raw body.
 */
package com.lenovo.payplussdk.api;

public interface PayCallback2 {
    void onFailed(String statusCode, String statusMsg, String payInfo);

    void onSucess(String statusCode, String statusMsg, String payInfo);
}
