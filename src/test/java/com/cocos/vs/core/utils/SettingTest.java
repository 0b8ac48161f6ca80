/*
 * Checks Setting.getTimeFormatText, which turns a past time into a relative text measured against
 * the server clock set through setServerTime, not the device clock. Ages fall into bands of a week
 * or more, whole days, whole hours, whole minutes and under a minute. A future time gives the same
 * text as an age under a minute, and a null context gives an empty string.
 */
package com.cocos.vs.core.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    @Test
    public void timeTextByAgeAgainstServerTime() {
        Context context = RuntimeEnvironment.getApplication();
        // The server clock runs 10 days behind this one.
        long server = System.currentTimeMillis() - 10 * DAY;
        Setting.setServerTime(String.valueOf(server));
        // An unparsable time keeps the stored pair.
        Setting.setServerTime("not a time");

        // Each age lies a little past a band boundary to show that parts are dropped: 3 days and 1
        // hour gives the 3-day text, 5 hours and 1 minute gives the 5-hour text, and 90 seconds
        // gives the 1-minute text.
        assertEquals("一周前", Setting.getTimeFormatText(context, server - 8 * DAY));
        assertEquals("3天前", Setting.getTimeFormatText(context, server - 3 * DAY - HOUR));
        assertEquals("5小时前", Setting.getTimeFormatText(context, server - 5 * HOUR - MINUTE));
        assertEquals("1分钟前", Setting.getTimeFormatText(context, server - 90 * 1000L));
        assertEquals("刚刚", Setting.getTimeFormatText(context, server - 30 * 1000L));
        // An hour in the future is treated as no age at all.
        assertEquals("刚刚", Setting.getTimeFormatText(context, server + HOUR));
        assertEquals("", Setting.getTimeFormatText(null, server));
    }
}
