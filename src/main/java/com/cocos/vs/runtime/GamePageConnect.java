/*
 * Holds the last game page and slot that connect recorded; slot stays -1 until connect is called.
 */
package com.cocos.vs.runtime;

import android.app.Activity;

/**
 * Records the running game page and the slot it connected to.
 */
class GamePageConnect {

    Activity page;
    /**
     * -1 means not yet connected.
     */
    int slot = -1;

    void connect(Activity page, int slot) {
        this.page = page;
        this.slot = slot;
    }
}
