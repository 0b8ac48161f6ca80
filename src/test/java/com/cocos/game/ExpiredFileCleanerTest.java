/*
 * Checks ExpiredFileCleaner.checkExpiredFiles on a folder of files and folders whose modification
 * times are set either to now or to two hours back, with a keep time of 60. Only old files with a
 * listed extension and the old core_1 folder are expected to be removed and reported through the
 * listener; everything else stays. The call returns null on success, and an exception naming the
 * missing option when the extension array is empty or the keep time is zero.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpiredFileCleanerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * old moves the modification time two hours back, while other entries keep the current time.
     */
    private File make(String name, boolean dir, boolean old) throws Exception {
        File f = new File(tmp.getRoot(), name);
        if (dir) f.mkdirs(); else f.createNewFile();
        if (old) f.setLastModified(System.currentTimeMillis() - 2 * 60 * 60 * 1000);
        return f;
    }

    @Test
    public void removesOnlyOldFilesOfTheExtensionsAndOldCoreFolders() throws Exception {
        make("core_1", true, false);
        make("core_1/engine.js", false, false);
        // core_1 is made new, given a file, then made again as old; the second mkdirs does
        // nothing, but setLastModified ages the folder, so it counts as old although its content
        // is new.
        File oldCore = make("core_1", true, true);
        File newCore = make("core_2", true, false);
        File oldData = make("data", true, true);
        File oldLog = make("a.log", false, true);
        File oldTmp = make("b.tmp", false, true);
        File newLog = make("c.log", false, false);
        File oldTxt = make("d.txt", false, true);
        List<String> reported = new ArrayList<>();
        ExpiredFileCleaner cleaner = new ExpiredFileCleaner();
        // The listener collects each removed path, so the list shows exactly what was deleted.
        cleaner.listener = reported::add;

        assertNull(cleaner.checkExpiredFiles(tmp.getRoot(), new String[]{"log", "tmp"}, 60));
        assertFalse(oldCore.exists() || oldLog.exists() || oldTmp.exists());
        assertTrue(newCore.exists() && oldData.exists() && newLog.exists() && oldTxt.exists());
        // Removal order is not fixed, so the list is sorted before comparing, which gives a.log,
        // b.tmp, then core_1.
        reported.sort(null);
        assertEquals(Arrays.asList(oldLog.getPath(), oldTmp.getPath(), oldCore.getPath()), reported);

        // An empty extension array counts as a missing option, and so does a keep time of zero.
        assertEquals("missing options: KEY_CHECK_FILE_EXTENSION_NAME_ARRAY",
                cleaner.checkExpiredFiles(tmp.getRoot(), new String[0], 60).getMessage());
        assertEquals("missing options: KEY_CHECK_FILE_KEEP_TIME",
                cleaner.checkExpiredFiles(tmp.getRoot(), new String[]{"log"}, 0).getMessage());
    }
}
