/*
 * A compact player for one audio entry, with a play button, a duration label and a cancel button.
 * bindData picks the source in the same way as the list row: a local item gets a file path
 * immediately, and a remote item gets a URL later through LocalUrlCallback. onStart, onPause and
 * onStop set the bound item's playing flag and start or stop a frame animation on the play button.
 * bindData restores that state when the view is rebound. Cancel stops the shared AudioPlayer and
 * asks for confirmation before DeleteDialogListener deletes currentItem.
 */
package com.nd.rmpersonal.ui.audio.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cs.session.SessionManager;
import com.nd.rmpersonal.ui.audio.AudioPlayer;
import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;
import com.nd.rmpersonal.ui.audio.model.AudioModel;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

import java.io.File;

public class AudioPlayView extends BaseAudioPlayView implements View.OnClickListener
{
    protected String audioPath;
    private TextView cancelView;
    protected TextView timeText;
    protected AudioListItemEntity currentItem;
    private AnimationDrawable playAnimation;
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * constructor's context here.
     */
    protected Context viewContext = getContext();

    public AudioPlayView(Context context)
    {
        this(context, null);
    }

    public AudioPlayView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AudioPlayView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // The inflated layout must contain tv_audio_time and tv_audio_cancel; otherwise setting
        // the click listener throws.
        initViews();
    }

    @Override
    protected int getResource()
    {
        return R.layout.item_audio_play_view;
    }

    @Override
    protected View getPlayView()
    {

        return findViewById(R.id.tv_audio_play);
    }

    @Override
    protected View getActionView()
    {
        return null;
    }

    protected void initViews()
    {
        timeText = (TextView) findViewById(R.id.tv_audio_time);
        cancelView = (TextView) findViewById(R.id.tv_audio_cancel);
        cancelView.setOnClickListener(this);
        initPlayAnimation();
    }

    protected void initPlayAnimation()
    {
        // One animation per view, shared by the playback callbacks and bindData.
        playAnimation = AudioUtils.getAnimationDrawable(getContext());
    }

    public void onStart()
    {
        // The playback callbacks dereference currentItem, so bindData must run before playback
        // reports anything.
        currentItem.setIsPlaying(true);
        playView.setBackgroundDrawable(playAnimation);
        playAnimation.start();
    }

    public void onPause()
    {
        currentItem.setIsPlaying(false);
        playAnimation.stop();
        playView.setBackgroundResource(R.drawable.audio_play0);
    }

    public void onStop()
    {
        currentItem.setIsPlaying(false);
        playAnimation.stop();
        playView.setBackgroundResource(R.drawable.audio_play0);
    }

    public void onTimeMill(long l)
    {
    }

    public void bindData(AudioListItemEntity audioItem)
    {
        // Clearing urlCallback makes LocalUrlCallback drop any URL still pending from a previous
        // binding.
        urlCallback = null;
        if (audioItem.getStorageStatus() == AudioListItemEntity.REMOTE)
        {
            urlCallback = new LocalUrlCallback(this, audioItem);
            SessionManager.getInstance()
                    .getSession(urlCallback);
        }
        else
        {
            audioPath = audioItem.getLocalDir()
                    + File.separator + audioItem.getAudioModel().getCsName();
            setAudioPath(audioPath);
        }

        // The item's playing flag, set by onStart and onPause, decides whether the animation runs
        // after a rebind.
        if (audioItem.getIsPlaying())
        {
            playView.setBackgroundDrawable(playAnimation);
            playAnimation.start();
        }
        else
        {
            playAnimation.stop();
            playView.setBackgroundResource(R.drawable.audio_play0);
        }

        setTag(audioPath);

        AudioModel audioModel = audioItem.getAudioModel();
        timeText.setText(AudioUtils.formatToAudioShowTime(audioModel.getDuration()));

        this.currentItem = audioItem;
    }

    public void playViewClick(){
        // Triggers the play view's own click listener, exactly as a user tap would.
        playView.callOnClick();
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_audio_cancel:
                // Playback stops as soon as cancel is tapped, whether or not the user later
                // confirms the delete.
                AudioPlayer.getInstance().stop();
                showDeleteDialog();
                break;
        }
    }

    private void showDeleteDialog()
    {
        // The message is the confirmation prompt followed by the name and "?"; for example, name
        // "memo" gives the prompt text plus "memo?".
        String tip = currentItem.getAudioModel().getName() + "?";
        String message = viewContext.getString(R.string.sure_to_delete_audio) + tip;
        // Left button is cancel and right button is ok. DeleteDialogListener maps the right button
        // to the delete.
        ConfirmDialog dialog = new ConfirmDialog(viewContext, message, viewContext.getString(R.string.cancel),
                viewContext.getString(R.string.ok), R.style.common_dialog_style);
        dialog.setOnClickListener(new DeleteDialogListener(this, dialog));

        dialog.show();
    }

}
