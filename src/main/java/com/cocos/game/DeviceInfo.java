/*
 * Builds a JSON description of the device and of the game's screen for the game layer, and answers
 * whether a connected network is present. getSystemInfo reads the build properties, the current
 * language and the version from the GameHandle singleton. It then reads the display size and the
 * renderer's fields b and c, dividing each size by the caller's scale. It returns null as soon as
 * any of those sources is missing. isNetworkAvailable turns every failure into false.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    private final static String logTag = "DeviceInfo";
    public static String deviceModel = "HUAWEIEML-AL00";


    /**
     * 获取系统信息
     *
     * @param activity activity
     * @param scale    屏幕缩放比例
     * @return json string
     */
    public static String getSystemInfo(Activity activity, int scale) {
        String brand;
        String model;
        String system;
        String language;
        String coreVersion = null;
        int screenWidth;
        int screenHeight;
        int winWidth;
        int winHeight;
        //获得手机品牌
        brand = android.os.Build.BRAND;
        // 获得手机型号
        model = android.os.Build.MODEL;
        // 获得手机系统版本
        system = "Android " + android.os.Build.VERSION.RELEASE;
        // 获得系统当前语言
        language = Cocos2dxHelper.getCurrentLanguage();
        // 获得游戏的版本信息

        GameHandle gameWrapper = GameHandle.getInstance();

        // GameHandle must already be set up before this call; otherwise the whole result is null,
        // not partial JSON.
        if (gameWrapper != null) {
            coreVersion = gameWrapper.getVersionInfo();
        } else {
            Log.e(logTag, "uninitialized GameHandle");
            return null;
        }

        WindowManager windowManager = activity.getWindowManager();
        if (windowManager == null) {
            Log.e(logTag, "WindowManager no service");
            return null;
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        if (display == null) {
            Log.e(logTag, "getDefaultDisplay fail");
            return null;
        }

        // 实际获取的物理尺寸
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics, available from API 17, includes system decoration such as navigation
        // bars; older releases fall back to getMetrics, which reports only the app-usable area, so
        // the sizes can come out smaller there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        int scaleNew = scale;

        {
            // Integer division truncates, and scale must be non-zero; for example a 1080 by 2340
            // display with scale 3 gives 360 by 780.
            screenWidth = width / scaleNew;
            screenHeight = height / scaleNew;
        }

        // 获取窗口尺寸
        Cocos2dxActivity cocos2dxActivity = Cocos2dxHelper.getCocos2dxActivity();
        if (cocos2dxActivity == null) {
            Log.e(logTag, "getRenderer failed");
            return null;
        }
        // The renderer comes from the activity's field B, and its fields b and c are divided by
        // the same scale to give windowWidth and windowHeight.
        Cocos2dxRenderer renderer = cocos2dxActivity.B;
        if (renderer == null) {
            Log.e(logTag, "getRenderer failed");
            return null;
        }

        winWidth = renderer.b / scaleNew;
        winHeight = renderer.c / scaleNew;

        JSONObject jsonObject = new JSONObject();
        String data = null;
        try {
            jsonObject.put("brand", brand);
            jsonObject.put("model", model);
            // pixelRatio reports the divisor itself, so 360 times 3 gives back 1080 pixels, give
            // or take the truncated remainder.
            jsonObject.put("pixelRatio", scale);
            jsonObject.put("screenWidth", screenWidth);
            jsonObject.put("screenHeight", screenHeight);
            jsonObject.put("windowWidth", winWidth);
            jsonObject.put("windowHeight", winHeight);
            jsonObject.put("language", language);
            jsonObject.put("coreVersion", coreVersion);
            // 同时保留 coreVersion 与 COREVersion 两个字段
            jsonObject.put("COREVersion", coreVersion);
            jsonObject.put("system", system);
            jsonObject.put("platform", "ANDROID");
            data = jsonObject.toString();
        } catch (JSONException e) {
            // If any put fails, data stays null and null is returned, the same result as the early
            // failure paths.
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 判断是否有网络
     *
     * @param context context
     * @return 是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }

        // getActiveNetworkInfo returns null when there is no default network; the exception this
        // raises inside the try is caught and reported as false, just like a network that exists
        // but is not connected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        try {
            return activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
