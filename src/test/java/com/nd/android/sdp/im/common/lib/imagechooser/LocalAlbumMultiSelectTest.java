/*
 * Robolectric tests of the multi-select album chooser over a fake media store. openWithImages
 * writes small PNG files into a DCIM/Camera folder and lists them in IMAGES. It registers
 * MediaStoreProvider so media queries return those files as rows, starts the activity with a pick
 * limit of 3, and pumps the main looper. One test picks an image from the recent grid and checks
 * the result intent. The other taps the recent-photos header in the album list and checks that the
 * album list stays on screen.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.sdp.im.common.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Picking images from the local album and handing them back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumMultiSelectTest {

    /**
     * Shared static state read by the provider and by the assertions; openWithImages clears and
     * refills it before each activity start, so both see the same files.
     */
    static final List<File> IMAGES = new ArrayList<File>();

    /** The device's media store, holding the test's image files. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores projection, selection and sort: every query returns all of IMAGES in list order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_TAKEN});
            for (int i = 0; i < IMAGES.size(); i++) {
                // Row i gets id i+1 and date taken 1000*(i+1), so later files are newer: with
                // a.png and b.png the dates are 1000 and 2000, making b.png the newest.
                c.addRow(new Object[]{i + 1L, IMAGES.get(i).getAbsolutePath(), 1000L * (i + 1)});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes an 8x8 PNG so the file decodes as a real image and not just a named path.
     */
    private static File image(File dir, String name) throws Exception {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    /**
     * Thirty rounds of idling plus a 30 ms sleep (about 0.9 s) give background loading time to
     * post its results back to the main looper.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /** Opens the chooser (up to 3 picks) over the named images in DCIM/Camera. */
    private static LocalAlbumMultiSelect openWithImages(String... names) throws Exception {
        File album = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/Camera");
        album.mkdirs();
        IMAGES.clear();
        for (String name : names) {
            IMAGES.add(image(album, name));
        }
        // The well-known MediaStore authority is "media", so registering under it routes the
        // chooser's image queries to the fake provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalAlbumMultiSelect.class);
        intent.putExtra(LocalAlbumMultiSelect.KEY_MAX_SELECT_COUNT, 3);
        LocalAlbumMultiSelect activity = Robolectric.buildActivity(LocalAlbumMultiSelect.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void pickImage_returnsItToCaller() throws Exception {
        LocalAlbumMultiSelect activity = openWithImages("a.png", "b.png");

        GridView recent = (GridView) activity.findViewById(R.id.grid_recent);
        // cell 0 is the camera, then the images, newest first
        assertEquals(3, recent.getAdapter().getCount());
        // Position 1 is the first image after the camera cell; with newest first that is b.png,
        // which is IMAGES index 1 as checked below.
        recent.performItemClick(recent.getAdapter().getView(1, null, recent), 1, 1);
        activity.findViewById(R.id.btn_finish).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<String> picked = shadow.getResultIntent().getStringArrayListExtra(LocalAlbumMultiSelect.RESULT_SELECTED_IMG);
        assertEquals(1, picked.size());
        assertEquals(IMAGES.get(1).getAbsolutePath(), picked.get(0));
    }

    @Test
    public void clickRecentHeaderInAlbumList_staysOnAlbumList() throws Exception {
        LocalAlbumMultiSelect activity = openWithImages("a.png");

        ListView albums = (ListView) activity.findViewById(R.id.lv_local_album);
        // position 0 is the recent-photos header, the albums follow it
        assertEquals(2, albums.getAdapter().getCount());
        // Position 0 is the recent-photos header; tapping it must leave the album list visible
        // instead of switching to the photo grid.
        albums.performItemClick(albums.getAdapter().getView(0, null, albums), 0, 0);
        settle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_local_album).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_select_more).getVisibility());
        assertEquals(activity.getString(R.string.imcommon_imagechooser_aty_title),
                ((TextView) activity.findViewById(R.id.header_text_title)).getText().toString());
    }
}
