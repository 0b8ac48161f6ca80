/*
 * GameActivity subclass whose multi-event setup passes itself and 3 to mGamePageConnect.connect.
 */
package com.cocos.vs.runtime;

public class GameActivityTwo extends GameActivity {

    @Override
    public void initMultiEvent() {
        mGamePageConnect.connect(this, 3);
    }
}
