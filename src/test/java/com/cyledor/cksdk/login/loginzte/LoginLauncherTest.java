/*
 * Checks that the ZTE login path reports a failure: launch starts ZTELoginActivity, which is built
 * with no login data, and the callback receives -1002. The assertion follows setup directly, so
 * the failure is reported while the activity starts, without the looper being idled.
 */
package com.cyledor.cksdk.login.loginzte;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cyledor.cksdk.base.callback.LoginCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginLauncherTest {
    private String result;

    @Test
    public void zteLoginReportsFailure() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback writes to result, which stays null if nothing is reported.
        LoginLauncher.launch(host, new LoginCallback() {
            @Override
            public void onSuccess(String json) {
                result = json;
            }

            @Override
            public void onFailed(int code, String msg) {
                result = code + " " + msg;
            }
        });
        // The intent carries only what launch put in it, which is not enough login data for the
        // activity.
        Robolectric.buildActivity(ZTELoginActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        assertEquals("-1002 登录数据异常", result);
    }
}
