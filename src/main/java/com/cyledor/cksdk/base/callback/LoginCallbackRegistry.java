/*
 * Process-wide registry that maps increasing ids to login callbacks, so a screen can carry a long
 * id in an extra and look the callback up later.
 */
package com.cyledor.cksdk.base.callback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the host's login callbacks under ids (from 1), so screens can pass them on as extras. */
public class LoginCallbackRegistry {
    private static final LoginCallbackRegistry INSTANCE = new LoginCallbackRegistry();

    /**
     * Concurrent map, so lookups need no lock while register is synchronized on the instance.
     */
    private final Map<Long, LoginCallback> callbacks = new ConcurrentHashMap<>();
    private long nextId = 1;

    public static LoginCallbackRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized keeps nextId++ atomic, so two callers never get the same id; the first id is 1.
     */
    public synchronized long register(LoginCallback callback) {
        long id = nextId++;
        callbacks.put(id, callback);
        return id;
    }

    /** Null when nothing is registered under id. */
    public LoginCallback getCallback(long id) {
        return callbacks.get(id);
    }
}
