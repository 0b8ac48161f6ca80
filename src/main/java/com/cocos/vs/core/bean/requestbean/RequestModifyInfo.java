/*
 * Payload for a user-info change carrying an auth token, a nickname, a photo url and a user id;
 * the setters do no checking, and any field left unset stays null.
 */
package com.cocos.vs.core.bean.requestbean;

public class RequestModifyInfo {

    private String authToken;
    private String nickName;
    private String photoUrl;
    private String userId;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
