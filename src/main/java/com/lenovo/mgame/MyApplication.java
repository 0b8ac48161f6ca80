/*
 * Initializes VsConfig for the whole process with cache-directory deletion enabled, and installs
 * MultiDex as soon as the base context is attached.
 */
package com.lenovo.mgame;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.cocos.vs.sdk.VsConfig;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        VsConfig.getInstance().init(this).setDeleteCacheDir(true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }
}
