/*
 * Drives the content-service path under Robolectric: Dentry uploads a file with a session from
 * ContentServiceStandIn, downloads it back by dentry id and by path, and compares the bytes.
 * StandInServer runs once for the whole class. Before each test, the ContentServiceHelper
 * singleton is rebuilt and a connectivity broadcast is replayed, so the base URLs are set again.
 * Transfers end on other threads and report through the main looper, so every wait loop sleeps and
 * idles the main looper until a callback arrives or ten seconds pass. The last test shows the
 * uploaded avatar in AvatarHandlerActivity.
 */
package com.nd.smartcan.content.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import com.nd.contentService.ContentService;
import com.nd.contentService.TransferListener;
import com.nd.contentService.UploadInfo;
import com.nd.rmpersonal.cs.upload.ContentServiceHelper;
import com.nd.sdp.uc.ui.AvatarHandlerActivity;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import standin.ContentServiceStandIn;
import standin.StandInServer;

/**
 * Upload to the content service and download again (by id and by path), through DataTransfer and the stand-in
 * server, on the base URLs the app's ContentServiceHelper sets; the big avatar shows a file stored on it.
 */
@RunWith(RobolectricTestRunner.class)
public class DentryTest {

    /** Records the callbacks in order. */
    static class Recorder implements IDataProcessListener {
        /**
         * Holds one {current, total} pair per progress callback. The tests read only the last
         * pair, to check that the transfer reached the full size.
         */
        final List<long[]> progress = new ArrayList<long[]>();
        /**
         * Set once the begin callback fires; the first test asserts it.
         */
        boolean begun;
        /**
         * A non-null value ends await; an upload leaves the stored Dentry here.
         */
        Object result;
        /**
         * Like result, a non-null value ends await; the success paths assert it stays null.
         */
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

        /**
         * Polls every 20 ms for at most ten seconds and returns quietly on timeout. A stuck
         * transfer therefore shows up as a null result in the asserts that follow, not as a
         * timeout error.
         */
        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (result == null && failure == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                // Callbacks posted to the main looper only run when it is idled here; without this
                // the loop would spin until the deadline.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServiceStandIn.register();
        // One server serves every test in the class; stopServer shuts it down after the last one.
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        // The application context is set before ContentServiceHelper is rebuilt below.
        AppContextUtils.setContext(RuntimeEnvironment.getApplication());
        // the base URLs as the app sets them (a fresh process: no helper left by an earlier test)
        java.lang.reflect.Field helper = ContentServiceHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        // The target is null because the field is static; once it is cleared, getInstance must
        // construct a new helper.
        helper.set(null, null);
        ContentServiceHelper.getInstance(RuntimeEnvironment.getApplication());
        // a network change puts back the base URLs last set (CsManager)
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the connectivity broadcast to its receivers before the test body runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File randomFile(int size) throws Exception {
        byte[] data = new byte[size];
        // The fixed seed 7 makes every call write the same bytes, and each call overwrites the
        // same "up.bin" in the cache directory.
        new Random(7).nextBytes(data);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up.bin");
        Files.write(f.toPath(), data);
        return f;
    }

    @Test
    public void uploadThenDownload_sameBytes_withProgress() throws Exception {
        // 200 * 1024 = 204800 bytes, so the last progress pair must read 204800 of 204800.
        File src = randomFile(200 * 1024);
        // The returned session string is parsed with UUID.fromString below, so it must be
        // UUID-shaped. Its path "/rmpersonal/1" contains the upload folder.
        String session = ContentServiceStandIn.newSession("/rmpersonal/1", 3600);
        Dentry dentry = new Dentry.DentryBuilder().setName("up.bin").setScope(1).setPath("/rmpersonal/1/images").build();

        Recorder up = new Recorder();
        dentry.upload(src.getAbsolutePath(), new ExtendUploadData(), RuntimeEnvironment.getApplication(),
                UUID.fromString(session), up);
        up.await();

        assertEquals(null, up.failure);
        assertTrue(up.begun);
        // The upload's result is cast to Dentry; any other type would throw ClassCastException
        // here.
        Dentry stored = (Dentry) up.result;
        assertNotNull(stored.getDentryId());
        assertEquals("/rmpersonal/1/images", stored.getPath());
        long[] last = up.progress.get(up.progress.size() - 1);
        assertEquals(src.length(), last[0]);
        assertEquals(src.length(), last[1]);

        File dst = new File(RuntimeEnvironment.getApplication().getCacheDir(), "down.bin");
        Recorder down = new Recorder();
        // The builder sets only the dentry id, so the download is looked up by id alone.
        Dentry.download(dst.getAbsolutePath(), new Dentry.DentryBuilder().setDentryId(stored.getDentryId()).build(),
                0, false, null, down);
        down.await();

        assertEquals(null, down.failure);
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(dst.toPath()));
        assertEquals(src.length(), down.progress.get(down.progress.size() - 1)[0]);

        // and by path
        assertTrue(dst.delete());
        // dst was deleted first, so matching bytes prove that this second download wrote the file
        // again.
        Recorder byPath = new Recorder();
        // The path is the upload folder plus the file name: "/rmpersonal/1/images" + "/up.bin".
        Dentry.download(dst.getAbsolutePath(), new Dentry.DentryBuilder().setPath("/rmpersonal/1/images/up.bin").build(),
                0, false, null, byPath);
        byPath.await();
        assertEquals(null, byPath.failure);
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(dst.toPath()));
    }

