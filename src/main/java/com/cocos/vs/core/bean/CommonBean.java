/*
 * Gson target for the common reply wrapper; fields are filled by reflection, so it has getters
 * only.
 */
package com.cocos.vs.core.bean;

import com.google.gson.JsonElement;

/**
 * The game-centre reply envelope: code (SUCCESS or a business error code), msg, the server time
 * in milliseconds as a string, and data, the payload that DataTransformer turns into a bean.
 */
public class CommonBean {

    /**
     * Compare getCode() with this before reading data.
     */
    public static final int SUCCESS = 0;

    private int code;
    private String msg;
    private String time;
    /**
     * Stays a raw JsonElement until a caller maps it to a concrete type.
     */
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public JsonElement getData() {
        return data;
    }
}
