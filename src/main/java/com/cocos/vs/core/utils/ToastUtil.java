/*
 * Shows toasts from any code, using the BaseApplication singleton as the Context, so callers need
 * not hold one. shortToast and longToast only forward to the showCenterToast and
 * longShowCenterToast overloads that take the same argument type, where an int is a string
 * resource id. Toast.makeText needs a thread with a Looper, so these are meant for the main
 * thread.
 */
package com.cocos.vs.core.utils;

import android.widget.Toast;

import com.cocos.vs.core.base.BaseApplication;

/**
 * Every method returns silently when there is no application instance. The long methods show the
 * toast with Toast.LENGTH_LONG, showCenterToast(String, int) with the given duration, the rest with
 * Toast.LENGTH_SHORT.
 */
public class ToastUtil {

    public static void shortToast(String msg) {
        showCenterToast(msg);
    }

    public static void longToast(String msg) {
        longShowCenterToast(msg);
    }

    public static void longToast(int msg) {
        longShowCenterToast(msg);
    }

    public static void shortToast(int msg) {
        showCenterToast(msg);
    }

    public static void showCenterToast(String msg) {
        if (BaseApplication.getInstance() == null) {
            return;
        }

        // No gravity is set anywhere, so every toast appears at the platform's default position.
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showCenterToast(String msg, int duration) {
        if (BaseApplication.getInstance() == null) {
            return;
        }

        Toast.makeText(BaseApplication.getInstance(), msg, duration).show();
    }

    public static void showCenterToast(int msg) {
        if (BaseApplication.getInstance() == null) {
            return;
        }

        // makeText's resource overload looks up the id itself; an unknown id throws
        // Resources.NotFoundException.
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void longShowCenterToast(String msg) {
        if (BaseApplication.getInstance() == null) {
            return;
        }

        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }

    public static void longShowCenterToast(int msg) {
        if (BaseApplication.getInstance() == null) {
            return;
        }

        // The string is looked up before makeText, which gives the same text as the resource
        // overload; an unknown id also throws Resources.NotFoundException.
        Toast.makeText(BaseApplication.getInstance(), BaseApplication.getInstance().getResources().getString(msg), Toast.LENGTH_LONG).show();
    }

}
