/*
 * Shows every audio clip of one event as a vertical stack of row views and keeps those rows in
 * step with playback. Setting event details or an event id calls loadAudios, which reads the clip
 * entities on a new thread and hands them, on the main thread, to an AudioListLoadAction.
 * refreshViews rebuilds all rows from the adapter. The package-private startItem, pauseItem,
 * stopItem and onAudioProgress methods find the row whose tag equals a file path and forward the
 * event to it. An AudioEventListener is registered on the bus in the constructor; detaching
 * cancels a pending load and unregisters it.
 */
package com.nd.rmpersonal.ui.audio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.adapter.EditableAudioListAdapter;
import com.nd.rmpersonal.ui.audio.model.AudioClip;
import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;
import com.nd.rmpersonal.ui.event.entities.EventDetailModels;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class AudioListView extends RelativeLayout {
	
	
    /**
     * Builds the row views; refreshViews asks it for one view per position.
     */
    EditableAudioListAdapter adapter;
    private Context context;
    private LinearLayout audioContainer;
    /**
     * When non-null, getAudioEnties includes its external audio ids in the lookup.
     */
    private EventDetailModels eventDetailModels;
    private String eventId;
    List<AudioListItemEntity> itemEntities;
    /**
     * Kept so onDetachedFromWindow can cancel a load that is still running.
     */
    private Subscription loadSubscription;
    private BusEventListener busReceiver = new AudioEventListener(this);
    
    public void setmEventDetailModels(EventDetailModels mEventDetailModels) {
		this.eventDetailModels = mEventDetailModels;
		// If the model or its eventModel is null, the previous eventId is kept, and the load still
		// runs when that id is non-empty.
		if(eventDetailModels!=null && eventDetailModels.eventModel!=null){
			eventId = eventDetailModels.eventModel.getId();
		}
		if(!TextUtils.isEmpty(eventId)){
			loadAudios();
		}
	}
    
    /**
     * Leaves eventDetailModels untouched, so the kind of lookup depends on whether details were
     * set earlier.
     */
    public void setEventId(String relationId){
    	eventId = relationId;
    	if(!TextUtils.isEmpty(eventId)){
			loadAudios();
		}
    }

	public AudioListView(Context context) {
        this(context, null);
    }

    public AudioListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        inflate(context, R.layout.layout_audio_list, this);
        audioContainer = (LinearLayout) this.findViewById(R.id.llayout_audio);
        adapter = new EditableAudioListAdapter(context);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AudioListView);
        // The show_edit_name XML attribute defaults to false, and the TypedArray is recycled once
        // it has been read.
        adapter.setShowEditName(typedArray.getBoolean(R.styleable.AudioListView_show_edit_name,false));
        typedArray.recycle();
        EventBus2.registerReceiver(busReceiver);
    }

    /**
     * A path with no matching row is ignored without error.
     */
    void startItem(String audioPath) {
        AudioItemView itemView = getItemView(audioPath);
        if (itemView != null) {
            itemView.onStart();
        }
    }

    final void pauseItem(String audioPath) {
        AudioItemView itemView = getItemView(audioPath);
        if (itemView != null) {
            itemView.onPause();
        }
    }

    final void stopItem(String audioPath) {
        AudioItemView itemView = getItemView(audioPath);
        if (itemView != null) {
            itemView.onStop();
        }
    }

    void onAudioProgress(AudioClip audioClip) {
        AudioItemView itemView = getItemView(audioClip.getAudioPath());
        if (itemView != null) {
            itemView.onTimeMill(audioClip.getTimeMill());
        }
    }

    final void loadAudios(){
        // defer postpones getAudioEnties until subscription, so the query runs on the new thread
        // and not on the caller's.
        loadSubscription =  Observable.defer(new Func0<Observable<List<AudioListItemEntity>>>() {
                    @Override
                    public Observable<List<AudioListItemEntity>> call() {
                        return Observable.just(getAudioEnties());
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AudioListLoadAction(this));
    }

    private List<AudioListItemEntity> getAudioEnties(){
    	// With event details, the clips come from the event id plus the external audio ids;
    	// otherwise only from the relation id.
    	return eventDetailModels != null ? AudioUtils.getAudiosItemEntitys(context, eventId, eventDetailModels.externalAudioIDs) : AudioUtils.getAudiosItemEntityByRelationID(context, eventId);
    }

    final void refreshViews(){
        if (audioContainer != null && adapter != null) {
            // Each row is created fresh (convertView is null) after every old row is removed.
            int count = adapter.getCount();
            audioContainer.removeAllViews();
            for (int i = 0; i < count; i++) {
                audioContainer.addView(adapter.getView(i, null, audioContainer));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribing keeps a late load result from reaching a detached view.
        if(loadSubscription!=null && !loadSubscription.isUnsubscribed()){
            loadSubscription.unsubscribe();
        }
        EventBus2.unregisterReceiver(busReceiver);
    }
    
  //根据播放的音频文件路径，循环查找标签与之相同的列表项
    public AudioItemView getItemView(String audioPath){
        // Linear scan; the first AudioItemView whose tag equals the path wins, and other child
        // types are skipped.
        if (audioContainer != null && audioContainer.getChildCount() > 0) {
            int count = audioContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                if (audioContainer.getChildAt(i) instanceof AudioItemView) {
                    AudioItemView itemView = (AudioItemView) audioContainer.getChildAt(i);
                    if (itemView.getTag().equals(audioPath)) {
                        return itemView;
                    }
                }
            }
        }
        return null;
    }
}
