/*
 * Static helpers for screen size in pixels, dp-to-pixel conversion, checking whether an app is
 * installed, checking the network state, and throttling double taps. The throttle keeps its last
 * accepted time in a static field, so every caller in the process shares one 500 ms window.
 */
package com.cocos.vs.pay.lenovo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

public final class SystemUtils {

    private static long lastClickTime;

    public static int getScreenWidthSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightSize(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // is 27.5 + 0.5 = 28.0, giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 判断应用是否安装
     */
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            // Only the exception tells the outcome: a found package returns true,
            // NameNotFoundException returns false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when called again within 500 ms of the last accepted click.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Uses elapsedRealtime, so clock changes don't affect it. The first call compares against
        // 0 and is accepted.
        if (now - lastClickTime < 500) {
            return true;
        }
        // Only accepted clicks move the window; rejected taps don't extend it, so steady tapping
        // still gets through every 500 ms.
        lastClickTime = now;
        return false;
    }
}
