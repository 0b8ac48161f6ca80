/*
 * Tests the CK SDK login entry points. startNormalLogin opens the login chooser, which links to
 * the agreement page and opens phone login only when the privacy box is ticked, passing an eventId
 * under which the host callback is registered. startSpecialLogin shows the given game name. init
 * followed by login runs the single sign-on call against the stub server, and its answer reaches
 * the callback, which stores the outcome in result.
 */
package com.cyledor.cksdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyledor.cksdk.base.callback.LoginCallbackRegistry;
import com.cyledor.cksdk.base.event.EventCallback;
import com.cyledor.cksdk.login.phone.PhoneLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class LoginLauncherTest {
    /**
     * A real host activity whose started intents are read back from its shadow.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Volatile because the callback may write it off the test thread while Idle.until polls it.
     */
    private volatile String result;

    private final EventCallback callback = new EventCallback() {
        @Override
        public void onSuccess(String json) {
            result = "ok " + json;
        }

        @Override
        public void onFailed(int code, String msg) {
            result = code + " " + msg;
        }
    };

    @Test
    public void normalPageBrandsLinksAndGoesToPhoneLogin() {
        LoginLauncher.startNormalLogin(host, callback);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CkNormalLoginActivity page = Robolectric.buildActivity(CkNormalLoginActivity.class, intent).setup().get();
        // The chooser's channel label comes from the ck_npc_login_wx string.
        assertEquals(page.getString(R.string.ck_npc_login_wx), ((TextView) page.findViewById(R.id.loginChannelName)).getText().toString());
        ImageView logo = page.findViewById(R.id.ck_npc_game_logo);
        // The logo must come from the lenovo_launcher drawable.
        assertEquals(R.drawable.lenovo_launcher, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // The WeChat login image is present but INVISIBLE, so it still takes its place in the
        // layout.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.img_wx_login).getVisibility());

        page.findViewById(R.id.tv_user_agreement).performClick();
        Intent privacy = shadowOf(page).getNextStartedActivity();
        PrivacyContentActivity content = Robolectric.buildActivity(PrivacyContentActivity.class, privacy).setup().get();
        assertEquals(content.getString(R.string.ck_npc_user_agreement_title), ((TextView) content.findViewById(R.id.title)).getText().toString());

        // With the privacy box unticked, nothing starts and a toast asks for agreement.
        page.findViewById(R.id.btn_samsug_login).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(page.getString(R.string.ck_npc_privacy_agree_tip), ShadowToast.getTextOfLatestToast());

        ((CheckBox) page.findViewById(R.id.cb_privacy_protocol)).setChecked(true);
        page.findViewById(R.id.btn_samsug_login).performClick();
        Intent phone = shadowOf(page).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), phone.getComponent().getClassName());
        // The eventId extra is the key under which the registry holds the same callback object, so
        // phone login can report to the host.
        assertSame(callback, LoginCallbackRegistry.getInstance().getCallback(phone.getLongExtra("eventId", 0)));
        // A result code of 1 from phone login makes the chooser finish.
        shadowOf(page).receiveResult(phone, 1, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void specialPageShowsGameName() {
        // The two null arguments are accepted; only the game name is checked.
        LoginLauncher.startSpecialLogin(host, null, null, "Star Race", callback);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CKSpecialLoginActivity page = Robolectric.buildActivity(CKSpecialLoginActivity.class, intent).setup().get();
        assertEquals("Star Race", ((TextView) page.findViewById(R.id.game_name)).getText().toString());
    }

    @Test
    public void ssoLoginReportsUserOrRefusal() {
        StubServer.ensureStarted();
        // "ck_demo_sso" is the app id the stub accepts, so login succeeds with user 20001.
        LoginLauncher.init(RuntimeEnvironment.getApplication(), "ck_demo_sso", "ck_demo_app_key");
        LoginLauncher.login(host, callback);
        assertTrue(Idle.until(() -> result != null));
        assertTrue(result, result.startsWith("ok ") && result.contains("20001"));

        result = null;
        // An app id the stub does not know is refused with code 1004.
        LoginLauncher.init(RuntimeEnvironment.getApplication(), "wrong", "ck_demo_app_key");
        LoginLauncher.login(host, callback);
        assertTrue(Idle.until(() -> result != null));
        assertEquals("1004 应用未授权", result);
    }
}
