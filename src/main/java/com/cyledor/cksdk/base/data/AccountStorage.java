/*
 * Stores the saved login and the phone history in LoginPreferences. The history is one
 * comma-joined string; each change reads the list, edits it and writes it back with an
 * asynchronous apply.
 */
package com.cyledor.cksdk.base.data;

import android.content.Context;
import android.text.TextUtils;

import com.cyledor.cksdk.base.storage.LoginPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The saved login (session, user id) and the phone history, most recent first. */
public class AccountStorage {
    private static final String KEY_PHONES = "phone_history";
    private static final String KEY_SESSION = "session";
    private static final String KEY_USER_ID = "user_id";

    public static List<String> getPhoneHistory(Context context) {
        // A missing or empty value gives an empty list, never one holding "".
        String phones = LoginPreferences.get(context).getString(KEY_PHONES, "");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(phones)) {
            list.addAll(Arrays.asList(phones.split(",")));
        }
        return list;
    }

    public static void savePhone(Context context, String phone) {
        List<String> list = getPhoneHistory(context);
        // Removes the first match so a phone moves to the front instead of repeating, e.g. [a, b]
        // saving b gives [b, a].
        list.remove(phone);
        list.add(0, phone);
        savePhones(context, list);
    }

    public static void removePhone(Context context, String phone) {
        List<String> list = getPhoneHistory(context);
        // An absent phone leaves the list unchanged, though it is written back anyway.
        list.remove(phone);
        savePhones(context, list);
    }

    private static void savePhones(Context context, List<String> list) {
        // apply writes in the background; reads in the same process already see the new value.
        LoginPreferences.get(context).edit().putString(KEY_PHONES, TextUtils.join(",", list)).apply();
    }

    public static void saveSession(Context context, String session) {
        LoginPreferences.get(context).edit().putString(KEY_SESSION, session).apply();
    }

    public static void saveUserId(Context context, long userId) {
        LoginPreferences.get(context).edit().putLong(KEY_USER_ID, userId).apply();
    }

    /** Drops the session and user id; the phone history stays. */
    public static void clearLoginInfo(Context context) {
        // Both keys are removed in one edit, so the session and user id are cleared together.
        LoginPreferences.get(context).edit().remove(KEY_SESSION).remove(KEY_USER_ID).apply();
    }
}
