/*
 * Gson shape of the game-list reply, a list of per-game records; only GameInfo is Serializable,
 * not the list wrapper.
 */
package com.cocos.vs.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The full game list (service GameNetWork.GET_GAMEINFOS).
 */
public class GameListBean {

    /**
     * Null when the stored reply had no list, a case GameInfoCache checks for.
     */
    private List<GameInfo> gameList;

    /**
     * Returns the live list, not a copy.
     */
    public List<GameInfo> getGameList() {
        return gameList;
    }

    /**
     * One game: what the hall shows and what the runtime needs to start it. orientation is
     * GameEnv's: 0 landscape, 1 portrait.
     */
    public static class GameInfo implements Serializable {

        /**
         * The key GameInfoCache indexes games by.
         */
        private int gameId;
        private String gameName;
        private String iconStyle1;
        private String gameVersion;
        private String packageUrl;
        private int orientation;

        public int getGameId() {
            return gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public String getIconStyle1() {
            return iconStyle1;
        }

        public String getGameVersion() {
            return gameVersion;
        }

        public String getPackageUrl() {
            return packageUrl;
        }

        public int getOrientation() {
            return orientation;
        }
    }
}
