/*
 * Singleton in-memory copy of the stored game list plus an index by id; initCache rebuilds both
 * from CorePreferencesManager, and lookups before the first call find nothing.
 */
package com.cocos.vs.core.bean.cache;

import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.utils.CorePreferencesManager;

import java.util.HashMap;

/**
 * The stored game list in memory, with its games by id. getGameList() is never null.
 */
public class GameInfoCache {

    private static final GameInfoCache INSTANCE = new GameInfoCache();

    /**
     * Starts as an empty bean, so getGameList() works before initCache.
     */
    private GameListBean gameList = new GameListBean();
    private HashMap<Integer, GameListBean.GameInfo> games = new HashMap<>();

    public static GameInfoCache getInstance() {
        return INSTANCE;
    }

    /**
     * Rebuilds the cache from the list CorePreferencesManager stores.
     */
    public void initCache() {
        GameListBean list = CorePreferencesManager.getGameList();
        HashMap<Integer, GameListBean.GameInfo> map = new HashMap<>();
        // A stored list without games leaves the index empty.
        if (list.getGameList() != null) {
            for (GameListBean.GameInfo info : list.getGameList()) {
                // A repeated gameId keeps the last entry.
                map.put(info.getGameId(), info);
            }
        }
        // Both fields are replaced only after the new map is complete, so readers never see a
        // half-filled index.
        gameList = list;
        games = map;
    }

    public GameListBean getGameList() {
        return gameList;
    }

    /**
     * Returns null for a game that is not in the list.
     */
    public GameListBean.GameInfo getGameInfo(int gameId) {
        return games.get(gameId);
    }
}
