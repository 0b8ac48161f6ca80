package com.cyledor.cksdk.base.event;

import com.cyledor.cksdk.base.callback.LoginCallback;

/** The game's login listener: the same thing as LoginCallback. */
public interface EventCallback extends LoginCallback {
}
