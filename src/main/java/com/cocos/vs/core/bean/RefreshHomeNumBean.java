/*
 * Gson shape of a home refresh: online counts keyed by moduleGameId, the same key as
 * GameIdBean.getModuleGameId, plus the notice text.
 */
package com.cocos.vs.core.bean;

import java.util.List;

/**
 * Online counts per module game, and the current notice text.
 */
public class RefreshHomeNumBean {

    private List<GameList> gameList;
    private String notice;

    public List<GameList> getGameList() {
        return gameList;
    }

    public String getNotice() {
        return notice;
    }

    /**
     * One count entry; moduleGameId identifies a module game, not the game itself.
     */
    public static class GameList {

        private int moduleGameId;
        private int onlineCount;

        public int getModuleGameId() {
            return moduleGameId;
        }

        public int getOnlineCount() {
            return onlineCount;
        }
    }
}
