/*
 * Single no-argument hook that CallbackHolder.notifyFailure invokes.
 */
package com.cyledor.cksdk.login.loginzte.callback;

public interface FailureCallback {
    void onFailure();
}
