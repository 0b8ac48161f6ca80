/*
 * Payload with a single int type, which stays 0 unless it is set.
 */
package com.cocos.vs.core.bean.requestbean;

public class RequestRefreshHomeNum {

    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
