/*
 * Loads a PNG from the local test server into an ImageView through ImageLoader.loadFilletImg. It
 * then checks that the bitmap shown has the served size of 24 by 16, so rounding the corners keeps
 * the dimensions. Loading is asynchronous, so the test polls until the view has a drawable and
 * then unwraps a cross-fade if one is used.
 */
package com.cocos.vs.core.utils.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void loadsServedImageWithRoundedCorners() {
        String base = StubServer.ensureStarted();
        Context context = RuntimeEnvironment.getApplication();
        final ImageView imageView = new ImageView(context);
        // Glide waits for a target size; the served image is 24 x 16.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(24, 16));

        ImageLoader.loadFilletImg(context, imageView, base + "/images/core_icon.png");

        assertTrue(Idle.until(() -> imageView.getDrawable() != null));
        Drawable drawable = imageView.getDrawable();
        // The cross-fade puts the loaded image on top of an empty layer.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        assertEquals(24, bitmap.getWidth());
        assertEquals(16, bitmap.getHeight());
    }
}
