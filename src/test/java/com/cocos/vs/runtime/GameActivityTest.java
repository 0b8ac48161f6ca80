/*
 * Checks how the game page starts from a game-list entry: GameActivity.start builds the intent
 * from a GameInfo parsed from JSON, and the built activity is examined. It verifies orientation,
 * full screen, the certificate file copied into app storage, the package options handed to
 * GameHandle, the resource lookup's package name, and the page connection's slot, which is 1 for
 * GameActivity and 3 for GameActivityTwo.
 */
package com.cocos.vs.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.cocos.game.GameHandle;
import com.cocos.game.ResourceLookup;
import com.cocos.vs.core.bean.GameListBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private Intent hallIntent() {
        // orientation 1 in the JSON is expected to give a portrait request below.
        GameListBean.GameInfo game = new Gson().fromJson("{\"gameId\":7,\"gameName\":\"Tetris\",\"gameVersion\":\"1.2\","
                + "\"packageUrl\":\"http://cdn.example/7.cpk\",\"orientation\":1}", GameListBean.GameInfo.class);
        Activity hall = Robolectric.buildActivity(Activity.class).setup().get();
        GameActivity.start(hall, game);
        // Returns the intent start sent, so each test can build a different activity class from
        // the same extras.
        return shadowOf(hall).getNextStartedActivity();
    }

    @Test
    public void startsFromHallIntent() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, hallIntent()).setup().get();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The certificate must already be copied under filesDir/core/cert when setup returns.
        File cert = new File(activity.getFilesDir(), "core/cert/cacert.pem");
        assertTrue(new String(Files.readAllBytes(cert.toPath()), "UTF-8").startsWith("-----BEGIN CERTIFICATE-----"));
        GameHandle handle = GameHandle.getInstance();
        // The numeric gameId 7 reaches the options as the string "7".
        assertEquals("7", handle.appOptions.getString("rt_game_package_app_id"));
        assertEquals("http://cdn.example/7.cpk", handle.appOptions.getString("rt_game_package_url"));
        assertEquals(activity.getPackageName(), ResourceLookup.instance.packageName);
        // The page connection holds the activity itself as its page.
        assertSame(activity, activity.mGamePageConnect.page);
        assertEquals(1, activity.mGamePageConnect.slot);
    }

    @Test
    public void secondPageConnectsSlotThree() {
        // Keeps the hall's extras but targets GameActivityTwo.
        Intent intent = hallIntent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), GameActivityTwo.class);
        GameActivityTwo activity = Robolectric.buildActivity(GameActivityTwo.class, intent).setup().get();

        assertSame(activity, activity.mGamePageConnect.page);
        assertEquals(3, activity.mGamePageConnect.slot);
    }
}
