/*
 * Builds the photo-picker albums by walking three public folders depth first. scan() adds an album
 * for each folder that holds image files and collects those files. findGalleries() can then
 * prepend an all-photos album, and it returns the albums in insertion order. Folder albums are
 * keyed by absolute path, which matches the camera folder's path form. The all-photos key "all"
 * cannot clash with a path.
 */
package com.cocos.vs.core.utils;

import android.content.Context;
import android.os.Environment;

import com.cocos.vs.core.R;
import com.cocos.vs.core.bean.Album;
import com.cocos.vs.core.bean.PhotoItemBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageUtils {

    private static final String ALL_PHOTOS = "all";

    /**
     * Lists the image files of the picture folders on external storage (the camera folder,
     * Pictures and Download, with their sub folders): one Album per folder holding images, its
     * photos newest first, and when includeAll an album of every photo first. Appends each album's
     * key to albumNames in that order. type 0 means images, the only kind listed here.
     */
    public static Map<String, Album> findGalleries(Context context, List<String> albumNames, int type, boolean includeAll) {
        List<File> files = new ArrayList<>();
        Map<String, Album> folders = new LinkedHashMap<>();
        File[] roots = {new File(CameraFileUtils.getInst().getSystemPhotoPath()),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)};
        for (File root : roots) {
            scan(root, folders, files);
        }
        Map<String, Album> albums = new LinkedHashMap<>();
        if (includeAll) {
            Album all = new Album(context.getString(R.string.vs_all_photos), ALL_PHOTOS);
            sortNewestFirst(files);
            for (File file : files) {
                all.getPhotos().add(new PhotoItemBean(file.getAbsolutePath()));
            }
            albums.put(ALL_PHOTOS, all);
        }
        albums.putAll(folders);
        // albumNames is appended to, not cleared, so pass an empty list to get only these keys.
        albumNames.addAll(albums.keySet());
        return albums;
    }

    private static void scan(File dir, Map<String, Album> folders, List<File> allFiles) {
        File[] children = dir.listFiles();
        // listFiles() is null for a missing or unreadable folder; a hidden folder is skipped
        // together with everything below it.
        if (children == null || dir.isHidden()) {
            return;
        }
        List<File> images = new ArrayList<>();
        for (File child : children) {
            // Names are matched lowercased, so PHOTO.JPG counts; ".+" needs at least one character
            // before the extension.
            if (child.isFile() && child.getName().toLowerCase().matches(".+\\.(jpe?g|png|gif|webp|bmp)")) {
                images.add(child);
            }
        }
        if (!images.isEmpty()) {
            sortNewestFirst(images);
            Album album = new Album(dir.getName(), dir.getAbsolutePath());
            for (File image : images) {
                album.getPhotos().add(new PhotoItemBean(image.getAbsolutePath()));
            }
            folders.put(album.getAlbumUri(), album);
            allFiles.addAll(images);
        }
        // Subfolders are scanned after this folder's album is added, so a parent precedes its
        // children in the map.
        for (File child : children) {
            if (child.isDirectory()) {
                scan(child, folders, allFiles);
            }
        }
    }

    private static void sortNewestFirst(List<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Sorts newer files first by lastModified. Collections.sort is stable, so files
                // with equal times keep their listing order.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
    }
}
