/*
 * Process-wide singleton that passes each EventCallback to LoginCallbackRegistry and returns the
 * long that registry hands back.
 */
package com.cyledor.cksdk.base.event;

import com.cyledor.cksdk.base.callback.LoginCallbackRegistry;

/** Registers into LoginCallbackRegistry's map, where the login screens look callbacks up. */
public class EventRegistry {
    private static final EventRegistry INSTANCE = new EventRegistry();

    public static EventRegistry getInstance() {
        return INSTANCE;
    }

    public long register(EventCallback callback) {
        return LoginCallbackRegistry.getInstance().register(callback);
    }
}
