/*
 * Drives audio recording and playback with Robolectric's media shadows. One test records through
 * AudioRecordDialog's start, pause and complete buttons, waits for the event's saved AudioDao row,
 * checks its file and duration, and plays it with the shared AudioPlayer. Two tests use a bare
 * AudioRecorder whose listener turns each callback into a string in a list, so the order and codes
 * of start and failure reports can be compared. One of these swaps in a MediaRecorder shadow whose
 * stop throws.
 */
package com.nd.rmpersonal.ui.audio;

import static com.nd.rmpersonal.ui.event.EventTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaRecorder;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AudioDao;
import com.nd.rmpersonal.ui.audio.dialog.AudioRecordDialog;
import com.nd.rmpersonal.ui.audio.model.AudioModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Records through the event editor's record dialog (Robolectric's MediaRecorder shadow), then plays
 * the saved recording back.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordTest {

    @Test
    public void recordsEventAudioAndPlaysIt() throws Exception {
        // Every file the app opens for playback reads as a 2 s recording.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AudioRecordDialog recordDialog = new AudioRecordDialog(host);
        recordDialog.setEventId("event-1");
        recordDialog.show();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.tv_play).performClick();          // start
        // The pause happens only once the complete button is visible.
        settle(() -> dialog.findViewById(R.id.tv_complete_audio).isShown());
        dialog.findViewById(R.id.tv_play).performClick();          // pause: the fragment is kept
        // Runs what is queued on the main looper before the complete click.
        shadowOf(getMainLooper()).idle();
        dialog.findViewById(R.id.tv_complete_audio).performClick(); // complete: merge and save

        final AudioDao audioDao = (AudioDao) ServiceFactory.getService(host, 14);
        // The saved row is polled for rather than read straight after the click.
        settle(() -> !audioDao.getAudiosByRelationId("event-1").isEmpty());
        List<AudioModel> saved = audioDao.getAudiosByRelationId("event-1");
        assertEquals(1, saved.size());
        // This equals the 2000 ms that the media info provider above reports for every file.
        assertEquals(2000, saved.get(0).getDuration());
        assertEquals(0, saved.get(0).getRelationType());
        // The file sits in the event's audio folder under the row's cs name.
        String path = AudioUtils.getAudioDir(host, "event-1") + File.separator + saved.get(0).getCsName();
        assertTrue(new File(path).exists());

        AudioPlayer.getInstance().start(path);
        assertTrue(AudioPlayer.getInstance().isPlaying());
        // Released so the shared player is not left playing.
        AudioPlayer.getInstance().release();
    }

    @Test
    public void recorderStartsAgainAfterAFailedStart() {
        List<String> events = new ArrayList<>();
        AudioRecorder recorder = newRecorder(events);
        // The first start has no path and reports failure code 1. The second, after a path is set,
        // reports start, which shows that a failed start leaves the recorder usable.
        recorder.start();                                         // no path yet: fails
        recorder.setRecordPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.amr").getPath());
        recorder.start();
        shadowOf(getMainLooper()).idle();
        assertEquals(asList("fail 1", "start"), events);
    }

    @Test
    @Config(shadows = StopFailsShadow.class)
    public void failedStopIsReportedOnlyAsFailure() {
        List<String> events = new ArrayList<>();
        AudioRecorder recorder = newRecorder(events);
        recorder.setRecordPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.amr").getPath());
        recorder.start();
        recorder.stop();
        shadowOf(getMainLooper()).idle();
        // After a good start, the shadow's stop throws, and only failure code 4 follows; no
        // success is reported.
        assertEquals(asList("start", "fail 4"), events);
        // the recorder is let go of, so the microphone is free again
        assertTrue(StopFailsShadow.released);
    }

    /** MediaRecorder.stop throws when it is called before any audio was taken. */
    @Implements(MediaRecorder.class)
    public static class StopFailsShadow extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            throw new RuntimeException("stop failed");
        }

        /**
         * Static so the test can read it without reaching the shadow instance.
         */
        static boolean released;

        @Implementation
        @Override
        protected void release() {
            // Records the call, then lets the default shadow release as usual.
            released = true;
            super.release();
        }
    }

    /**
     * Each callback appends to events: start as "start", success as "success", and failure as
     * "fail" plus its code. onSuccess drops its path and duration.
     */
    private static AudioRecorder newRecorder(final List<String> events) {
        AudioRecorder recorder = new AudioRecorder(RuntimeEnvironment.getApplication());
        recorder.setOnRecordListener(new AudioRecorder.RecordListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess(String path, long duration) {
                events.add("success");
            }

            @Override
            public void onFail(int code, String errMsg) {
                events.add("fail " + code);
            }
        });
        return recorder;
    }
}
