/*
 * Reads ANDROID_ID from Settings.Secure afresh on every call; nothing is cached.
 */
package com.cocos.vs.core.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device identifier (ANDROID_ID); empty when the device has none.
 */
public class Identify {

    public static String getIdentify(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
