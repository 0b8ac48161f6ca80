/*
 * Holds two unrelated helpers: a process-wide click debounce and a lookup of the current process
 * name.
 */
package com.cocos.vs.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class CommonUtils {

    /** Clicks closer together than this count as one. */
    private static final long FAST_CLICK_MS = 500;

    /**
     * Shared by every caller, so a tap on one button followed within 500 ms by a tap on another
     * also counts as fast. It starts at 0, so the first call returns false.
     */
    private static long lastClickTime;

    /**
     * True when called again within FAST_CLICK_MS of the previous call.
     */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_MS;
        // Updated even when the call was fast. Example: calls at 1000, 1300 and 1900 ms return
        // false, true and false.
        lastClickTime = now;
        return fast;
    }

    /**
     * The name of this process; the package name when it cannot be found. Never null.
     */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid() && info.processName != null) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
