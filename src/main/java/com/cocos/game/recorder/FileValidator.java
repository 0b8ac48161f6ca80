/*
 * Recorder-package entry to the symlink check, forwarded unchanged to FileUtils.isSymlink.
 */
package com.cocos.game.recorder;

import com.cocos.game.utils.FileUtils;

import java.io.File;

public class FileValidator {
    /* 是否为软连接 */
    public static boolean isSymlink(File file) {
        return FileUtils.isSymlink(file);
    }
}
