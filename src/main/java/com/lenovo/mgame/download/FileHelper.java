/*
 * Maps any path to a file of the same name under filesDir/download, dropping its directories.
 */
package com.lenovo.mgame.download;

import android.content.Context;

import java.io.File;

/**
 * 下载文件的路径工具
 * 下载目录在应用的files目录下（不在启动时被清空的cache目录下），由res/xml/file_paths.xml共享给安装程序
 */
public class FileHelper {

    /**
     * 下载目录
     */
    public static String getDownloadDir(Context context) {
        return new File(context.getFilesDir(), "download").getAbsolutePath();
    }

    /**
     * 文件名：路径的最后一段，没有分隔符时就是参数本身
     */
    public static String getFileName(String filePath) {
        return new File(filePath).getName();
    }

    /**
     * 下载文件的完整路径，与RuntimeDownloader写入的位置相同
     */
    public static String getFilePath(Context context, String filePath) {
        // Only the last segment survives, so x/y/app.apk and z/app.apk map to the same file. The
        // directory is not created here.
        return new File(getDownloadDir(context), getFileName(filePath)).getAbsolutePath();
    }
}
