/*
 * Holds one FailureCallback in a lazily created singleton; notifyFailure invokes it when one is
 * set.
 */
package com.cyledor.cksdk.login.loginzte.callback;

public class CallbackHolder {
    private static CallbackHolder instance;
    private FailureCallback listener;

    public static CallbackHolder getInstance() {
        if (instance == null) {
            instance = new CallbackHolder();
        }

        return instance;
    }

    /**
     * Drops both the singleton and the listener, so the next getInstance builds a fresh, empty
     * holder.
     */
    public void reset() {
        instance = null;
        listener = null;
    }

    public void setListener(FailureCallback listener) {
        this.listener = listener;
    }

    public void notifyFailure() {
        if (listener != null) {
            listener.onFailure();
        }
    }
}
