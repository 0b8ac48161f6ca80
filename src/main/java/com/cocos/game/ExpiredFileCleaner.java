/*
 * Deletes stale entries under a directory once their last-modified time is older than the keep
 * time in minutes. It removes files whose extension is in a given list, and directories whose name
 * starts with "core_". Paths come from FileUtils.listAllPaths, and each deletion is reported to
 * the optional listener. Bad options are returned as an exception rather than thrown.
 */
package com.cocos.game;

import android.text.TextUtils;

import com.cocos.game.utils.FileDeleter;
import com.cocos.game.utils.FileUtils;

import java.io.File;
import java.security.InvalidParameterException;

final class ExpiredFileCleaner {
    /*package*/ CocosGameRuntime.CheckFileAvailabilityListener listener = null;

    /**
     * Returns null both on success and when the directory yields no paths. The listener, if
     * needed, must be assigned before this call.
     */
    public final Exception checkExpiredFiles(File dir, String[] extensions, long keepTime) {
        if (extensions == null || extensions.length <= 0) {
            return new InvalidParameterException("missing options: KEY_CHECK_FILE_EXTENSION_NAME_ARRAY");
        }
        if (keepTime <= 0) {
            return new InvalidParameterException("missing options: KEY_CHECK_FILE_KEEP_TIME");
        }
        String[] allPaths = FileUtils.listAllPaths(dir);
        if (allPaths == null || allPaths.length <= 0) {
            return null;
        }
        for (String path : allPaths) {
            File file = new File(path);
            if (file.isDirectory()) {
                // 引擎核心目录的删除逻辑
                String name = file.getName();
                // indexOf equal to 0 means the name starts with "core_"; other directories are
                // never deleted here.
                if (name.indexOf("core_") == 0) {
                    boolean forbid = isWithinKeepTime(file, keepTime);
                    if (!forbid) {
                        FileDeleter.delete(file.getAbsolutePath());
                        if (listener != null) {
                            listener.onCheckProgress(file.getAbsolutePath());
                        }
                    }
                }
            } else {
                String filePath = file.getAbsolutePath();
                String extensionName = null;
                if (!TextUtils.isEmpty(filePath)) {
                    // The extension is taken after the last dot of the full path, so "/a/b.tar.gz"
                    // gives "gz". A path with no dot, or one ending in a dot, gets no usable
                    // extension and is skipped.
                    int lastDotIndex = filePath.lastIndexOf(".");
                    if (lastDotIndex >= 0) {
                        extensionName = filePath.substring(lastDotIndex + 1);
                    }
                }
                if (!TextUtils.isEmpty(extensionName)) {
                    if (containsExtension(extensions, extensionName)) {
                        boolean forbid = isWithinKeepTime(file, keepTime);
                        // isWithinKeepTime returns true while a file is still within the keep
                        // time, so only older entries reach the delete.
                        if (!forbid) {
                            FileDeleter.delete(file.getAbsolutePath());
                            if (listener != null) {
                                listener.onCheckProgress(file.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private static boolean containsExtension(String[] extensions, String extension) {
        for (String ext : extensions) {
            // The match is exact and case-sensitive, so "PNG" does not match "png".
            if (extension.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    // 文件最后修改时间距今是否仍在保留时长（分钟）之内
    private static boolean isWithinKeepTime(File file, long keepTime) {
        long fileTime = file.lastModified();
        long diff = System.currentTimeMillis() - fileTime;
        // keepTime is in minutes, so 30 becomes 1,800,000 ms; a file modified 31 minutes ago then
        // yields false and is deleted.
        long maxKeepTimeAsMills = keepTime * 1_000 * 60;
        return diff < maxKeepTimeAsMills;
    }
}
