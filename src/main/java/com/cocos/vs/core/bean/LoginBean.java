/*
 * Gson shape of the signed-in user; only the nickname and photo can change after parsing, while
 * the id and token are read-only.
 */
package com.cocos.vs.core.bean;

/**
 * The signed-in user, stored by CorePreferencesManager. An empty userId means nobody is signed in.
 */
public class LoginBean {

    private String userId;
    private String authToken;
    private String nickName;
    private String photoUrl;

    public String getUserId() {
        return userId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
