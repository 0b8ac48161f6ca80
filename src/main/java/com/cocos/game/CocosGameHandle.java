/*
 * Nests the callbacks a host uses to answer a game's request for user info.
 */
package com.cocos.game;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Runtime API offered to the host app for a running game.
 */
public interface CocosGameHandle {

    /**
     * Handed to the host when a game asks for the user's info; the host answers with one of these.
     */
    interface GameUserInfoHandle {
        /**
         * Carries the info itself; the other three calls report how the request ended.
         */
        void setUserInfo(@NonNull Bundle userInfo);

        void success();

        void cancel();

        void failure();
    }
}
