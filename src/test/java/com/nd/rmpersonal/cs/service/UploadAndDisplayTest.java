/*
 * Robolectric tests of uploading through the upload service, with BackendTestBase providing app.
 * The first test resets singletons by nulling their static fields reflectively and binds a built
 * UploadService. It creates an image, an avatar and an audio file, waits for the manager to bind,
 * and uploads all three. It then waits until attachment rows and the audio sync state show them
 * stored. Finally it deletes the local image and checks that ImageLoaderManager writes identical
 * bytes into the image cache. The second test checks that uploading a folder reports a
 * DaoException to the listener.
 */
package com.nd.rmpersonal.cs.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;

import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.cs.upload.ContentServiceHelper;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AttachmentDao;
import com.nd.rmpersonal.dao.alarm.AudioDao;
import com.nd.rmpersonal.sync.BackendTestBase;
import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.model.AudioModel;
import com.nd.rmpersonal.utils.ImageUtils;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import javax.imageio.ImageIO;

/** Avatar, image and audio go up through UploadServiceManager; the image is shown again from the content service. */
@RunWith(RobolectricTestRunner.class)
public class UploadAndDisplayTest extends BackendTestBase {

    @Test
    public void uploadsAreStoredAndTheImageIsShownFromTheContentService() throws Exception {
        // what Android does when UploadServiceConnection binds the service
        // a fresh process: no upload manager, content helper, session or image loader left by earlier tests in this JVM
        clear(UploadServiceManager.class, "instance");
        clear(UploadServiceConnection.class, "service");
        clear(com.nd.rmpersonal.cs.session.SessionManager.class, "instance");
        clear(ContentServiceHelper.class, "instance");
        clear(ImageLoaderManager.class, "instance");
        // ImageLoader's own singleton is not nulled here; destroying a loader initialised earlier
        // lets initialisation run again in this test.
        if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
        }
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        // Robolectric then answers bindService for this component with the service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class),
                service.onBind(new Intent(app, UploadService.class)));

        // Marks external storage mounted before any image path is built or used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(ImageUtils.getImagePath());
        dir.mkdirs();
        File image = png(new File(dir, "photo-" + UUID.randomUUID() + ".png"));
        File avatar = png(new File(dir, "face-" + UUID.randomUUID() + ".png"));
        AudioModel audio = new AudioModel();
        // Random names keep files left by earlier runs from matching the lookups below.
        audio.setCsName("voice-" + UUID.randomUUID() + ".amr");
        audio.setRelationType(AudioUtils.SHORTCUT_RELATION_TYPE);
        AudioDao audios = (AudioDao) ServiceFactory.getService(app, 14);
        audios.save(audio);
        File audioFile = new File(AudioUtils.getLocalAudioPath(app, audio));
        audioFile.getParentFile().mkdirs();
        // Bytes begin with the AMR header #!AMR followed by a newline, then three filler bytes.
        Files.write(audioFile.toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});

        UploadServiceManager uploads = UploadServiceManager.getInstance(app);
        // as at app start the manager binds first: onServiceConnected comes on the main looper, which only runs while
        // the test idles it, so an upload's own 3 s bind wait could run out on a busy machine and drop the upload
        waitOnMain(uploads.connection::isBind);
        uploads.uploadImage(image.getPath());
        uploads.uploadAvatar(avatar.getPath());
        uploads.uploadAudio(audioFile.getPath());
        AttachmentDao attachments = (AttachmentDao) ServiceFactory.getService(app, 6);
        // Done only when both attachment rows exist and the audio's sync state has become 1.
        waitOnMain(() -> attachments.getByAttachmentName(image.getName()) != null
                && attachments.getByAttachmentName(avatar.getName()) != null
                && audios.getAudioByid(audio.getId()).getSyncState() == 1);
        assertEquals(1, attachments.getByAttachmentName(avatar.getName()).getState());

        // no local copy any more: the image comes from the content service
        byte[] bytes = Files.readAllBytes(image.toPath());
        assertEquals(true, image.delete());
        ImageView view = new ImageView(app);
        ImageLoaderManager.getInstance(app).displayImages(image.getName(), view);
        File cached = new File(ImageUtils.getImageCachePath(), image.getName());
        // Waiting on the cache file covers the asynchronous fetch; its bytes must match the
        // deleted original.
        waitOnMain(cached::exists);
        assertArrayEquals(bytes, Files.readAllBytes(cached.toPath()));
    }

    @Test
    public void anUploadThatCannotStartIsReportedToItsListener() throws Exception {
        clear(com.nd.rmpersonal.cs.session.SessionManager.class, "instance");
        // the path exists, so the helper takes it, but it is a folder, which Dentry.upload refuses
        File folder = new File(app.getCacheDir(), "not-a-file");
        // Created as a directory so the path exists but is not a file.
        folder.mkdirs();
        final Exception[] failure = new Exception[1];
        ContentServiceHelper.getInstance(app).uploadImage(folder.getPath(), new IDataProcessListener() {
            public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {}
            public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long current, long total) {}
            public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {}
            public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) { failure[0] = e; }
        });
        waitOnMain(() -> failure[0] != null);
        assertTrue(failure[0] instanceof DaoException);
    }

    /**
     * Nulls a private static field by reflection so a later getInstance cannot return an object
     * from an earlier test; a wrong field name throws NoSuchFieldException and fails the test.
     */
    private static void clear(Class<?> type, String staticField) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(staticField);
        f.setAccessible(true);
        f.set(null, null);
    }

    private static File png(File file) throws Exception {
        // A 37x23 RGB image, all black since no pixels are set, written by ImageIO as a real PNG
        // file.
        ImageIO.write(new BufferedImage(37, 23, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }
}
