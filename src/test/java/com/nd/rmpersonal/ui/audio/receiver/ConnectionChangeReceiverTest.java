/*
 * Checks that a connectivity change to Wi-Fi uploads a saved recording: afterwards the stored row
 * reaches sync state 1 and AudioUtils reports nothing left to upload. First the test resets three
 * static singletons through reflection. It then has the shadow application bind a
 * Robolectric-built UploadService and waits until the connection's static service field is set, so
 * the receiver runs with a bound upload service. The clear and field helpers reach private static
 * fields by name.
 */
package com.nd.rmpersonal.ui.audio.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.rmpersonal.cs.service.UploadService;
import com.nd.rmpersonal.cs.service.UploadServiceConnection;
import com.nd.rmpersonal.cs.service.UploadServiceManager;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AudioDao;
import com.nd.rmpersonal.sync.BackendTestBase;
import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.model.AudioModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

/** On Wi-Fi the receiver uploads the recordings not yet uploaded to the content service. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest extends BackendTestBase {

    @Test
    public void wifiUploadsPendingRecording() throws Exception {
        // a fresh process: no upload manager or service binding left by earlier tests in this JVM
        clear(UploadServiceManager.class, "instance");
        clear(UploadServiceConnection.class, "service");
        clear(com.nd.rmpersonal.cs.session.SessionManager.class, "instance");
        // The shadow application hands back this binder whenever the UploadService component is
        // bound, so the bind made through UploadServiceManager connects to this in-process
        // instance.
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class),
                service.onBind(new Intent(app, UploadService.class)));
        // the app binds the upload service when it first uses it; wait for that as the app's start does
        UploadServiceManager.getInstance(app);
        // Polls until the binding has written the service into the static field that the
        // connection class keeps, which is the same field cleared above.
        waitOnMain(() -> field(UploadServiceConnection.class, "service").get(null) != null);

        AudioModel audio = new AudioModel();
        audio.setName("录音1");
        audio.setCsName("voice-9.amr");
        audio.setRelationId("event-9");
        // The DAO comes from ServiceFactory by number and is cast. The id read after save is the
        // one looked up again below.
        AudioDao audios = (AudioDao) ServiceFactory.getService(app, 14);
        audios.save(audio);
        // The file sits in the directory AudioUtils derives from the relation id and carries the
        // csName, both taken from the fields set on the model. Its bytes start with the AMR file
        // header and end with arbitrary data.
        File file = new File(AudioUtils.getAudioDir(app, "event-9"), "voice-9.amr");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The active network reports as a connected Wi-Fi network, both in its detailed state and
        // in its plain state.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The receiver is called directly with the connectivity-change intent, so no broadcast
        // registration is involved.
        new ConnectionChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // The upload runs off the calling thread, so the test waits for the state change before it
        // asserts.
        waitOnMain(() -> audios.getAudioByid(audio.getId()).getSyncState() == 1);
        assertEquals(1, audios.getAudioByid(audio.getId()).getSyncState());
        assertFalse(AudioUtils.idNeedUpload(app));
    }

    /**
     * Passing null as the instance works only for static fields. A named field that does not exist
     * throws NoSuchFieldException, which fails the test.
     */
    private static void clear(Class<?> type, String staticField) throws Exception {
        field(type, staticField).set(null, null);
    }

    /**
     * getDeclaredField finds only fields declared on the given class, not inherited ones.
     * setAccessible lets private fields be read and written.
     */
    private static java.lang.reflect.Field field(Class<?> type, String staticField) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(staticField);
        f.setAccessible(true);
        return f;
    }
}
