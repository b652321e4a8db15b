/*
 * Robolectric test that the picture viewer shows an image fetched from a content service and saves
 * it. publish writes PNG bytes to a cache file and uploads it as a Dentry under a session from
 * ContentServiceStandIn. It waits for the upload callback and builds a download URL from the
 * returned dentry id. The test points ContentBaseUrl at the local server, initialises ImageLoader
 * and opens the activity with that URL. It then waits for the save button and checks the saved
 * bytes and the media-scan broadcast.
 */
package com.nd.android.sdp.im.common.lib.pictureviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.nd.android.sdp.im.common.lib.R;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.UUID;

import standin.ContentServiceStandIn;
import standin.StandInServer;

/** Viewing pictures from the content service and saving one to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewPagerActivityTest {

    @After
    public void tearDown() {
        // Stops the local server after each test so the next one can start its own.
        StandInServer.stop();
    }

    /** Uploads the bytes to the stand-in content service; returns the download URL. */
    private static String publish(byte[] data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File f = new File(app.getCacheDir(), "photo.png");
        Files.write(f.toPath(), data);
        // One-slot holder the anonymous listener can write to: the finished Dentry on success, the
        // exception on failure.
        final Object[] result = new Object[1];
        new Dentry.DentryBuilder().setName("photo.png").setScope(1).setPath("/photos").build().upload(
                f.getAbsolutePath(), null, app, UUID.fromString(ContentServiceStandIn.newSession("/photos", 60)),
                new IDataProcessListener() {
                    public void onNotifyBeginExecute(String r, String l, boolean d) {
                    }

                    public void onNotifyProgress(String r, String l, boolean d, long c, long t) {
                    }

                    public void onNotifyPostExecute(String r, String l, boolean d, Object o) {
                        result[0] = o;
                    }

                    public void onNotifyPostFail(String r, String l, boolean d, Exception e) {
                        result[0] = e;
                    }
                });
        // Polls up to 300 times at 20 ms (about 6 s), idling the main looper each round so a
        // callback posted there can run.
        for (int i = 0; i < 300 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The cast is unconditional: if the slot holds an exception it throws ClassCastException
        // and the test fails, and a timeout leaves null, which fails on getDentryId.
        return StandInServer.url() + "cs/v0.1/download?dentryId=" + ((Dentry) result[0]).getDentryId();
    }

    @Test
    public void showsPicture_andSavesIt() throws Exception {
        ContentServiceStandIn.register();
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setContext(app);
        // The download URL built by publish uses this same cs/v0.1/ prefix on the local server.
        GlobalHttpConfig.bindArgument("ContentBaseUrl", StandInServer.url() + "cs/v0.1/");
        // Default configuration; the expected saved-file name below comes from this loader's
        // disk-cache entry for the URL.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(publish(png.toByteArray()));

        Intent intent = new Intent(app, PhotoViewPagerActivity.class);
        intent.putStringArrayListExtra(PhotoViewPagerActivity.PARAM_URLS, urls);
        PhotoViewPagerActivity activity = Robolectric.buildActivity(PhotoViewPagerActivity.class, intent).setup().get();
        View save = null;
        // Up to 300 rounds of idle plus a 20 ms sleep (about 6 s), looking in the first page for a
        // visible save button.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            save = activity.pager.getChildCount() == 0 ? null : activity.pager.getChildAt(0).findViewById(R.id.btnSave);
            if (save != null && save.getVisibility() == View.VISIBLE) {
                break;
            }
            Thread.sleep(20);
        }
        // the save button shows once the picture is loaded
        assertNotNull(save);
        assertEquals(View.VISIBLE, save.getVisibility());

        save.performClick();
        // Expected file: the disk-cache file name for the URL plus .jpg in the public Pictures
        // directory. The byte comparison shows the PNG is copied unchanged despite the extension.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                ImageLoader.getInstance().getDiskCache().get(urls.get(0)).getName() + ".jpg");
        assertTrue(saved.isFile());
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(saved.toPath()));
        // The most recent broadcast must be the media-scanner request for the saved file.
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }
}
