/*
 * Stand-in for the analytics backend behind FactoryManage's statistics factories (a vendor service,
 * not available here): it logs each event with its name and data (android.util.Log, tag
 * "AnalyticsAgent") instead of sending it.
 */
package com.cocos.analytics;

import android.util.Log;

import com.cocos.vs.interfacefactory.INuoStatisticsFactory;
import com.cocos.vs.interfacefactory.IStatisticsFactory;

import org.json.JSONObject;

public class AnalyticsAgent implements IStatisticsFactory, INuoStatisticsFactory {

    private static final String TAG = "AnalyticsAgent";

    @Override
    public void onCustom(String event, JSONObject data) {
        Log.i(TAG, event + " " + data);
    }

    @Override
    public void trackEvent(String event) {
        Log.i(TAG, event);
    }
}
