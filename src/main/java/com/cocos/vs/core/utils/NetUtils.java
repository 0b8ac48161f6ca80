/*
 * Reports the device's network state through the ConnectivityManager of the BaseApplication
 * singleton's application context, fetched again on every call. getAPNType sorts the active
 * network into mobile, WiFi or unknown. isWifiConnected and isMobileNetworkConnected each ask
 * about one network type, whichever network is active. isNetWorkAvaliable checks only whether the
 * active network is available. isWifiProxy does not use the ConnectivityManager; it reads the
 * JVM's http proxy system properties instead.
 */
package com.cocos.vs.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.cocos.vs.base.log.Logger;
import com.cocos.vs.core.base.BaseApplication;

public class NetUtils {


    /**
     * 获取网络状态
     * @return -1为未知,1为WiFi,0为移动网络
     */
    public static int getAPNType() {
        // If BaseApplication.getInstance() returns null, this chained call throws
        // NullPointerException.
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network, for example in airplane mode, the method returns -1 before
        // reading a type.
        if (networkInfo == null) {
            return -1;
        }
        int nType = networkInfo.getType();
        int netType = -1;
        // Any other type, such as ethernet or bluetooth, keeps -1, so -1 means both no network and
        // an unrecognised network.
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            netType = 0;
            String extraInfo = networkInfo.getExtraInfo();
            if (extraInfo != null) {
                extraInfo = extraInfo.toLowerCase();
            }
        } else if(nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        return netType;
    }

    /**
     * Check if there is any connectivity to a Wifi network
     */
    public static boolean isWifiConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) BaseApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null on devices without that network type, and the null check
        // turns that into false.
        NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Check if there is any connectivity to a mobile network
     */
    public static boolean isMobileNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) BaseApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 判断有无网络
     * @return true 有网, false 没有网络.
     */
    public static Boolean isNetWorkAvaliable() {
        // Returns a boxed Boolean, but every path shown yields true or false and never null.
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if(netInfo != null) {
            // isAvailable says a connection is possible, not that one is established; isConnected
            // is the stricter test.
            return netInfo.isAvailable();
        }
        return false;
    }

    /**
     * 判断wifi 是否有wap代理
     */
    public static boolean isWifiProxy() {

        // 判断wifi是否wap代理上网
        String proxyAddress = "";
        int proxyPort = -1;
        try {
            // These are JVM system properties, not a proxy set per network in Android settings.
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port becomes "-1" so parsing succeeds and the final check rejects it; a
            // non-numeric port throws NumberFormatException, which is caught below.
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            Logger.debug("address = "+ proxyAddress);
            Logger.debug("port = "+ proxyPort);
        } catch (Exception e) {
            Logger.error("isWifiProxy error",e);
            // Both values are reset, so a failure reports no proxy even if the host was already
            // read.
            proxyAddress = "";
            proxyPort = -1;
        }
        // True only for a non-empty host and a port other than -1: host set with port "8080" gives
        // true, and host set with no port gives false.
        return !(TextUtils.isEmpty(proxyAddress) || proxyPort == -1);
    }


}
