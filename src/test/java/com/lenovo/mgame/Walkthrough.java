/*
 * Sets the server to offer an optional update, builds the launcher, and taps the dialog's skip
 * button if one appears. It then builds the game hall from the Intent the launcher started and
 * prints each screen. Unlike the tests, it ignores the result of Idle.until, so a wait that times
 * out falls through to the null checks below.
 */
package com.lenovo.mgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cocos.vs.game.module.game.GameHallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import stubserver.StubServer;
import testsupport.Idle;

/**
 * The start command (./run.sh start): starts the stand-in server, launches the app's launcher as
 * a user would, and prints each screen's visible text: launch screen, update check, game hall.
 * Not part of the test suite (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class Walkthrough {

    @Test
    public void walk() throws Exception {
        String base = StubServer.ensureStarted();
        // Prints the base URL and the name of the system property StubServer.SETTING, so the
        // output shows which server was used.
        System.out.println("stand-in server: " + base + " (setting " + StubServer.SETTING + ")");
        // The server offers an optional update (1.3.0) to this app's 1.2.5.
        new URL(base + "/upgrade/test?newest=1.3.0").openStream().close();

        final Activity launcher = Robolectric.buildActivity(LenovoMainActivity.class).setup().get();
        print("Launch screen", launcher.getWindow().getDecorView());
        // Either outcome ends the wait: a started activity when no update is due, or a showing
        // update dialog.
        Idle.until(() -> shadowOf(launcher).peekNextStartedActivity() != null
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print("Update check", dialog.getWindow().getDecorView());
            // The positive button skips the update, as in LenovoMainActivityTest.
            View skip = dialog.findViewById(R.id.vs_dialog_positive);
            System.out.println("  > tap \"" + ((TextView) skip).getText() + "\"");
            skip.performClick();
        }
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next == null) {
            System.out.println("(the launcher stays: no next screen)");
            return;
        }
        // The hall is built from the launcher's own Intent, so any extras the launcher set are
        // passed on.
        final GameHallActivity hall = Robolectric.buildActivity(GameHallActivity.class, next).setup().get();
        // Waits until the module list is shown with at least one child, or the error text is
        // shown, so the printout comes after loading ends either way.
        Idle.until(() -> hall.findViewById(com.cocos.vs.game.R.id.ll_modules).isShown()
                && ((ViewGroup) hall.findViewById(com.cocos.vs.game.R.id.ll_modules)).getChildCount() > 0
                || hall.findViewById(com.cocos.vs.game.R.id.tv_error).isShown());
        print("Game hall", hall.getWindow().getDecorView());
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so a whole hidden branch is
        // skipped at once.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, so views without text add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
