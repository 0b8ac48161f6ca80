/*
 * Result of one ApiClient request; ApiClient always delivers it on the main thread.
 */
package com.cyledor.cksdk.base.api.callback;

/** Answer of one sign-in API call, delivered on the main thread. */
public interface RequestCallback {
    void onSuccess(String resultMsg);

    void onFailure(int errorCode, String msg);
}
