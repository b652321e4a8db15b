/*
 * Tests ShortCutAudioListActivity, which lists My recordings, and its row view. The recordings
 * come from saveRecording, which writes a file into the audio folder for a null event and saves
 * its AudioDao row. Opened with an event id and an empty list of chosen ids, the activity renames
 * a recording and returns the checked one's id. Opened with no extras, it deletes a recording on
 * long press, and with the show-local preference on it adds an SD card file once its background io
 * work is done. A last test checks that a row bound again before a pending session arrives keeps
 * its new file path.
 */
package com.nd.rmpersonal.ui.audio;

import static com.nd.rmpersonal.ui.event.EventTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cs.session.SessionInfo;
import com.nd.rmpersonal.cs.session.SessionManager;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AudioDao;
import com.nd.rmpersonal.ui.audio.activity.ShortCutAudioListActivity;
import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;
import com.nd.rmpersonal.ui.audio.model.AudioModel;
import com.nd.rmpersonal.ui.audio.widget.AudioListItemView;
import com.nd.rmpersonal.ui.audio.widget.BaseAudioPlayView;
import com.nd.rmpersonal.utils.SharedPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * My recordings as the audio picker of an event: rename a recording, pick it, save.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortCutAudioListActivityTest {

    @Test
    public void renamesAndPicksShortcutRecordingForEvent() throws Exception {
        AudioModel audio = saveRecording("memo.amr", "录音1", 3000);
        AudioDao audioDao = (AudioDao) ServiceFactory.getService(RuntimeEnvironment.getApplication(), 14);

        // eventId and an empty key_extra_bundle_audio_ids list open the activity as an event's
        // picker with nothing chosen yet, and the same extra key carries the picked ids back.
        Intent intent = new Intent().putExtra("eventId", "event-2")
                .putStringArrayListExtra("key_extra_bundle_audio_ids", new ArrayList<String>());
        final ShortCutAudioListActivity activity =
                Robolectric.buildActivity(ShortCutAudioListActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_audio_records);
        // Waits until the one saved recording has its row.
        settle(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.tv_edit_name).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        // The rename dialog's input is found by walking its view tree rather than by id.
        EditText input = findEditText(rename.getWindow().getDecorView());
        input.setText("客户访谈");
        rename.findViewById(R.id.btn_right).performClick();
        // The new name is in the database as soon as the confirm click returns.
        assertEquals("客户访谈", audioDao.getAudioByid(audio.getId()).getName());

        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_relation)).setChecked(true);
        // With the row's box checked, this click finishes the activity with RESULT_OK and the
        // chosen id as the first entry of the result list.
        activity.findViewById(R.id.layout_edit).performClick();
        settle(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(audio.getId(),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("key_extra_bundle_audio_ids").get(0));
    }

    @Test
    public void longPressDeletesRecordingFromMyRecordings() throws Exception {
        AudioModel audio = saveRecording("memo2.amr", "录音2", 0);
        AudioDao audioDao = (AudioDao) ServiceFactory.getService(RuntimeEnvironment.getApplication(), 14);

        // as the home menu opens it: no event, just the list
        ShortCutAudioListActivity activity = Robolectric.buildActivity(ShortCutAudioListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_audio_records);
        settle(() -> list.getChildCount() == 1);
        // The long-click listener is called directly with position 0, and then the first item of
        // the alert it opens is clicked.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        // The row leaves the database at once, while the adapter only empties after the main
        // looper runs.
        assertNull(audioDao.getAudioByid(audio.getId()));
        shadowOf(getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void sdCardAudiosJoinTheListOnlyWhenItIsTold() throws Exception {
        saveRecording("memo3.amr", "录音3", 0);
        // A three-byte file on external storage is the SD card audio, and the media info provider
        // makes it read as 2 s long.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "song.mp3"))) {
            out.write(new byte[]{1, 2, 3});
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication())
                .saveBooleanKey(ShortCutAudioListActivity.SHOW_LOCAL_SYS_AUDIOS, true);
        // the io work (same-file marks and the SD card scan) runs once the list is shown
        final CountDownLatch shown = new CountDownLatch(1);
        // Starts at 2 because two io commands are expected. Each thread counts down in finally, so
        // an interrupted one does not leave the await hanging.
        final CountDownLatch ioDone = new CountDownLatch(2);
        // Every io command gets its own thread, which waits on shown, so none of the io work can
        // finish before the first row is on screen.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(command -> new Thread(() -> {
            try {
                shown.await();
                command.run();
            } catch (InterruptedException ignored) {
            } finally {
                ioDone.countDown();
            }
        }).start()));
        try {
            Intent intent = new Intent().putExtra("eventId", "event-3")
                    .putStringArrayListExtra("key_extra_bundle_audio_ids", new ArrayList<String>());
            ShortCutAudioListActivity activity =
                    Robolectric.buildActivity(ShortCutAudioListActivity.class, intent).setup().get();
            final ListView list = (ListView) activity.findViewById(R.id.lv_audio_records);
            settle(() -> list.getChildCount() == 1);
            shown.countDown();
            assertTrue(ioDone.await(10, TimeUnit.SECONDS));
            // the list is laid out again, as when it scrolls, before the main thread hears of the scan
            list.layout(0, 0, list.getWidth(), list.getHeight() + 1);
            settle(() -> list.getChildCount() == 2);
            assertEquals(2, list.getChildCount());
        } finally {
            // Restores the default io scheduler so the hook does not carry into other tests.
            RxJavaHooks.reset();
        }
    }

    @Test
    public void aRowReboundBeforeItsSessionArrivesKeepsTheNewItemsFile() throws Exception {
        // the session of the first (remote) item arrives only after the row has been scrolled to another item
        final List<SessionManager.SessionCallback> pending = new ArrayList<>();
        // The singleton field is replaced by reflection with a subclass whose getSession only
        // queues the callback, so the test decides when the session arrives.
        Field instance = SessionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new SessionManager() {
            @Override
            public void getSession(SessionCallback callback) {
                pending.add(callback);
            }
        });
        try {
            AudioListItemView row = new AudioListItemView(RuntimeEnvironment.getApplication());
            // Binding the remote item is expected to ask for a session, and the local rebind
            // follows before that request is answered.
            row.bindData(listItem(AudioListItemEntity.REMOTE, "far.amr"));
            AudioListItemEntity near = listItem(AudioListItemEntity.LOCAL, "near.amr");
            row.bindData(near);
            SessionInfo session = new SessionInfo();
            session.setSession("s1");
            session.setPath("/u1");
            // Delivers the first item's late session to the row, which now shows the local item.
            pending.get(0).obtain(session);

            Field path = BaseAudioPlayView.class.getDeclaredField("audioPath");
            path.setAccessible(true);
            // After the late session, the private path still names near.amr in the local dir.
            assertEquals(near.getLocalDir() + File.separator + "near.amr", path.get(row));
        } finally {
            // Clearing the field removes the substitute SessionManager so it does not outlive this
            // test.
            instance.set(null, null);
        }
    }

    /**
     * Builds a list item whose AudioModel has only a cs name, with the cache dir as its local dir
     * and the given storage status.
     */
    private static AudioListItemEntity listItem(int storageStatus, String csName) {
        AudioModel audio = new AudioModel();
        audio.setCsName(csName);
        AudioListItemEntity item = new AudioListItemEntity();
        item.setAudioModel(audio);
        item.setLocalDir(RuntimeEnvironment.getApplication().getCacheDir().getPath());
        item.setStorageStatus(storageStatus);
        return item;
    }

    /** A recording of My recordings: its file in the audio folder and its row. */
    private static AudioModel saveRecording(String csName, String name, long duration) throws Exception {
        // Uses the folder getAudioDir gives for a null event id, creating it if it is missing.
        File dir = new File(AudioUtils.getAudioDir(RuntimeEnvironment.getApplication(), null));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, csName))) {
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        }
        AudioModel audio = new AudioModel();
        audio.setName(name);
        audio.setCsName(csName);
        // Relation type 1 here, while the event recording in AudioRecordTest is saved with 0.
        audio.setRelationType(1);
        audio.setDuration(duration);
        ((AudioDao) ServiceFactory.getService(RuntimeEnvironment.getApplication(), 14)).save(audio);
        return audio;
    }

    /**
     * Searches depth-first and returns the first EditText in the tree, or null when there is none.
     */
    private static EditText findEditText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
