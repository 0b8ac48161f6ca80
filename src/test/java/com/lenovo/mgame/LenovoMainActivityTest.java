/*
 * Drives the launcher activity against the stub server and checks where it goes. When the app is
 * current it goes straight to the game hall, and a deep link sends it to the game the link names.
 * Otherwise it shows an update dialog whose buttons either skip to the hall or start
 * UpdateAppActivity. Each test first sets the server's state with a GET to /upgrade/test and only
 * then builds the activity, because the check starts during setup. The helpers wait for the newest
 * showing dialog and read its texts by view id.
 */
package com.lenovo.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.cocos.vs.game.module.game.GameHallActivity;
import com.cocos.vs.runtime.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import stubserver.StubServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class LenovoMainActivityTest {

    /**
     * Resolved per test instance; every URL in this class, including the expected download_url, is
     * built from this base.
     */
    private final String base = StubServer.ensureStarted();

    /** The server publishes its releases up to the given one; the app reports 1.2.5. */
    private LenovoMainActivity launch(String serverState) throws Exception {
        // The state request is sent and closed before the activity exists, so the update check
        // sees the new release list from its first request.
        new URL(base + "/upgrade/test?" + serverState).openStream().close();
        return Robolectric.buildActivity(LenovoMainActivity.class).setup().get();
    }

    private static Dialog dialog() {
        // Polls until a dialog is both created and showing, and fails the test if that never
        // happens.
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // Returning null for hidden views lets a test tell an absent button from one with empty
        // text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void newestVersionOpensTheHall() throws Exception {
        LenovoMainActivity activity = launch("newest=1.2.5");

        assertTrue(Idle.until(activity::isFinishing));
        assertEquals(GameHallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deepLinkStartsTheLinkedGame() throws Exception {
        // Same server state as launch, done inline because this activity must be built with the
        // link Intent.
        new URL(base + "/upgrade/test?newest=1.2.5").openStream().close();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mgame://com.lenovo.mgame/startgame?gameId=103&sourceType=push"));
        LenovoMainActivity activity = Robolectric.buildActivity(LenovoMainActivity.class, link).setup().get();

        assertTrue(Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        // The gameId query parameter 103 in the link arrives as the int extra game_id on the
        // started game.
        assertEquals(103, started.getIntExtra("game_id", 0));
    }

    @Test
    public void optionalUpdateCanBeSkippedToTheHall() throws Exception {
        LenovoMainActivity activity = launch("newest=1.3.0");
        Dialog dialog = dialog();
        assertEquals(activity.getString(R.string.vs_down_desc), text(dialog, R.id.vs_dialog_message));
        // In this dialog the negative button carries the update label, so the positive one is the
        // skip clicked below.
        assertEquals(activity.getString(R.string.vs_update), text(dialog, R.id.vs_dialog_negative));

        dialog.findViewById(R.id.vs_dialog_positive).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(GameHallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateOffersOnlyTheDownload() throws Exception {
        LenovoMainActivity activity = launch("newest=2.0.0");
        Dialog dialog = dialog();
        // For 2.0.0 both choice buttons are hidden, leaving the exit button as the only control.
        assertEquals(null, text(dialog, R.id.vs_dialog_positive));
        assertEquals(null, text(dialog, R.id.vs_dialog_negative));

        dialog.findViewById(R.id.vs_dialog_exit).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateAppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2.0.0", started.getStringExtra("version_num"));
        assertEquals(base + "/upgrade/apk?version=2.0.0", started.getStringExtra("download_url"));
        // is_force_update is 2 for this forced update, and the download URL points back at the
        // stub server's APK route for that version.
        assertEquals(2, started.getIntExtra("is_force_update", 0));
    }

    @Test
    public void errorsShowTheServerMessageOrTheNetworkText() throws Exception {
        // 1.2.0 as the newest release: the server does not know the app's 1.2.5.
        LenovoMainActivity activity = launch("newest=1.2.0");
        Dialog dialog = dialog();
        assertEquals("未知的版本号：1.2.5", text(dialog, R.id.vs_dialog_message));
        // The exit button on an error dialog closes the launcher.
        dialog.findViewById(R.id.vs_dialog_exit).performClick();
        assertTrue(activity.isFinishing());

        // drop=1 makes the request fail without a server reply, so the message falls back to the
        // app's network string instead of a server text.
        activity = launch("newest=2.0.0&drop=1");
        dialog = dialog();
        assertEquals(activity.getString(R.string.vs_net_connection), text(dialog, R.id.vs_dialog_message));
    }
}
