/*
 * Passes online-count updates from any thread to registered listeners on the main thread. A
 * setOnlineNum call made off the main looper re-posts itself there and returns, so listeners
 * always run on one thread, in registration order. The map is not copied. Adding a listener twice
 * makes it fire twice, and each removeListener call drops one occurrence.
 */
package com.cocos.vs.core.data.online;

import android.os.Handler;
import android.os.Looper;

import com.cocos.vs.core.bean.RefreshHomeNumBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hands the latest online counts to every listener, on the main thread.
 */
public class OnlineNumManager {

    private static final OnlineNumManager INSTANCE = new OnlineNumManager();

    private final List<OnlineNumListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OnlineNumManager getInstance() {
        return INSTANCE;
    }

    public void addListener(OnlineNumListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnlineNumListener listener) {
        listeners.remove(listener);
    }

    public void setOnlineNum(final HashMap<Integer, RefreshHomeNumBean.GameList> gameLists) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setOnlineNum(gameLists);
                }
            });
            return;
        }
        // Looping over a snapshot lets a listener add or remove listeners during its callback
        // without breaking the loop.
        for (OnlineNumListener listener : new ArrayList<>(listeners)) {
            listener.onOnlineNumChanged(gameLists);
        }
    }
}
