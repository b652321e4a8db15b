package com.nd.smartcan.frame.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.ContentServiceStandIn;
import standin.StandInServer;

/** Version check and package download against the stand-in update service. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateHandlerTest {

    private final AppUpdateHandler handler = AppUpdateHandler.getInstance();

    @Before
    public void setUp() throws Exception {
        ContentServiceStandIn.register();
        StandInServer.start();
        handler.setType(AppUpdateHandler.STAGE_TYPE.STAGE_RELEASE, "release");
        GlobalHttpConfig.bindArgument(AppUpdateHandler.UPDATE_BASEURL_KEY, StandInServer.url() + "update/");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void check_reportsLatestOrOffersNewerVersion() {
        ContentServiceStandIn.setLatestVersion(5, "1.5", "fixes", false, null);
        assertEquals(AppUpdateHandler.UPDATE_STATE.LATEST, handler.checkVersionStatus("com.nd.rmpersonal", 5));

        assertEquals(AppUpdateHandler.UPDATE_STATE.NEED_UNFORCE_UPDATE, handler.checkVersionStatus("com.nd.rmpersonal", 4));
        assertEquals("1.5", handler.getVersionInfo().version_name);
        assertEquals("fixes", handler.getVersionInfo().version_describe);

        ContentServiceStandIn.setLatestVersion(6, "2.0", "new", true, null);
        assertEquals(AppUpdateHandler.UPDATE_STATE.NEED_FORCE_UPDATE, handler.checkVersionStatus("com.nd.rmpersonal", 4));

        StandInServer.stop();
        assertEquals(AppUpdateHandler.UPDATE_STATE.NET_ERROR, handler.checkVersionStatus("com.nd.rmpersonal", 4));
    }

    @Test
    public void update_downloadsThePackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "published.apk");
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4, 1, 2, 3});
        ContentServiceStandIn.setLatestVersion(9, "3.0", "", false, apk);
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
        done.await(10, TimeUnit.SECONDS);
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(result[0].toPath()));
    }
}
