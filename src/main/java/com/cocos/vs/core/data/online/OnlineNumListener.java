/*
 * Every registered listener is handed the same map instance, so a listener that edits the map
 * changes what later listeners see.
 */
package com.cocos.vs.core.data.online;

import com.cocos.vs.core.bean.RefreshHomeNumBean;

import java.util.HashMap;

/**
 * Told on the main thread, with the online counts keyed by module game id.
 */
public interface OnlineNumListener {

    void onOnlineNumChanged(HashMap<Integer, RefreshHomeNumBean.GameList> gameLists);
}
