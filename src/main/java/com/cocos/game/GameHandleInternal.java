/*
 * Declares the permission-store callback the runtime uses: batch updates of granted and refused
 * names per appId, and lookups of one or all of them.
 */
package com.cocos.game;

import java.util.Map;

/**
 * Runtime-internal callbacks of the game handle.
 */
public interface GameHandleInternal {

    /**
     * Keeps a game's permissions. Single answers: 0 never asked, 1 granted, 2 refused.
     */
    interface CorePermissionListener {
        void updatePermission(String appId, String[] granted, String[] refused);

        int getSinglePermission(String appId, String permissionName);

        Map<String, Boolean> getAllPermission(String appId);
    }
}