    @Test
    public void contentServiceDownload_staysInFlightUntilItEnds() throws Exception {
        File src = randomFile(1024);
        Recorder up = new Recorder();
        // Unlike the first test, this upload passes null for the extend data.
        new Dentry.DentryBuilder().setName("b.bin").setScope(1).setPath("/rmpersonal/3").build().upload(
                src.getAbsolutePath(), null, RuntimeEnvironment.getApplication(),
                UUID.fromString(ContentServiceStandIn.newSession("/rmpersonal/3", 3600)), up);
        up.await();
        // The id string serves both in the URL and as the tag passed to doDownload.
        String id = ((Dentry) up.result).getDentryId().toString();

        // This exact string is the key that isDownload is asked about, before and after the
        // transfer ends.
        String url = "download?dentryId=" + id;
        File dst = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b-down.bin");
        // A one-element array lets the anonymous listener write back: the path on success, "fail "
        // plus the message on failure.
        final String[] done = new String[1];
        ContentService.instance.doDownload(url, id, 0, dst, new TransferListener() {
            public void onRefreshSession(UploadInfo uploadInfo) {}
            public void onProgressed(String url, long transferedSize, long totalSize) {}
            public boolean isCancelled(String tag) { return false; }
            public void onSuccess(String url, String path, String md5) { done[0] = path; }
            public void onFail(String url, String msg, int errorCode) { done[0] = "fail " + msg; }
        });
        // the transfer thread has long started; its end waits on the main looper, which only runs when idled
        Thread.sleep(500);
        // After 500 ms with the main looper not idled, the end cannot have been delivered, so the
        // URL must still count as in flight.
        assertTrue(ContentService.instance.isDownload(url));
        long end = System.currentTimeMillis() + 10000;
        while (done[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(dst.getAbsolutePath(), done[0]);
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(dst.toPath()));
        // Once onSuccess has delivered the path, the URL must have left the in-flight set.
        assertFalse(ContentService.instance.isDownload(url));
    }

    @Test
    public void expiredSession_failsWithSessionExpired_newSessionUploads() throws Exception {
        File src = randomFile(1024);
        String session = ContentServiceStandIn.newSession("/rmpersonal/2", 3600);
        // Expiring right after creation means the session is already invalid when the first upload
        // uses it.
        ContentServiceStandIn.expireSessions();
        Dentry dentry = new Dentry.DentryBuilder().setName("a.bin").setScope(1).setPath("/rmpersonal/2").build();

        Recorder first = new Recorder();
        dentry.upload(src.getAbsolutePath(), null, RuntimeEnvironment.getApplication(), UUID.fromString(session), first);
        first.await();

        // the message the app's ProgressListenerWrapper reacts to by refreshing the session
        assertTrue(first.failure instanceof DaoException);
        assertEquals("Session过期", first.failure.getMessage());
        // The failure's extra error info carries the code that identifies an expired session.
        assertEquals("CS/SESSION_EXPIRED", ((DaoException) first.failure).getExtraErrorInfo().getCode());

        Recorder second = new Recorder();
        // The same Dentry object uploads with a fresh session for the same path, so the failed
        // attempt leaves it usable.
        dentry.upload(src.getAbsolutePath(), null, RuntimeEnvironment.getApplication(),
                UUID.fromString(ContentServiceStandIn.newSession("/rmpersonal/2", 3600)), second);
        second.await();
        assertNotNull(((Dentry) second.result).getDentryId());
    }

    @Test
    public void bigAvatarShowsTheUploadedAvatar() throws Exception {
        // The file name "7.jpg" and the folder "/cscommon/avatar/7" match the "uid" extra "7"
        // given to the activity below.
        File face = new File(RuntimeEnvironment.getApplication().getCacheDir(), "7.jpg");
        // A 700x700 RGB image is written as a real JPEG, so the file decodes as an image.
        ImageIO.write(new BufferedImage(700, 700, BufferedImage.TYPE_INT_RGB), "jpg", face);
        Recorder up = new Recorder();
        new Dentry.DentryBuilder().setName("7.jpg").setScope(1).setPath("/cscommon/avatar/7").build().upload(
                face.getAbsolutePath(), null, RuntimeEnvironment.getApplication(),
                UUID.fromString(ContentServiceStandIn.newSession("/cscommon/avatar/7", 3600)), up);
        up.await();
        assertEquals(null, up.failure);

        AvatarHandlerActivity big = Robolectric.buildActivity(AvatarHandlerActivity.class,
                new Intent().putExtra("uid", "7")).setup().get();
        ImageView avatar = big.findViewById(com.nd.sdp.uc.R.id.iv_big_avatar);
        long end = System.currentTimeMillis() + 10000;
        // The image arrives asynchronously, so the loop polls until a drawable is set or ten
        // seconds pass.
        while (avatar.getDrawable() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(avatar.getDrawable());
    }
}
