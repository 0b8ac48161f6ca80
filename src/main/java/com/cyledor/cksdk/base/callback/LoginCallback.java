/*
 * Host-side callback that receives the final login result or a failure code and message.
 */
package com.cyledor.cksdk.base.callback;

/** The host's login listener. */
public interface LoginCallback {
    void onSuccess(String result);

    void onFailed(int code, String msg);
}
