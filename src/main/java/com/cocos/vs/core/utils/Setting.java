/*
 * Estimates the current server time and turns a timestamp into a relative age text. setServerTime
 * stores a server timestamp through CorePreferencesManager, together with the local clock at that
 * moment. getServerTime adds the local time elapsed since then. getTimeFormatText measures ages
 * against that estimate, so both readers depend on setServerTime having stored a pair first.
 */
package com.cocos.vs.core.utils;

import android.content.Context;
import android.content.res.Resources;

import com.cocos.vs.core.R;

/**
 * 工具类
 *
 */

public class Setting {

    /** 一分钟的毫秒数 */
    private static final long minute = 60 * 1000L;

    /** 一小时的毫秒数 */
    private static final long hour = 60 * minute;

    /** 一天的毫秒数 */
    private static final long day = 24 * hour;
    private static long one_time = 24 * hour;

    /** 一星期的毫秒数 */
    private static final long week = 7 * day;

    /** 一个年的毫秒数(按12个31天的月计算) */
    private static final long year = 12L * 31 * day;

    /** 一个月的毫秒数(按31天计算) */
    private static final long month = 31 * day;


    public static void  setServerTime(String strTime) {
        try{
            // Null or non-numeric text throws NumberFormatException, which is caught and leaves
            // the stored pair unchanged.
            long time = Long.parseLong(strTime);
            CorePreferencesManager.setServerTime(time);
            // The local clock is saved with the server value, so their difference later measures
            // the time elapsed since this reading.
            CorePreferencesManager.setLocalTime(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getServerTime() {
        long serverTime = CorePreferencesManager.getServerTime();
        long localTime = CorePreferencesManager.getLocalTime();
        // Example: server 1,000,000 stored at local 999,000, now local 1,005,000, gives 1,000,000
        // + 6,000 = 1,006,000.
        return serverTime + (System.currentTimeMillis() - localTime);
    }
    /**
     * 根据当前毫秒获取被格式化后的时间文本,如:发帖时间
     *
     * @param mContext 包含有res的上下文对象
     * @param time     时间
     * @return 格式化后的时间文本
     */
    public static String getTimeFormatText(Context mContext, long time) {

        if (mContext == null) {
            return "";
        }

        Resources res = mContext.getResources();

        long diff = getServerTime() - time;

        // Thresholds are strict: exactly one day fails this test and the next, giving "24" plus
        // the hour text. Anything over a week gives fixed text with no count. An age of a minute
        // or less, or a negative one, gives the seconds text.
        if (diff > week) {
            return res.getString(R.string.vs_time_format_week);
        }
        if (diff > day) {
            // Integer division truncates: 90 minutes is 5,400,000 ms, which fails the day test and
            // gives 5,400,000 / 3,600,000 = 1 hour.
            return diff / day + res.getString(R.string.vs_time_format_day);
        }
        if (diff > hour) {
            return diff / hour + res.getString(R.string.vs_time_format_hour);
        }
        if (diff > minute) {
            return diff / minute + res.getString(R.string.vs_time_format_minute);
        }
        return res.getString(R.string.vs_time_format_sec);
    }

}
