/*
 * Checks that PermissionHandler stores per-game permission decisions for a user, so that a new
 * handler for the same user sees them. It also checks that a second update merges with the first
 * and that a later denial overrides an earlier grant. getSinglePermission answers 1 for granted, 2
 * for denied and 0 for undecided, and throws IllegalStateException for a name outside its known
 * set.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PermissionHandlerTest {

    @Test
    public void decisionsMergeAndAreKeptPerUserAndGame() {
        PermissionHandler handler = new PermissionHandler("u1");
        handler.updatePermission("app1", new String[]{"userInfo", "camera"}, null);
        // camera was granted above and is denied here; the later decision wins, so it reads back
        // as 2 and false.
        handler.updatePermission("app1", new String[]{"record"}, new String[]{"location", "camera"});

        PermissionHandler again = new PermissionHandler("u1");
        assertEquals(1, again.getSinglePermission("app1", "userInfo"));
        assertEquals(2, again.getSinglePermission("app1", "camera"));
        assertEquals(0, again.getSinglePermission("app1", "writePhotosAlbum"));
        Map<String, Boolean> expected = new HashMap<>();
        expected.put("userInfo", true);
        expected.put("record", true);
        expected.put("location", false);
        expected.put("camera", false);
        assertEquals(expected, again.getAllPermission("app1"));
        assertTrue(again.getAllPermission("app2").isEmpty());
        // Another user id sees none of u1's decisions, even for the same game.
        assertTrue(new PermissionHandler("u2").getAllPermission("app1").isEmpty());
        try {
            again.getSinglePermission("app1", "contacts");
            fail();
        } catch (IllegalStateException expectedError) {
        }
    }
}
