/*
 * Tests phone-number login against the stub server. The @Before method goes through the host's
 * path: init, startNormalLogin, tick the privacy box on the chooser, press login, then build
 * PhoneLoginActivity from the intent the chooser started. sendCode asks for a code, checks the
 * countdown and toast, then reads the issued code from a stub test endpoint so a test can enter
 * it. The tests cover bad input, the right code, an activity opened without extras, and a wrong
 * code.
 */
package com.cyledor.cksdk.login.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyledor.cksdk.base.data.AccountStorage;
import com.cyledor.cksdk.base.event.EventCallback;
import com.cyledor.cksdk.login.CkNormalLoginActivity;
import com.cyledor.cksdk.login.LoginLauncher;
import com.cyledor.cksdk.login.R;
import com.cyledor.cksdk.login.view.TSOneKeyClearAddSpinnerEditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import stubserver.StubServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {
    /**
     * Base URL of the stub, used to read issued codes.
     */
    private String server;
    /**
     * Volatile because the success callback may run off the test thread while Idle.until polls.
     */
    private volatile String result;
    private PhoneLoginActivity page;

    /**
     * Runs before each test; every test starts from a fresh phone login page reached this way.
     */
    @Before
    public void openAsHostDoes() {
        server = StubServer.ensureStarted();
        // The login call needs this app id, which the stub accepts.
        LoginLauncher.init(RuntimeEnvironment.getApplication(), "ck_demo_sso", "ck_demo_app_key");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginLauncher.startNormalLogin(host, new EventCallback() {
            @Override
            public void onSuccess(String json) {
                result = json;
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        CkNormalLoginActivity chooser = Robolectric.buildActivity(CkNormalLoginActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((CheckBox) chooser.findViewById(R.id.cb_privacy_protocol)).setChecked(true);
        chooser.findViewById(R.id.btn_samsug_login).performClick();
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        page = Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup().get();
    }

    /**
     * Fills both fields; the login button's enabled state follows what is typed.
     */
    private void enter(String phone, String code) {
        ((TSOneKeyClearAddSpinnerEditText) page.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) page.findViewById(R.id.et_code)).setText(code);
    }

    /**
     * Sends with an empty code field, then returns the code the stub issued for the number.
     */
    private String sendCode(String phone) throws Exception {
        enter(phone, "");
        TextView codeButton = page.findViewById(R.id.btn_code);
        codeButton.performClick();
        // The button turns disabled only after the request succeeds, so this waits for that.
        assertTrue(Idle.until(() -> !codeButton.isEnabled()));
        // The countdown starts at 60 and is shown through the format string.
        assertEquals(page.getString(R.string.ck_npc_count_down_format, 60), codeButton.getText().toString());
        assertEquals(page.getString(R.string.ck_npc_send_verify_code_success), ShadowToast.getTextOfLatestToast());
        // A test-only stub endpoint answers JSON with the code at data.code.
        try (InputStream in = new URL(server + "/cksdk/test/code?phone=" + phone).openStream()) {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return new JSONObject(body).getJSONObject("data").getString("code");
        }
    }

    @Test
    public void badPhoneAndShortCodeAreRefused() {
        // A number containing a comma fails the phone check with its own toast.
        enter("1,123456789", "1234");
        page.findViewById(R.id.btn_login_and_progress_lin).performClick();
        assertEquals(page.getString(R.string.ck_npc_check_phone_error), ShadowToast.getTextOfLatestToast());

        // A three-digit code keeps the button disabled, yet a click still shows the code-length
        // error.
        enter("13800000000", "123");
        assertFalse(page.findViewById(R.id.btn_login_and_progress_lin).isEnabled());
        page.findViewById(R.id.btn_login_and_progress_lin).performClick();
        assertEquals(page.getString(R.string.ck_npc_check_verify_code_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightCodeLogsInSavesPhoneAndCloses() throws Exception {
        String code = sendCode("13912345678");
        enter("13912345678", code);
        page.findViewById(R.id.btn_login_and_progress_lin).performClick();
        assertTrue(Idle.until(() -> page.isFinishing()));
        // Result code 1 is the value the chooser waits for before it finishes.
        assertEquals(1, shadowOf(page).getResultCode());
        JSONObject json = new JSONObject(result);
        assertTrue(json.getLong("userId") > 0);
        assertFalse(json.getString("token").isEmpty());
        // The number just used is first in the stored phone history.
        assertEquals("13912345678", AccountStorage.getPhoneHistory(page).get(0));
    }

    @Test
    public void loginOpenedWithoutExtrasStillCloses() throws Exception {
        // Replaces the page with one built without an intent, so there is no eventId and no
        // registered callback.
        page = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        enter("13612345678", sendCode("13612345678"));
        page.findViewById(R.id.btn_login_and_progress_lin).performClick();
        assertTrue(Idle.until(() -> page.isFinishing()));
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() throws Exception {
        String code = sendCode("13700000001");
        // Picks whichever of "0000" and "1111" is not the issued code, so the code is always
        // wrong.
        enter("13700000001", code.equals("0000") ? "1111" : "0000");
        page.findViewById(R.id.btn_login_and_progress_lin).performClick();
        // The stub's error message is shown as the toast, and the page stays open.
        assertTrue(Idle.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(page.isFinishing());
    }
}
