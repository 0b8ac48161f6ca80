/*
 * Declares the listener that the runtime's expired-file check reports deletions through, one
 * absolute path per call.
 */
package com.cocos.game;

/**
 * Runtime API offered to the host app.
 */
public interface CocosGameRuntime {

    /**
     * Told each path that the expired-file check deletes.
     */
    interface CheckFileAvailabilityListener {
        void onCheckProgress(String absolutePath);
    }
}
