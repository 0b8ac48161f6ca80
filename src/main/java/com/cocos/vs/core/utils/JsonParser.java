/*
 * Wraps a raw map in an org.json JSONObject.
 */
package com.cocos.vs.core.utils;

import org.json.JSONObject;

import java.util.Map;

public class JsonParser {

    public static JSONObject mapToJson(Map map) {
        return new JSONObject(map);
    }
}
