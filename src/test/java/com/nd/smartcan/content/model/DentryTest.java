package com.nd.smartcan.content.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import standin.ContentServiceStandIn;
import standin.StandInServer;

/** Upload to the content service and download again, through DataTransfer and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DentryTest {

    /** Records the callbacks in order. */
    static class Recorder implements IDataProcessListener {
        final List<long[]> progress = new ArrayList<long[]>();
        boolean begun;
        Object result;
        Exception failure;

        @Override
        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
            begun = true;
        }

        @Override
        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long current, long total) {
            progress.add(new long[]{current, total});
        }

        @Override
        public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
            this.result = result;
        }

        @Override
        public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
            failure = e;
        }

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (result == null && failure == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServiceStandIn.register();
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void setUp() {
        AppContextUtils.setContext(RuntimeEnvironment.getApplication());
        GlobalHttpConfig.bindArgument("ContentBaseUrl", StandInServer.url() + "cs/v0.1/");
        GlobalHttpConfig.bindArgument("ContentDownBaseUrl", StandInServer.url() + "cs/v0.1/");
    }

    private File randomFile(int size) throws Exception {
        byte[] data = new byte[size];
        new Random(7).nextBytes(data);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up.bin");
        Files.write(f.toPath(), data);
        return f;
    }

    @Test
    public void uploadThenDownload_sameBytes_withProgress() throws Exception {
        File src = randomFile(200 * 1024);
        String session = ContentServiceStandIn.newSession("/rmpersonal/1", 3600);
        Dentry dentry = new Dentry.DentryBuilder().setName("up.bin").setScope(1).setPath("/rmpersonal/1/images").build();

        Recorder up = new Recorder();
        dentry.upload(src.getAbsolutePath(), new ExtendUploadData(), RuntimeEnvironment.getApplication(),
                UUID.fromString(session), up);
        up.await();

        assertEquals(null, up.failure);
        assertTrue(up.begun);
        Dentry stored = (Dentry) up.result;
        assertNotNull(stored.getDentryId());
        assertEquals("/rmpersonal/1/images", stored.getPath());
        long[] last = up.progress.get(up.progress.size() - 1);
        assertEquals(src.length(), last[0]);
        assertEquals(src.length(), last[1]);

        File dst = new File(RuntimeEnvironment.getApplication().getCacheDir(), "down.bin");
        Recorder down = new Recorder();
        Dentry.download(dst.getAbsolutePath(), new Dentry.DentryBuilder().setDentryId(stored.getDentryId()).build(),
                0, false, null, down);
        down.await();

        assertEquals(null, down.failure);
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(dst.toPath()));
        assertEquals(src.length(), down.progress.get(down.progress.size() - 1)[0]);
    }

    @Test
    public void expiredSession_failsWithSessionExpired_newSessionUploads() throws Exception {
        File src = randomFile(1024);
        String session = ContentServiceStandIn.newSession("/rmpersonal/2", 3600);
        ContentServiceStandIn.expireSessions();
        Dentry dentry = new Dentry.DentryBuilder().setName("a.bin").setScope(1).setPath("/rmpersonal/2").build();

        Recorder first = new Recorder();
        dentry.upload(src.getAbsolutePath(), null, RuntimeEnvironment.getApplication(), UUID.fromString(session), first);
        first.await();

        // the message the app's ProgressListenerWrapper reacts to by refreshing the session
        assertTrue(first.failure instanceof DaoException);
        assertEquals("Session过期", first.failure.getMessage());
        assertEquals("CS/SESSION_EXPIRED", ((DaoException) first.failure).getExtraErrorInfo().getCode());

        Recorder second = new Recorder();
        dentry.upload(src.getAbsolutePath(), null, RuntimeEnvironment.getApplication(),
                UUID.fromString(ContentServiceStandIn.newSession("/rmpersonal/2", 3600)), second);
        second.await();
        assertNotNull(((Dentry) second.result).getDentryId());
    }
}
