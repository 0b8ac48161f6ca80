/*
 * Static Log wrapper: log() writes at info level under the settable tag, while debug and error
 * always use the fixed default tag.
 */
package com.cocos.vs.base.log;

import android.util.Log;

/**
 * A thin android.util.Log wrapper. tag(String) sets the tag of the following log(String) calls.
 */
public class Logger {

    private static final String DEFAULT_TAG = "CocosVs";

    /**
     * Global, so a tag set by one caller applies to every later log() call from anywhere.
     */
    private static String tag = DEFAULT_TAG;

    public static void tag(String tag) {
        Logger.tag = tag;
    }

    public static void log(String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(DEFAULT_TAG, msg);
    }

    public static void error(String msg, Throwable throwable) {
        Log.e(DEFAULT_TAG, msg, throwable);
    }
}
