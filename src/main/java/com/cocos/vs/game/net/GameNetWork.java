/*
 * Service names for the hall's requests, each built on the core prefix, plus a lazily created
 * GameApi shared by all callers.
 */
package com.cocos.vs.game.net;

import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.ServiceFactory;

/**
 * 游戏大厅的服务名，前缀同 CoreNetWork 的 JK_SERVICE_NAME
 */
public class GameNetWork extends CoreNetWork {

    private static GameApi api;
    public static final String GET_GAMEINFOS = JK_SERVICE_NAME + "api.getgameinfos";
    public static final String GET_HOME = JK_SERVICE_NAME + "api.gethomeinfo";
    public static final String REFRESH_ONLINE_NUM = JK_SERVICE_NAME + "api.refreshonlinenum";

    /**
     * The first call builds the instance and later calls reuse it; there is no synchronization, so
     * two threads racing on the first call can each build one.
     */
    public static GameApi getGameApi() {
        if (api == null) {
            api = ServiceFactory.create(GameApi.class);
        }
        return api;
    }
}
