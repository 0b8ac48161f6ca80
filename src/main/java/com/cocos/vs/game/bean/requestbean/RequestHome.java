/*
 * Request body for the home data, carrying the signed-in user's auth token and user id through
 * setters only; a guest leaves both unset.
 */
package com.cocos.vs.game.bean.requestbean;

/**
 * 获取首页数据，登录用户带上 token 和用户 id
 */
public class RequestHome {
    private String authToken;
    private String userId;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
