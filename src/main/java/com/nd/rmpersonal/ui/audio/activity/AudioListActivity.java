/*
 * Shows the audio items for the event id and audio ids passed in the intent, and keeps each row's
 * playing state in step with playback events from the bus. initViews finds the views, loadData
 * wires the title bar, long-click delete, the clickable empty hint and the bus receiver, and
 * bindEvents reads the intent and builds the adapter. AudioEventListener runs bindEvents again on
 * audio_record_update and audio_record_success. The package's helper listeners hold this activity
 * and call its package-private members, and ShortCutAudioListActivity overrides bindEvents,
 * findItemView and onTimeMill.
 */
package com.nd.rmpersonal.ui.audio.activity;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AudioDao;
import com.nd.rmpersonal.ui.audio.PlaybackCallback;
import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.adapter.AudioListAdapter;
import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;
import com.nd.rmpersonal.ui.audio.widget.AudioListItemView;
import com.nd.rmpersonal.ui.common.widget.CommonSwitchLine;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioListActivity extends EventBaseActivity implements AudioListAdapter.OnAdapterDataChangeListener {


    protected String eventId;
    /**
     * Starts empty; bindEvents here replaces it with a new list, which may be null, while the
     * subclass refills this same instance.
     */
    protected List<AudioListItemEntity> audioItems=new ArrayList<AudioListItemEntity>();


    protected ListView listView;
    protected TextView emptyView;
    protected AudioListAdapter adapter;
    protected CommonTitleBar audioTitleBar;

    protected AudioDao audioRecordDao;
    protected CommonSwitchLine switchLine;
    protected RelativeLayout loadLayout;
    protected LinearLayout sysAudioLayout;


    /**
     * Kept in a field so onDestroy unregisters the same instance that loadData registered.
     */
    private BusEventListener busReceiver = new AudioEventListener(this);

    /**
     * The ids go under key_extra_audio_ids, which bindEvents reads; started without a request
     * code, so no result comes back.
     */
    public static void launch(Context context, ArrayList<String> ids, String eventId) {
        Intent intent = new Intent(context, AudioListActivity.class);
        intent.putStringArrayListExtra("key_extra_audio_ids", ids);
        intent.putExtra("eventId", eventId);

        context.startActivity(intent);
    }


    @Override
    protected void initViews() {
        audioTitleBar = (CommonTitleBar) this.findViewById(R.id.title_bar);
        listView = (ListView) this.findViewById(R.id.lv_audio_records);
        emptyView = (TextView) this.findViewById(R.id.tv_empty);
        switchLine =(CommonSwitchLine)this.findViewById(R.id.switch_btn);
        sysAudioLayout= (LinearLayout)this.findViewById(R.id.ll_show_sys_audio);
        loadLayout=(RelativeLayout)this.findViewById(R.id.load_layout);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_list;
    }

    @Override
    protected void loadData() {

        audioTitleBar.registerTitleBarCallback(new AudioListTitleBarListener(this));


        listView.setOnItemLongClickListener(new AudioItemLongClickListener(this));


        SpannableString ss = new SpannableString("没有发现录音文件\n点击这里立即开始录音");
        // Only the second line of the hint is clickable
        int start = 9;
        // The text is 19 chars: 8, a newline, then 10. Start 9 makes the span cover indices 9 to
        // 19, the whole second line.
        int end = ss.length();
        // Resets both bounds to 0 when end lies before start or outside the text; with the text
        // above it does not trigger.
        if (end < 0 || (end < start) || end > ss.length()) {
            start = 0;
            end = 0;
        }

        ss.setSpan(new RecordHintClickSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptyView.setText(ss);
        // LinkMovementMethod lets the TextView pass taps to the ClickableSpan, and the transparent
        // highlight keeps the tapped span from being tinted.
        emptyView.setMovementMethod(LinkMovementMethod.getInstance());
        emptyView.setHighlightColor(getResources().getColor(R.color.transparent));
        // The ListView shows this hint while its adapter is empty or absent, which includes the
        // case where bindEvents set no adapter.
        listView.setEmptyView(emptyView);
        loadLayout.setVisibility(View.GONE);
        EventBus2.registerReceiver(busReceiver);

    }

    @Override
    protected void bindEvents() {
        Intent intent = getIntent();
        eventId = intent.getStringExtra("eventId");
        audioRecordDao = (AudioDao) ServiceFactory.getService(this, ServiceFactory.SERVICE_AUDIO);
        // When AudioUtils returns null no adapter is built, so a first call leaves the list empty
        // and a later call keeps the previous adapter.
        audioItems = AudioUtils.getAudiosItemEntitys(this, eventId, intent.getStringArrayListExtra("key_extra_audio_ids"));
        if (null != audioItems) {
            adapter = new AudioListAdapter(this);
            adapter.setData(audioItems);
            adapter.setOnAdapterDataChangeListener(this);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == event.KEYCODE_BACK) {
            exitActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    void exitActivity() {
        finish();
    }

    @Override
    public void onDataChanged(List<AudioListItemEntity> data) {
    }

    /**
     * Overloads, not overrides, the lifecycle onStart(); AudioEventListener calls it with the path
     * of the audio that began playing.
     */
    public void onStart(String audioPath) {
        final int position = AudioUtils.getPositionByPath(adapter.getData(), audioPath);
        // getPositionByPath gives -1 when no item has that path, so events for other audios are
        // ignored. The flag goes on the data first so a row bound later shows it, then the visible
        // row, if any, is updated. adapter must already be set.
        if (position != -1) {
            adapter.getData().get(position).setIsPlaying(true);
            final PlaybackCallback view = findItemView(audioPath);
            if (null != view) {
                view.onStart();
            }
        }
    }

    /**
     * Rows are found by their audio path tag. The cast requires AudioListItemView rows; the subclass
     * overrides this.
     */
    protected PlaybackCallback findItemView(String audioPath) {
        final AudioListItemView view = (AudioListItemView) listView.findViewWithTag(audioPath);
        return view;
    }

    public void onPause(String audioPath) {
        final int position = AudioUtils.getPositionByPath(adapter.getData(), audioPath);
        if (position != -1) {
            adapter.getData().get(position).setIsPlaying(false);
            final PlaybackCallback view = findItemView(audioPath);
            if (null != view) {
                view.onPause();
            }
        }
    }

    /**
     * Stop clears the flag like pause but calls onStop on the row.
     */
    public void onStop(String audioPath) {
        final int position = AudioUtils.getPositionByPath(adapter.getData(), audioPath);
        if (position != -1) {
            adapter.getData().get(position).setIsPlaying(false);
            final PlaybackCallback view = findItemView(audioPath);
            if (null != view) {
                view.onStop();
            }
        }
    }

    /**
     * Progress is dropped in this class; ShortCutAudioListActivity forwards it to the row.
     */
    public void onTimeMill(String audioPath, long timeMill) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus2.unregisterReceiver(busReceiver);
    }

    /**
     * The position is fixed when the dialog opens; DeleteAudioClickListener checks it against the
     * list size when the user answers.
     */
    void showDeleteDialog(final int position) {
        CommonUtils.createSimpleAlertDialog(this, getString(R.string.delete_this_audio), new DeleteAudioClickListener(this, position)).show();
    }
}
