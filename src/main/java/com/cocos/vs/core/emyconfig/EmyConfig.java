/*
 * Builds the shared Retrofit now, so the server setting must be in place before init() runs.
 */
package com.cocos.vs.core.emyconfig;

import com.cocos.vs.core.net.CoreNetWork;

/**
 * Builds the game-centre client before the first request; building it selects the server base
 * (the server setting when set, see ServiceFactory).
 */
public class EmyConfig {

    public static void init() {
        CoreNetWork.getCoreApi();
    }
}
