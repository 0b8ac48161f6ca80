/*
 * Robolectric test of the photo picker: it writes three small image files with set modification
 * times, two in the camera folder and one in a Screenshots folder under public Pictures, then
 * launches the picker the way a caller does. It checks that the picker opens on all photos, that
 * the title toggles an album catalogue with per-album counts, and that choosing an album swaps the
 * grid and moves the check mark. The main looper is drained after each step because the loading
 * and view updates are posted rather than done inline.
 */
package com.cocos.vs.mine.module.SelectPhotos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cocos.vs.core.utils.CameraFileUtils;
import com.cocos.vs.mine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotosActivityTest {

    @Test
    public void showsAlbumsAndSwapsTheGridOnChoice() throws Exception {
        // Both folders live on Robolectric's emulated storage, so the files exist only for this
        // test.
        File camera = new File(CameraFileUtils.getInst().getSystemPhotoPath());
        File shots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        write(camera, "a.jpg", 1000);
        write(camera, "b.jpg", 3000);
        write(shots, "c.png", 2000);

        // start needs a real Activity to launch from; the started intent is captured from the
        // host's shadow rather than delivered.
        Activity host = Robolectric.setupActivity(Activity.class);
        SelectPhotosActivity.start(host, 2);
        SelectPhotosActivity activity = Robolectric.buildActivity(SelectPhotosActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Drains posted work, such as the album scan, before anything is read from the views.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = (TextView) activity.findViewById(R.id.title);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_album_photos);
        assertEquals(activity.getString(R.string.vs_all_photos), title.getText().toString());
        // All three files count, whichever folder they are in.
        assertEquals(3, grid.getAdapter().getItemCount());

        activity.findViewById(R.id.title_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_album_catalog).getVisibility());
        ListView list = (ListView) activity.findViewById(R.id.lv_album_catalog);
        // Three rows: one for all photos plus one per folder that holds a file.
        assertEquals(3, list.getChildCount());
        // Each count label is the number followed by the 张 suffix, and only the selected row shows
        // its check mark.
        assertRow(list, 0, activity.getString(R.string.vs_all_photos), "3张", View.VISIBLE);
        assertRow(list, 1, activity.getString(R.string.vs_album), "2张", View.GONE);
        assertRow(list, 2, "Screenshots", "1张", View.GONE);

        // Choosing row 2 picks the Screenshots album, which holds the single png.
        list.performItemClick(list.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Screenshots", title.getText().toString());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_album_catalog).getVisibility());
        // Reopens the catalogue so the moved check mark can be seen.
        activity.findViewById(R.id.title_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_album_select).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.iv_album_select).getVisibility());
    }

    private static void assertRow(ListView list, int row, String name, String count, int check) {
        View view = list.getChildAt(row);
        assertEquals(name, ((TextView) view.findViewById(R.id.album_name)).getText().toString());
        assertEquals(count, ((TextView) view.findViewById(R.id.album_num)).getText().toString());
        assertEquals(check, view.findViewById(R.id.iv_album_select).getVisibility());
    }

    /**
     * Writes three bytes and then sets the modification time, for example 3000 ms for b.jpg, so
     * each file has a distinct time; mkdirs creates the folder on first use.
     */
    private static void write(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        file.setLastModified(time);
    }
}
