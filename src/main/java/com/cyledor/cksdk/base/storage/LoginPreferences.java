/*
 * Opens one private SharedPreferences file by name, so every get call reaches the same file and
 * clear removes the timestamp that saveTimestamp wrote.
 */
package com.cyledor.cksdk.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyledor.cksdk.base.data.AccountStorage;

/** The login SDK's preference file: the saved login (AccountStorage) and its timestamp. */
public class LoginPreferences {
    private static final String FILE = "cksdk_login";
    private static final String KEY_TIMESTAMP = "login_timestamp";

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Drops the saved login; the phone history stays. */
    public static void clear(Context context) {
        AccountStorage.clearLoginInfo(context);
        get(context).edit().remove(KEY_TIMESTAMP).apply();
    }

    /**
     * apply() queues the disk write asynchronously, while readers see the new value in memory at
     * once.
     */
    public static void saveTimestamp(Context context, long timestamp) {
        get(context).edit().putLong(KEY_TIMESTAMP, timestamp).apply();
    }
}
