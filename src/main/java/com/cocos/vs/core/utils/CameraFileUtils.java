/*
 * Returns, through one shared instance, the path of DCIM/Camera under the public external storage
 * directory; it neither checks for the folder nor creates it.
 */
package com.cocos.vs.core.utils;

import android.os.Environment;

import java.io.File;

/**
 * The system camera folder (DCIM/Camera on external storage).
 */
public class CameraFileUtils {

    private static final CameraFileUtils inst = new CameraFileUtils();

    public static CameraFileUtils getInst() {
        return inst;
    }

    /**
     * The folder's absolute path, the same form as Album.getAlbumUri().
     */
    public String getSystemPhotoPath() {
        // ImageUtils scans this path as the first of its roots.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getAbsolutePath();
    }
}
