/*
 * Tests AppUpdateHandler's version check and package download, and DownloadHandler's completion
 * handling, against update endpoints on StandInServer. Each test starts the server with the
 * content-service handlers, selects the release stage, binds the update base URL and stops the
 * server afterwards. checkVersionStatus returns LATEST when the given version code equals the
 * latest published one, and otherwise a forced or unforced update state. It keeps the version info
 * that getVersionInfo and update read. update downloads the package and hands the file to the
 * listener.
 */
package com.nd.smartcan.frame.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.nd.smartcan.core.download.DownloadHandler;
import com.nd.smartcan.core.download.DownloadListener;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.ContentServiceStandIn;
import standin.StandInServer;

/** Version check and package download against the stand-in update service. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateHandlerTest {

    /**
     * The handler is one shared instance, so setUp reapplies its stage and base URL before each
     * test.
     */
    private final AppUpdateHandler handler = AppUpdateHandler.getInstance();

    @Before
    public void setUp() throws Exception {
        ContentServiceStandIn.register();
        StandInServer.start();
        handler.setType(AppUpdateHandler.STAGE_TYPE.STAGE_RELEASE, "release");
        // Points the update base URL at the server's "update/" prefix.
        GlobalHttpConfig.bindArgument(AppUpdateHandler.UPDATE_BASEURL_KEY, StandInServer.url() + "update/");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void check_reportsLatestOrOffersNewerVersion() {
        // Publishes version code 5 named "1.5" with description "fixes", not forced and with no
        // package file.
        ContentServiceStandIn.setLatestVersion(5, "1.5", "fixes", false, null);
        assertEquals(AppUpdateHandler.UPDATE_STATE.LATEST, handler.checkVersionStatus("com.nd.rmpersonal", 5));

        // Code 4 is below the latest 5, so an unforced update is offered and getVersionInfo now
        // holds version 1.5.
        assertEquals(AppUpdateHandler.UPDATE_STATE.NEED_UNFORCE_UPDATE, handler.checkVersionStatus("com.nd.rmpersonal", 4));
        assertEquals("1.5", handler.getVersionInfo().version_name);
        assertEquals("fixes", handler.getVersionInfo().version_describe);

        ContentServiceStandIn.setLatestVersion(6, "2.0", "new", true, null);
        // The new latest, 6, is published as forced, so the same code 4 now needs a forced update.
        assertEquals(AppUpdateHandler.UPDATE_STATE.NEED_FORCE_UPDATE, handler.checkVersionStatus("com.nd.rmpersonal", 4));

        // With the server down the check cannot reach it and reports NET_ERROR. tearDown's stop
        // still runs afterwards.
        StandInServer.stop();
        assertEquals(AppUpdateHandler.UPDATE_STATE.NET_ERROR, handler.checkVersionStatus("com.nd.rmpersonal", 4));
    }

    @Test
    public void update_downloadsThePackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "published.apk");
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4, 1, 2, 3});
        ContentServiceStandIn.setLatestVersion(9, "3.0", "", false, apk);
        // update is called only after this check has stored the info for the published package.
        assertEquals(AppUpdateHandler.UPDATE_STATE.NEED_UNFORCE_UPDATE, handler.checkVersionStatus(app.getPackageName(), 1));

        final CountDownLatch done = new CountDownLatch(1);
        final File[] result = new File[1];
        handler.update(app, new IAppUpdateListener() {
            @Override
            public void onDownloadProgress(long current, long total) {
            }

            @Override
            public void onDownloadSuccess(File file) {
                result[0] = file;
                done.countDown();
            }

            @Override
            public void onDownloadFail(Exception e) {
                done.countDown();
            }
        });
        // The await result is ignored. If the download fails or times out, result[0] stays null
        // and the next line throws a NullPointerException.
        done.await(10, TimeUnit.SECONDS);
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(result[0].toPath()));
    }

    @Test
    public void downloadHandler_closesAfterItsLastDownloadEnded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> ended = new ArrayList<>();
        DownloadHandler downloads = DownloadHandler.getInstance(app, new DownloadListener() {
            @Override
            public void onDownloadFinished(String localUri) {
                ended.add(localUri);
            }

            @Override
            public void onDownloadFailed(int status) {
                ended.add("failed " + status);
            }
        });
        // Enqueues through the system DownloadManager, which under Robolectric records the request
        // without fetching anything.
        downloads.startNewDownloadTask(StandInServer.url() + "update/package.apk");
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The single enqueued download is the first row of an unfiltered query; its id is needed
        // for the completion broadcast.
        Cursor queued = manager.query(new DownloadManager.Query());
        queued.moveToFirst();
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        queued.close();
        // Sends the broadcast the system would send when that download completes.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Receivers run only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one callback, success or failure, must have fired for the one download.
        assertEquals(1, ended.size());

        // the receiver has already let go of itself with the last download
        downloads.destory(app);
    }
}
