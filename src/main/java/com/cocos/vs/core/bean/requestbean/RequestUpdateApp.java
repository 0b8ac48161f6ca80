/*
 * Payload pairing a user id with a version string; each stays null until its setter runs.
 */
package com.cocos.vs.core.bean.requestbean;

public class RequestUpdateApp {

    private String userId;
    private String version;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
