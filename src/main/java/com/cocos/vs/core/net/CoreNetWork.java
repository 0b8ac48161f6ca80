/*
 * Holds service-name constants, for example UPGRADE evaluates to "jk.api.upgrade", and the one
 * shared CoreApi.
 */
package com.cocos.vs.core.net;

/**
 * Service names of the game-centre API (JK_SERVICE_NAME + "api.<name>") and the core calls.
 */
public class CoreNetWork {

    public static final String JK_SERVICE_NAME = "jk.";
    public static final String UPGRADE = JK_SERVICE_NAME + "api.upgrade";
    public static final String MODIFY_USERINFO = JK_SERVICE_NAME + "api.modifyuserinfo";

    private static CoreApi coreApi;

    /**
     * Created on the first call and reused afterwards; ServiceFactory.create itself is
     * synchronized.
     */
    public static CoreApi getCoreApi() {
        if (coreApi == null) {
            coreApi = ServiceFactory.create(CoreApi.class);
        }
        return coreApi;
    }
}
