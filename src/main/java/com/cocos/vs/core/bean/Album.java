/*
 * Groups the photos of one folder under a display title; the photo list starts empty and is filled
 * through the mutable list that getPhotos() returns.
 */
package com.cocos.vs.core.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One picture folder (or all photos). albumUri is the folder's absolute path, the same form as
 * CameraFileUtils.getSystemPhotoPath().
 */
public class Album {

    private String title;
    private String albumUri;
    /**
     * Never null; callers add to this list directly.
     */
    private List<PhotoItemBean> photos = new ArrayList<>();

    public Album(String title, String albumUri) {
        this.title = title;
        this.albumUri = albumUri;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbumUri() {
        return albumUri;
    }

    public List<PhotoItemBean> getPhotos() {
        return photos;
    }
}
