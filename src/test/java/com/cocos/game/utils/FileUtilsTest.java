/*
 * Checks two FileUtils checks, each of which returns null when all is well and otherwise an
 * exception with a message. checkFileHash compares an expected hash with the hash of a file's text
 * and reports an empty file, a mismatch or a missing path under the file's name. checkFilesExist
 * looks for each listed path under a package folder for a given ABI and deletes the whole folder
 * when one is missing.
 */
package com.cocos.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void checkFileHashComparesTheMd5OfTheText() throws Exception {
        File detail = tmp.newFile("detail.json");
        String path = detail.getPath();
        // An empty file is reported before any hash is compared, so the empty expected hash here
        // is never checked.
        assertEquals("detail.json: Content is empty", FileUtils.checkFileHash("", path).getMessage());
        Files.write(detail.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        assertNull(FileUtils.checkFileHash("5d41402abc4b2a76b9719d911017c592", path));
        // Changing only the last digit of the accepted hash is enough to get Hash error.
        assertEquals("detail.json: Hash error", FileUtils.checkFileHash("5d41402abc4b2a76b9719d911017c593", path).getMessage());
        assertEquals("detail.json: Path does not exist", FileUtils.checkFileHash("", path + ".x").getMessage());
    }

    @Test
    public void checkFilesExistDeletesThePackageWhenAFileIsMissing() throws Exception {
        File pkg = tmp.newFolder("pkg");
        new File(pkg, "jni/arm64-v8a").mkdirs();
        new File(pkg, "main.js").createNewFile();
        new File(pkg, "jni/arm64-v8a/libgame.so").createNewFile();
        // Only libgame.so exists under arm64-v8a and no x86 folder exists at all, yet the check
        // passes, so neither .zip entry needs a file of that exact name.
        JSONArray list = new JSONArray().put("main.js").put("jni/arm64-v8a/libgame.so.zip").put("jni/x86/libgame.so.zip");
        assertNull(FileUtils.checkFilesExist(list, pkg.getPath(), "arm64-v8a"));

        list.put("res/logo.png");
        assertEquals(new File(pkg, "res/logo.png").getAbsolutePath() + " not exists",
                FileUtils.checkFilesExist(list, pkg.getPath(), "arm64-v8a").getMessage());
        // A failed check removes the package folder itself instead of only reporting it.
        assertFalse(pkg.exists());
    }
}
