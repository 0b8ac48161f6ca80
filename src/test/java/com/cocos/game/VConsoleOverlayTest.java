/*
 * Checks that VConsoleOverlay adds a WebView and a toggle button to the activity's content view
 * and loads the bundled console page. It then checks that lines pushed through VConsole.log are
 * evaluated in that page. A line logged before the page has finished loading is evaluated when
 * onPageFinished arrives, and later lines wait for flushLogs. Clicking the button sets
 * consoleVisible.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.cocos.vs.runtime.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class VConsoleOverlayTest {

    @Test
    public void panelAndButtonShowPushedLines() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // This line is logged before the overlay exists, yet it is the one evaluated once the page
        // finishes loading.
        VConsole.log("console.log('before load')");
        VConsoleOverlay console = new VConsoleOverlay(activity);

        ViewGroup content = (ViewGroup) console.webView.getParent();
        assertSame(content, console.toggleButton.getParent());
        // The WebView and the button share one container, and that container's parent is the
        // activity's content frame.
        assertSame(activity.findViewById(android.R.id.content), content.getParent());
        assertEquals("vConsole", console.toggleButton.getText().toString());
        ShadowWebView web = shadowOf(console.webView);
        assertEquals("file:///android_asset/vConsole.html", web.getLastLoadedUrl());

        web.getWebViewClient().onPageFinished(console.webView, web.getLastLoadedUrl());
        assertEquals("console.log('before load')", web.getLastEvaluatedJavascript());
        VConsole.log("console.log('after load')");
        console.flushLogs();
        assertEquals("console.log('after load')", web.getLastEvaluatedJavascript());

        console.toggleButton.performClick();
        assertTrue(console.consoleVisible);
    }
}
