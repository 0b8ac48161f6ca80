/*
 * Holds a log tag and two US-locale date formats, plus a compact timestamp taken once when the
 * class loads.
 */
package com.lenovo.payplussdk.http;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class PayDebug {

    private static String PACKAGE_NAME = "com.example.notificationtest";
    static String TAG = "HiLog";
    static SimpleDateFormat fullFormat;
    static SimpleDateFormat compactFormat;

    static String timestamp;

    static {

        fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        compactFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

        // Formatted once in the static block as yyyyMMddHHmmss digits, so the value stays the same
        // for the whole process.
        timestamp = compactFormat.format(System.currentTimeMillis());
    }

    public static void init() {
    }

    public static void trace() {
    }

    public static void debug() {
    }

    public static void log() {
    }

    public static void release() {
    }
}
