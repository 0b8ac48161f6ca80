/*
 * Callback with one no-argument method, so an implementer learns only that something finished.
 */
package com.cyledor.cksdk.login;

public interface LoginCallback {
    void onComplete();
}
