/*
 * File-system helpers for checking symlinks, verifying a manifest's hash, checking that listed
 * files exist and listing directory contents. isSymlink and hasLinkTo rely on readLink on API 21
 * and above. listSubDirs, listAllPaths and hasLinkTo share collectDirectories and collectFiles.
 * checkFilesExist deletes the whole parent directory as soon as one listed file is missing.
 */
package com.cocos.game.utils;

import android.os.Build;
import android.system.Os;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /* 是否为软连接 */
    public static boolean isSymlink(File file) {
        // Os.readlink needs API 21, so older versions canonicalise the parent first and compare;
        // only a link in the last path component then changes the canonical path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                File fileInCanonicalDir = null;
                if (file.getParent() == null) {
                    fileInCanonicalDir = file;
                } else {
                    File canonicalDir = file.getParentFile().getCanonicalFile();
                    fileInCanonicalDir = new File(canonicalDir, file.getName());
                }
                return !fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile());
            } catch (IOException ignore) {
                // An I/O error while resolving counts as not a link.
                return false;
            }
        } else {
            // On API 21 and above, any non-empty readlink target means a symlink; for a regular
            // file Os.readlink throws, and readLink turns that into null.
            String linkPath = readLink(file.getAbsolutePath());
            return !TextUtils.isEmpty(linkPath);
        }
    }

    /* 检测文件是否存在并校验哈希 */
    public static Exception checkFileHash(String hash, String path) {
        // The messages name detail.json whatever path is passed.
        if (TextUtils.isEmpty(path)) return new FileNotFoundException("detail.json: Path does not exist");
        File file = new File(path);
        if (!file.exists()) return new FileNotFoundException("detail.json: Path does not exist");
        // check the content and compute its hash
        String content = FileDeleter.readFile(new File(path));
        if (TextUtils.isEmpty(content)) return new IOException("detail.json: Content is empty");
        // An empty expected hash skips the comparison, so existence and non-empty content are
        // enough.
        if (TextUtils.isEmpty(hash)) return null;
        String fileHash = FileDeleter.computeHash(content);
        // verify the hash
        if (TextUtils.isEmpty(fileHash) || !fileHash.equals(hash)) {
            return new IOException("detail.json: Hash error");
        }
        return null;
    }

    /**
     * 检查文件是否都存在，缺失时删除 parentPath
     *
     * @param pathArray  文件列表 Json
     * @param parentPath 父目录
     * @param abi        jni/ 路径需包含的 ABI
     * @return 缺失文件或解析失败时返回异常，否则为 null
     */
    public static Exception checkFilesExist(JSONArray pathArray, String parentPath, String abi) {
        if (TextUtils.isEmpty(parentPath)) return new NullPointerException("parentPath is null");
        if (pathArray == null) return new NullPointerException("pathArray is null");

        try {
            for (int i = 0, count = pathArray.length(); i < count; i++) {
                String realPath = pathArray.getString(i);
                // An entry under jni/ is kept only if it contains abi, and then loses its last 4
                // characters (a 20-character entry keeps 16); otherwise it becomes null and is
                // skipped. abi must not be null when such entries exist, since contains(null)
                // throws.
                if (realPath.startsWith("jni/")) {
                    realPath = realPath.contains(abi) ? realPath.substring(0, realPath.length() - 4) : null;
                }
                if (!TextUtils.isEmpty(realPath)) {
                    File file = new File(parentPath, realPath);
                    if (!file.exists()) {
                        Exception exc = new IOException(String.format(Locale.US, "%s not exists", file.getAbsolutePath()));
                        // The exception is built before the delete so its message still holds the
                        // path; the first missing file stops the scan.
                        FileDeleter.deleteRecursively(parentPath);
                        return exc;
                    }
                }
            }
            return null;
        } catch (JSONException e) {
            // A JSONException from reading an entry is returned, not thrown, and parentPath is not
            // deleted in that case.
            return e;
        }
    }

    /* 列出下一级的子目录 */
    public static String[] listSubDirs(File file) {
        if (file == null) return null;
        ArrayList<String> allDirs = new ArrayList<>();
        collectDirectories(file.getAbsolutePath(), allDirs);
        return allDirs.toArray(new String[allDirs.size()]);
    }

    /* 列出目录下所有的文件及目录路径 */
    public static String[] listAllPaths(File file) {
        if (file == null) return null;
        ArrayList<String> allDirs = new ArrayList<>();
        ArrayList<String> allFiles = new ArrayList<>();
        collectDirectories(file.getAbsolutePath(), allDirs);
        // Non-deep, so only files directly inside are listed; directories come first in the
        // result, then files, and null is returned when both lists are empty.
        collectFiles(file.getAbsolutePath(), allFiles, false);
        if (allFiles.size() > 0 || allDirs.size() > 0) {
            String[] _directories = allDirs.toArray(new String[allDirs.size()]);
            String[] _filePaths = allFiles.toArray(new String[allFiles.size()]);
            String[] _paths = new String[allFiles.size() + allDirs.size()];
            if (_directories.length > 0) {
                System.arraycopy(_directories, 0, _paths, 0, _directories.length);
            }
            if (_filePaths.length > 0) {
                System.arraycopy(_filePaths, 0, _paths, _directories.length, _filePaths.length);
            }
            return _paths;
        }
        return null;
    }

    /**
     * Appends to the caller's list; a path that is not a readable directory makes listFiles return
     * null and adds nothing, and pIsDeep descends into every subdirectory.
     */
    public static void collectFiles(String path, ArrayList<String> files, boolean pIsDeep) {
        if (TextUtils.isEmpty(path)) return;
        if (files == null) return;
        File[] fileArray = new File(path).listFiles();
        if (fileArray == null) return;
        for (File f : fileArray) {
            if (f.isFile()) {
                files.add(f.getPath());
            }
            if (pIsDeep && f.isDirectory()) {
                collectFiles(f.getPath(), files, true);
            }
        }
    }

    public static void collectDirectories(String path, ArrayList<String> all) {
        if (TextUtils.isEmpty(path)) return;
        File[] files = new File(path).listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                all.add(f.getPath());
            }
        }
    }

    /**
     * An empty target counts as found. filePaths is not cleared between directories, so each pass
     * checks again the files gathered from earlier ones.
     */
    public static boolean hasLinkTo(String targetLinkPath, ArrayList<String> allDirs) {
        if (TextUtils.isEmpty(targetLinkPath)) return true;
        ArrayList<String> filePaths = new ArrayList<>();
        for (String dir : allDirs) {
            collectFiles(dir, filePaths, true);
            if (filePaths.size() > 0) {
                for (String filePath : filePaths) {
                    File file = new File(filePath);
                    if (file.exists() && isSymlink(file)) {
                        String targetPath = readLink(filePath);
                        // Compares the raw readlink text, so a relative link target matches only
                        // an identical relative targetLinkPath.
                        if (targetLinkPath.equals(targetPath)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /* 获取软链接指向路径 */
    private static String readLink(String symlink) {
        if (TextUtils.isEmpty(symlink)) return null;
        // Below API 21 this returns null, so hasLinkTo then finds no match for a non-empty target.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return null;
        try {
            return Os.readlink(symlink);
        } catch (Exception e) {
            return null;
        }
    }
}
