/*
 * A list row for one recording. It adds a creation time, name, check box, rename and event-link
 * buttons, and a seek bar to the playback view it extends. bindData fills the row from an
 * AudioListItemEntity, and the click, check and rename handlers then act on currentItem.
 * PlaybackCallback events show, hide and advance the seek bar, and dragging it seeks the shared
 * AudioPlayer. Renames are checked, saved through AudioDao and reported to the listener together
 * with the row's list position.
 */
package com.nd.rmpersonal.ui.audio.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AudioDao;
import com.nd.rmpersonal.ui.audio.AudioPlayer;
import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.PlaybackCallback;
import com.nd.rmpersonal.ui.audio.dialog.AudioRenameDialog;
import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;
import com.nd.rmpersonal.ui.audio.model.AudioModel;
import com.nd.rmpersonal.ui.event.activity.EventSelectActivity;
import com.nd.rmpersonal.utils.DateUtils;

import java.util.ArrayList;

public class CheckableAudioItemView extends AudioPlayView implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
         AudioRenameDialog.RenameCallback, PlaybackCallback {

    /**
     * True while the user drags the seek bar, so onTimeMill does not move the thumb under the
     * finger.
     */
    private boolean isTrackingTouch;
    private TextView createTimeView;
    private TextView relationView;
    private CheckBox checkBox;
    private SeekBar seekBar;
    private TextView nameView;
    private AudioDao relationDao;

    private BaseAudioItemView.DataChangedListener dataChangedListener;
    /**
     * Row index passed back with onDataChanged; it must be set again whenever the view is bound to
     * another position.
     */
    private int listPosition;
    private TextView editNameView;
    private LinearLayout playLayout;

    public void setOnDataChangedListener(BaseAudioItemView.DataChangedListener dataChangedListener, int listPosition) {
        this.dataChangedListener = dataChangedListener;
        this.listPosition = listPosition;
    }

    public CheckableAudioItemView(Context context) {
        super(context);
    }

    @Override
    protected int getResource() {
        return R.layout.item_short_cut_view;
    }

    /**
     * Every view is looked up before any listener is attached, and initPlayAnimation runs last.
     */
    @Override
    protected void initViews() {
        timeText = (TextView) findViewById(R.id.tv_audio_time);
        createTimeView = (TextView) findViewById(R.id.tv_creat_time);
        relationView = (TextView) findViewById(R.id.tv_relation_to_event);
        playLayout = (LinearLayout) findViewById(R.id.ll_audio_play);
        seekBar = (SeekBar) findViewById(R.id.seekbar_audio);
        nameView = (TextView) findViewById(R.id.tv_audio_name);
        editNameView = (TextView) findViewById(R.id.tv_edit_name);
        checkBox = (CheckBox) findViewById(R.id.cb_relation);

        relationView.setOnClickListener(this);
        editNameView.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        checkBox.setOnCheckedChangeListener(this);

        relationDao = (AudioDao) ServiceFactory.getService(this.viewContext, ServiceFactory.SERVICE_AUDIO);
        super.initPlayAnimation();
    }

    @Override
    public void bindData(AudioListItemEntity item) {
        super.bindData(item);
        createTimeView.setText(DateUtils.formatDate(item.getAudioModel().getCreateTime(), "yyyy-MM-dd HH:mm"));
        // Null and empty names both clear the text, so a reused row never shows a previous name.
        if (!TextUtils.isEmpty(item.getAudioModel().getName())) {
            nameView.setText(item.getAudioModel().getName());
        } else {
            nameView.setText("");
        }

        if (item.getIsPlaying()) {
            seekBar.setVisibility(View.VISIBLE);
        } else {
            seekBar.setVisibility(View.GONE);
        }

        // The change listener is already attached, so a state change here calls onCheckedChanged,
        // which stores the value on currentItem.
        checkBox.setChecked(item.isCheck());
        // Recordings whose relation type is SYS_AUDIO_TYPE get the green background.
        if (item.getAudioModel().getRelationType() == AudioUtils.SYS_AUDIO_TYPE) {
            playLayout.setBackgroundResource(R.drawable.audio_play_green_bg);
        } else {
            playLayout.setBackgroundResource(R.drawable.audio_play_bg);
        }
    }

    /**
     * Selection mode shows only the check box; showEditName is the opposite mode, with the edit
     * and event-link buttons shown and the check box hidden.
     */
    public void showCheckBox() {
        checkBox.setVisibility(View.VISIBLE);
        editNameView.setVisibility(View.GONE);
        relationView.setVisibility(View.GONE);
    }

    public void showEditName() {
        checkBox.setVisibility(View.GONE);
        editNameView.setVisibility(View.VISIBLE);
        relationView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == relationView) {
            Bundle bundle = new Bundle();
            // 这里拼接参数
            ArrayList<String> list = new ArrayList<String>();
            // Passes this recording's id in the bundle as a one-element list.
            list.add(currentItem.getAudioModel().getId());
            bundle.putStringArrayList("key_extra_bundle_audio_ids", list);

            EventSelectActivity.launch(viewContext, "page_todo_gift_record", bundle);
        } else if (v == playLayout) {
            playViewClick();
        } else if (v == editNameView) {
            // The dialog reports back to this view through onOk and onCancel.
            AudioRenameDialog renameDialog = new AudioRenameDialog(getContext());
            renameDialog.setOnDialogClickListener(this);
            renameDialog.setAudioName(currentItem.getAudioModel().getName());
            renameDialog.show();
        }
    }

    @Override
    public void onTimeMill(long time) {
        // Times of 0 and updates during a drag are ignored. Example: a time of 15000 with a
        // duration of 60000 gives progress 25 on the 0 to 100 bar.
        if (time > 0 && !isTrackingTouch) {
            int progress = (int) (time * 1.0d / currentItem.getAudioModel().getDuration() * 100);
            seekBar.setProgress(progress);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        seekBar.setVisibility(View.VISIBLE);
    }

    /**
     * Stop hides the bar and resets it to 0; pause keeps it visible at its current position.
     */
    @Override
    public void onStop() {
        super.onStop();
        seekBar.setVisibility(View.GONE);
        seekBar.setProgress(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        seekBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTrackingTouch = true;
    }

    /**
     * Maps the 0 to 100 position back to a time: progress 25 with a duration of 60000 gives 15000.
     * The cast applies to the duration before the multiply. Clearing the flag last lets onTimeMill
     * resume.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        int time = (int) currentItem.getAudioModel().getDuration() * progress / 100;
        AudioPlayer.getInstance().seekTo(time);
        isTrackingTouch = false;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public int onOk(String name) {
        return saveName(name);
    }

    /**
     * A name over 20 characters (21 or more) returns FILE_NAME_TOO_LONG and changes nothing. An
     * unchanged name returns RENAME_SUCCESS and writes nothing. Otherwise the model is renamed in
     * memory and saved, and then the listener, if set, is told which row changed.
     */
    private int saveName(String name) {
        int result = AudioRenameDialog.RENAME_SUCCESS;
        AudioModel model = currentItem.getAudioModel();
        String oldName = model.getName();
        if (name.length() > 20) {
            result = AudioRenameDialog.FILE_NAME_TOO_LONG;
        } else if (!name.equals(oldName)) {
            model.setName(name);
            relationDao.update(model);

            if (dataChangedListener != null) {
                dataChangedListener.onDataChanged(currentItem, listPosition);
            }
        }
        return result;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        currentItem.setIsCheck(isChecked);
    }
}
