/*
 * A lazily created singleton wraps a private SharedPreferences file and is used here to persist
 * download offsets. The constructor stores the preferences and one shared Editor in static fields,
 * so every put reuses that editor. put chooses the typed setter from the value's runtime class and
 * applies the change asynchronously.
 */
package com.lenovo.mgame.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SpCache {

    private static final String SP_NAME = "com.cocos.gamecenter.sdk.config";

    private static SharedPreferences prefs;

    private static SharedPreferences.Editor editor;

    private static SpCache instance;

    public static SpCache getInstance(Context context) {
        // The context is used only on the first call; later calls ignore their argument and return
        // the first instance.
        if (instance == null) {
            instance = new SpCache(context);
        }
        return instance;
    }

    private SpCache(Context context) {
        prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void put(String key, Object object) {
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored as its toString text. A null value fails every instanceof
            // test and throws NullPointerException here.
            editor.putString(key, object.toString());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        }
    }

    /**
     * Reads back through the same preferences that put writes to, so a value applied earlier is
     * visible here.
     */
    public synchronized Long getLong(String key, Long defaultObject) {
        return prefs.getLong(key, defaultObject);
    }

}
