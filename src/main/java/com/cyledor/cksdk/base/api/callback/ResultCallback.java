/*
 * Base callback whose onProgress does nothing unless a subclass overrides it.
 */
package com.cyledor.cksdk.base.api.callback;

/** A RequestCallback that is also told when a step of the request starts. */
public abstract class ResultCallback implements RequestCallback {

    public void onProgress(int currentStep) {
    }
}
