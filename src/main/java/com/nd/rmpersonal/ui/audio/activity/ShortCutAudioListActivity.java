/*
 * Lets the user pick audios for an event and returns the picks to the caller. With an eventId,
 * bindEvents sets up checkboxes, a save button, a switch for media store audios and same-file
 * marking; without one none of that is set up. Marking, media store loading and saving run on the
 * io thread through RxJava, with handles kept under keys in audioSubscriptions, which onDestroy
 * unsubscribes. Saving runs saveSelection, which sets the result, and then finishes the activity.
 */
package com.nd.rmpersonal.ui.audio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AudioDao;
import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.PlaybackCallback;
import com.nd.rmpersonal.ui.audio.adapter.CheckableAudioListAdapter;
import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;
import com.nd.rmpersonal.ui.audio.widget.CheckableAudioItemView;
import com.nd.rmpersonal.utils.FileUtils;
import com.nd.rmpersonal.utils.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShortCutAudioListActivity extends AudioListActivity {


    /**
     * Preference key for the switch state, written by LocalSysAudioCheckListener and read in
     * bindEvents.
     */
    public static final String SHOW_LOCAL_SYS_AUDIOS = "show_local_sys_audios";

    private boolean showLocalSysAudio;


    /**
     * Cache of media store items shared with the listeners; bindEvents does not clear it, so it
     * outlives a rebuild of audioItems.
     */
    List<AudioListItemEntity> localSysAudios = new ArrayList<AudioListItemEntity>();


    /**
     * Audio ids from the caller, or null when launched without them, as launch(Context) does.
     */
    ArrayList<String> bundleAudioIds;

    Map<String, Subscription> audioSubscriptions;


    /**
     * Request code used by launch(Activity, ...); the caller matches it to read the ids set by
     * saveSelection.
     */
    public static final int ACTIVITY_REQUEST_CODE = 20;

    /**
     * Starts without eventId, so bindEvents sets up no checkboxes, switch or save button, and no
     * result is awaited.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ShortCutAudioListActivity.class);
        context.startActivity(intent);
    }

    public static void launch(Activity activity, String eventId, ArrayList<String> bundleAudios) {

        Intent intent = new Intent(activity, ShortCutAudioListActivity.class);
        intent.putExtra("eventId", eventId);
        intent.putStringArrayListExtra("key_extra_bundle_audio_ids", bundleAudios);

        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE);

    }

    /**
     * Does not call super and builds its own CheckableAudioListAdapter. audioItems is cleared and
     * refilled in place, so the adapter and the media store load that fills it share one list.
     */
    @Override
    protected void bindEvents() {

        audioSubscriptions = new HashMap<String, Subscription>();
        eventId = getIntent().getStringExtra("eventId");
        bundleAudioIds = getIntent().getStringArrayListExtra("key_extra_bundle_audio_ids");
        audioRecordDao = (AudioDao) ServiceFactory.getService(this, ServiceFactory.SERVICE_AUDIO);

        audioItems.clear();
        audioItems.addAll(AudioUtils.getAudiosItemEntityByType(context, AudioUtils.SHORTCUT_RELATION_TYPE));
        adapter = new CheckableAudioListAdapter(this);
        loadLayout.setVisibility(View.GONE);
        adapter.setOnAdapterDataChangeListener(this);
        adapter.setData(audioItems);
        listView.setAdapter(adapter);

        if (!TextUtils.isEmpty(eventId)) {
            setupTitleBar();
            sysAudioLayout.setVisibility(View.VISIBLE);
            showLocalSysAudio = SharedPreferenceHelper.getInstance().loadBooleanKey(SHOW_LOCAL_SYS_AUDIOS, false);
            switchLine.setChecked(showLocalSysAudio);
            switchLine.setOnCheckedChangeListener(new LocalSysAudioCheckListener(this));
            ((CheckableAudioListAdapter) adapter).setIsShowCheck(true);

            // An enabled switch with an empty cache starts a load. Otherwise any cached items are
            // appended when audioItems lacks some of them; with an empty cache containsAll is true
            // and nothing is added.
            if (showLocalSysAudio && localSysAudios.size() == 0) {
                loadLocalSysAudios();

            } else if (!audioItems.containsAll(localSysAudios)) {
                audioItems.addAll(localSysAudios);
                adapter.notifyDataSetChanged();
            }
            // The copy for the marking is taken now, after the cached items were appended; the
            // result is held 50 ms and delivered on the main thread.
            audioSubscriptions.put("filterSameFile", Observable.create(new FilterSameFileOnSubscribe(this)).subscribeOn(Schedulers.io()).delay(50, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new FilterSameFileObserver(this)));

        }
    }


    // Shows the loading layout and loads the audios of the media store
    final void loadLocalSysAudios() {
        // Called from bindEvents and LocalSysAudioCheckListener; the loading layout stays up until
        // MediaStoreLoadObserver hides it.
        loadLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        loadLayout.setVisibility(View.VISIBLE);
        startMediaStoreLoad();
    }

    private void startMediaStoreLoad() {

        // An earlier load under this key is unsubscribed before the new handle replaces it.
        Subscription previous = audioSubscriptions.get("loadMediaStoreAudios");
        if (previous != null && !previous.isUnsubscribed()) {
            previous.unsubscribe();
        }
        // Runs on the io thread, is held 50 ms, then reaches MediaStoreLoadObserver on the main
        // thread.
        audioSubscriptions.put("loadMediaStoreAudios", Observable.create(new MediaStoreLoadOnSubscribe(this)).
                subscribeOn(Schedulers.io()).delay(50, TimeUnit.MILLISECONDS).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new MediaStoreLoadObserver(this)));
    }

    private void setupTitleBar() {
        audioTitleBar.setTitle(getString(R.string.select_audio));
        audioTitleBar.showEditButton(true);
        // The edit button, shown with a save icon, is the save action; ShortCutTitleBarListener
        // handles it as EVENT_EDIT_PRESSED.
        audioTitleBar.getBtnEdit().setBackgroundResource(R.drawable.ic_save);
        audioTitleBar.registerTitleBarCallback(new ShortCutTitleBarListener(this));
    }

    // Stores the selection and sets the added and removed audio ids as the result
    final boolean saveSelection() {

        // Runs on the io thread from UpdateDataOnSubscribe. With no items no result is set; true
        // is returned in every case.
        if (audioItems != null && !audioItems.isEmpty()) {
            ArrayList<String> removeIds = new ArrayList<>();
            ArrayList<String> ids = new ArrayList<String>();

            List<AudioListItemEntity> oldAudios = AudioUtils.getAudiosItemEntitys(context, eventId, bundleAudioIds);

            for (AudioListItemEntity item : audioItems) {
                if (item.isCheck()) {
                    // Checked system audios are written as relations right away; other checked
                    // audios only go back to the caller as ids.
                    if (item.getType() == AudioUtils.SYS_AUDIO_TYPE) {
                        AudioUtils.updateAudioListItemEntityToRelation(context, item, eventId);
                    } else {
                        ids.add(item.getAudioModel().getId());
                    }
                } else {
                    for (AudioListItemEntity old : oldAudios) {
                        // Each unchecked row is matched by equal path or same file against every
                        // old audio. Example: bundleAudioIds holds a, old audio a has path /x and
                        // row /x is unchecked, so a goes into removeIds; an old audio b outside
                        // the bundle is deleted from the dao only when the unchecked row is a
                        // system audio.
                        if (AudioUtils.getEntityAudioPath(old).equals(AudioUtils.getEntityAudioPath(item)) || FileUtils.isSameFile(AudioUtils.getEntityAudioPath(old), AudioUtils.getEntityAudioPath(item))) {
                            if (bundleAudioIds != null && bundleAudioIds.contains(old.getAudioModel().getId())) {
                                removeIds.add(old.getAudioModel().getId());
                            } else {
                                if (item.getType() == AudioUtils.SYS_AUDIO_TYPE) {
                                    audioRecordDao.delete(old.getAudioModel().getId());
                                }
                            }

                        }
                    }
                }

            }


            Intent intent = new Intent();
            intent.putStringArrayListExtra("key_extra_bundle_remove_audio_ids", removeIds);
            intent.putStringArrayListExtra("key_extra_bundle_audio_ids", ids);
            setResult(RESULT_OK, intent);
        }


        return true;
    }


    /**
     * Rows of this screen are CheckableAudioItemView.
     */
    @Override
    protected PlaybackCallback findItemView(String audioPath) {
        final CheckableAudioItemView view = (CheckableAudioItemView) listView.findViewWithTag(audioPath);
        return view;
    }

    @Override
    public void onTimeMill(String audioPath, long timeMill) {
        // Rows not on screen give null and are skipped.
        final CheckableAudioItemView view = (CheckableAudioItemView) listView.findViewWithTag(audioPath);
        if (null != view) {
            view.onTimeMill(timeMill);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes every live load so none of them delivers to this destroyed activity.
        if (audioSubscriptions != null) {
            for (Subscription subscription : audioSubscriptions.values()) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
    }
}
