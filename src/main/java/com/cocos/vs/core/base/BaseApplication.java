/*
 * Static registry for the host Application and one shared Gson instance used for JSON throughout.
 */
package com.cocos.vs.core.base;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

/**
 * The host application, its context and the shared Gson. VsConfig.init(app) fills it; until then
 * getInstance() and getContext() return null.
 */
public class BaseApplication {

    /**
     * Created at class load, so getGson works even before init.
     */
    private static final Gson GSON = new Gson();

    private static Application instance;

    public static void init(Application application) {
        instance = application;
    }

    public static Application getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Returns the application context, not the Application itself.
        return instance == null ? null : instance.getApplicationContext();
    }

    public static Gson getGson() {
        return GSON;
    }
}
