/*
 * Reply bean for the head-photo upload; photoUrl is filled from the reply and is read-only here.
 */
package com.cocos.vs.mine.bean;

/**
 * Reply of the head photo upload: the URL of the stored photo.
 */
public class UploadImageBean {

    private String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }
}
