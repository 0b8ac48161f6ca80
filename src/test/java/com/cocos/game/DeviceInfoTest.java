/*
 * Checks that DeviceInfo.getSystemInfo returns JSON in which every pixel size is divided by the
 * scale argument, here 2, and which also carries the core version and the platform name.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;

import com.cocos.vs.runtime.BuildConfig;
import com.cocos.vs.runtime.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void systemInfoGivesScreenAndWindowSizesOverTheScale() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        JSONObject json = new JSONObject(DeviceInfo.getSystemInfo(activity, 2));

        DisplayMetrics real = new DisplayMetrics();
        // getRealMetrics gives the full display size including system bars, and screenWidth and
        // screenHeight are expected to come from it.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        // This is integer division, so an odd width such as 1081 is expected as 540.
        assertEquals(real.widthPixels / 2, json.getInt("screenWidth"));
        assertEquals(real.heightPixels / 2, json.getInt("screenHeight"));
        assertEquals(activity.B.b / 2, json.getInt("windowWidth"));
        assertEquals(activity.B.c / 2, json.getInt("windowHeight"));
        assertEquals(BuildConfig.VERSION_NAME, json.getString("coreVersion"));
        assertEquals("ANDROID", json.getString("platform"));
    }
}
