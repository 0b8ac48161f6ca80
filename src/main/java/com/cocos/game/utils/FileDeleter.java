/*
 * File helpers for deleting a file or directory tree without following symlinks, reading a whole
 * file as UTF-8 text, and hashing text with MD5 to lowercase hex.
 */
package com.cocos.game.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class FileDeleter {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /* 删除文件或整个目录 */
    public static boolean delete(String path) {
        return deleteRecursively(path);
    }

    public static boolean deleteRecursively(String path) {
        // A null path returns false without touching the disk.
        return path != null && deleteFile(new File(path));
    }

    /* 软连接只删除连接本身，不进入其指向的目录 */
    private static boolean deleteFile(File file) {
        // listFiles is null for plain files and unreadable directories, so those go straight to a
        // single delete.
        File[] children = FileUtils.isSymlink(file) ? null : file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Child results are ignored; if a child survives, the directory's own delete fails
                // and that false is what the caller sees.
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /* 以 UTF-8 文本读出整个文件，失败返回 null */
    public static String readFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Stops at end of stream; an empty file yields an empty string.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * 文本（UTF-8）的 MD5，小写十六进制。
     */
    public static String computeHash(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two hex digits, so the result is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Returns null on any failure, a null content included.
            return null;
        }
    }
}
