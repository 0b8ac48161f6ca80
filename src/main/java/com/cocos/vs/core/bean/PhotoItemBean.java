/*
 * Immutable holder of one photo path, set once in the constructor.
 */
package com.cocos.vs.core.bean;

import java.io.Serializable;

/**
 * One photo of an album. imageUri is the image file's absolute path, which ImageLoader loads.
 */
public class PhotoItemBean implements Serializable {

    private String imageUri;

    public PhotoItemBean(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getImageUri() {
        return imageUri;
    }
}
