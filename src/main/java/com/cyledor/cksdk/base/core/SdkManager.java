/*
 * Static store for the application context and the SSO code and app key; every getter returns null
 * until init has run.
 */
package com.cyledor.cksdk.base.core;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context and the credentials the host passes to LoginLauncher.init, for the
 * sign-in API calls.
 */
public class SdkManager {
    private static Context context;
    private static String ssoCode;
    private static String appKey;

    /**
     * The application context is stored, so no activity is held.
     */
    public static void init(Application application, String pSsoCode, String pAppKey) {
        context = application.getApplicationContext();
        ssoCode = pSsoCode;
        appKey = pAppKey;
    }

    public static Context getContext() {
        return context;
    }

    public static String getSsoCode() {
        return ssoCode;
    }

    public static String getAppKey() {
        return appKey;
    }
}
