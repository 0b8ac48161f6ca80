/*
 * Checks UserInfoHandler.success, which logs a status code and then text to JNI.onGetUserInfo.
 * With no user id set it logs 1 and an error message; otherwise it logs 0 and a JSON of the fields
 * given through setUserInfo. Fields absent from the bundle, such as city, are left out of the JSON
 * rather than sent empty.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.cocos.vs.runtime.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UserInfoHandlerTest {

    @Test
    public void successSendsTheSetFieldsAndFailsWithoutUserId() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        UserInfoHandler handler = new UserInfoHandler();
        handler.success();
        assertEquals("1 app response throw error", ShadowLog.getLogsForTag("JNI.onGetUserInfo").get(0).msg);

        Bundle bundle = new Bundle();
        bundle.putString("rt_game_userinfo_user_id", "42");
        bundle.putString("rt_game_userinfo_nick_name", "Ann");
        bundle.putInt("rt_game_userinfo_gender", 2);
        handler.setUserInfo(bundle);
        handler.success();
        String msg = ShadowLog.getLogsForTag("JNI.onGetUserInfo").get(1).msg;
        // The reply is split after two characters, the status digit and its space, and the rest is
        // parsed as JSON.
        assertEquals("0 ", msg.substring(0, 2));
        JSONObject json = new JSONObject(msg.substring(2));
        assertEquals("42", json.getString("userID"));
        assertEquals("Ann", json.getString("nickName"));
        assertEquals(2, json.getInt("gender"));
        assertFalse(json.has("city"));
    }
}
