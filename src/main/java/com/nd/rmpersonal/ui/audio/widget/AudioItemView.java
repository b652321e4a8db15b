/*
 * Shows one row of the audio list and mirrors the playback state for that clip. bindData works out
 * the clip's local file path, or hands remote clips to a session request through an
 * AudioUrlCallback. It stores that path as the view's tag so the owning list can find the row
 * later, and it fills in the play icon, name and duration. The list then calls onStart, onPause,
 * onStop and onTimeMill as playback changes, which toggle the frame animation and the seek bar.
 * Dragging the seek bar turns its 0–100 percentage back into a millisecond position for the shared
 * AudioPlayer.
 */
package com.nd.rmpersonal.ui.audio.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cs.session.SessionManager;
import com.nd.rmpersonal.ui.audio.AudioPlayer;
import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;
import com.nd.rmpersonal.ui.audio.model.AudioModel;

import java.io.File;

/**
 * @Description 音频列表中的各项
 */

public class AudioItemView extends BaseAudioItemView implements View.OnClickListener{
    /**
     * The larger tappable area around the play icon; onClick forwards its clicks to the play view.
     */
    private LinearLayout playLayout;
    private AnimationDrawable playAnimation;
    private int listPosition;
    /**
     * True while the user drags the seek bar, so onTimeMill stops moving the thumb under the
     * finger.
     */
    private boolean isTrackingTouch;
    private boolean showEditName;
    /**
     * Null for remote clips; the same value becomes the view's tag in bindData.
     */
    String audioPath;

    public AudioItemView(Context context) {
        this(context, null);
    }

    public AudioItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindViews();
    }

    private void bindViews() {
        playLayout = (LinearLayout) findViewById(R.id.ll_audio_play);
        playLayout.setOnClickListener(this);
    }

    @Override
    protected TextView getNameView() {
        return (TextView) findViewById(R.id.tv_audio_name);
    }

    @Override
    protected TextView getEditNameView() {
        return (TextView) findViewById(R.id.tv_edit_name);
    }

    @Override
    protected TextView getTimeView() {
        return (TextView) findViewById(R.id.tv_audio_time);
    }

    @Override
    protected TextView getSyncView() {
        // This row has no sync label, so the base class gets null here, as it does from
        // getStorageStatusView and getActionView.
        return null;
    }

    @Override
    protected TextView getStorageStatusView() {
        return null;
    }

    @Override
    protected SeekBar getSeekBar() {
        return (SeekBar)findViewById(R.id.seekbar_audio);
    }

    @Override
    protected void onUploadPending() {

    }

    @Override
    protected void onUploadFailed(Exception e) {

    }

    @Override
    protected void onUploadSuccess() {

    }

    public int getPosition() {
        return listPosition;
    }

    public void setPosition(int position) {
        this.listPosition = position;
    }

    public void setShowEditName(boolean showEditName){
        this.showEditName = showEditName;
    }

    @Override
    public void bindData(AudioListItemEntity audioEntity) {
        // Cleared first so a callback from an earlier bind is not kept as this row's current one.
        urlCallback = null;
        if(audioEntity.getStorageStatus()==AudioListItemEntity.REMOTE){
            audioPath = null;
            urlCallback = new AudioUrlCallback(this, audioEntity);
            SessionManager.getInstance().getSession(urlCallback);
        } else {
            // The path is the local directory joined with the stored file name, e.g. "/a/audio"
            // and "x.amr" give "/a/audio/x.amr".
            audioPath = audioEntity.getLocalDir() + File.separator + audioEntity.getAudioModel().getCsName();
            setAudioPath(audioPath);
        }
        // Restores the icon from the entity's playing flag, so a rebuilt row shows the same state
        // as before.
        if(audioEntity.getIsPlaying()){
            playView.setBackgroundDrawable(playAnimation);
            playAnimation.start();
        } else {
            playAnimation.stop();
            playView.setBackgroundResource(R.drawable.audio_play0);
        }
        if(showEditName){
            editNameView.setVisibility(VISIBLE);
        } else {
            editNameView.setVisibility(GONE);
        }
        // AudioListView.getItemView matches rows by comparing this tag with the playing file's
        // path; for remote clips the tag is null at this point.
        setTag(audioPath);
        AudioModel audioModel = audioEntity.getAudioModel();
        timeView.setText(AudioUtils.formatToAudioShowTime(audioModel.getDuration()));
        nameView.setText(audioEntity.getAudioModel().getName());
        // Stored last; onStart, onPause, onStop and the seek handlers read audioItem, so they need
        // a prior bindData.
        this.audioItem = audioEntity;
    }

    @Override
    protected int getResource() {
        return R.layout.item_audio_detail;
    }

    @Override
    protected View getPlayView() {
        // Creates playAnimation as a side effect, so this must run before bindData or onStart use
        // the animation.
        playAnimation = AudioUtils.getAnimationDrawable(getContext());
        return findViewById(R.id.tv_audio_play);
    }

    @Override
    protected View getActionView() {
        return null;
    }

    public void onStart() {
        // Setting the entity flag lets a later bindData show the playing animation again.
        audioItem.setIsPlaying(true);
        seekBar.setVisibility(View.VISIBLE);
        playView.setBackgroundDrawable(playAnimation);
        playAnimation.start();
    }

    public void onPause() {
        audioItem.setIsPlaying(false);
        // Pausing keeps the seek bar visible at its position, while onStop resets it to 0 and
        // hides it.
        seekBar.setVisibility(View.VISIBLE);
        playAnimation.stop();
        playView.setBackgroundResource(R.drawable.audio_play0);

    }

    public void onStop() {
        audioItem.setIsPlaying(false);
        seekBar.setProgress(0);
        seekBar.setVisibility(View.GONE);
        playAnimation.stop();
        playView.setBackgroundResource(R.drawable.audio_play0);
    }

    public void onTimeMill(long mill) {
        if (mill > 0 && !isTrackingTouch) {
            // Ticks of 0 ms are ignored; e.g. 30000 ms into a 120000 ms clip gives progress 25.
            int progress = (int)(mill*1.0 / audioItem.getAudioModel().getDuration() * 100);// 进度
            seekBar.setProgress(progress);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTrackingTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The duration is cast to int before multiplying; e.g. 120000 ms at progress 25 gives
        // 120000*25/100 = 30000 ms.
        int seekpos = (int)audioItem.getAudioModel().getDuration() * seekBar.getProgress() / 100;

        AudioPlayer.getInstance().seekTo(seekpos);
        // Cleared after the seek so the following playback ticks move the bar again.
        isTrackingTouch = false;
    }

    @Override
    public void onClick(View v) {
        if(v == playLayout){
            // Lets the whole row area act like a tap on the play icon's own click handler.
            playView.performClick();
        }
    }
}
