/*
 * Holds the four values a game was started with and publishes the newest handle through a static
 * field, so code without a reference can reach it via getInstance().
 */
package com.cocos.game;

import android.os.Bundle;

import com.cocos.vs.runtime.BuildConfig;

/**
 * The runtime's handle on the running game: the option bundles it was started with, which the engine
 * reads. The latest one created is the instance.
 */
public class GameHandle {

    /**
     * Every constructor call sets this, so a second handle replaces the first; it is null until
     * one exists.
     */
    private static GameHandle instance;

    /**
     * The game's root directory. Null means the page assets bundled in the APK are used.
     */
    public String gameRootDir;
    public final Bundle runtimeOptions;
    public final Bundle appOptions;
    public final Bundle runOptions;

    public GameHandle(Bundle runtimeOptions, Bundle appOptions, Bundle runOptions, String gameRootDir) {
        this.runtimeOptions = runtimeOptions;
        this.appOptions = appOptions;
        this.runOptions = runOptions;
        this.gameRootDir = gameRootDir;
        instance = this;
    }

    public static GameHandle getInstance() {
        return instance;
    }

    /**
     * The runtime's version.
     */
    public String getVersionInfo() {
        // Taken from the build configuration of the runtime module, not from the game.
        return BuildConfig.VERSION_NAME;
    }
}
