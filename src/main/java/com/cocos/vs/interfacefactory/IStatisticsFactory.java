/*
 * Statistics sink that records named events together with a JSON payload.
 */
package com.cocos.vs.interfacefactory;

import org.json.JSONObject;

/**
 * Custom statistics events with their data.
 */
public interface IStatisticsFactory {

    void onCustom(String event, JSONObject data);
}
