/*
 * A list row for one audio entry. It fills the name, duration, play icon and storage and upload
 * icons from an AudioListItemEntity, and swaps the play button's background to reflect playback
 * callbacks. bindData chooses the playback source. A local item gets a file path at once. A remote
 * item gets a download URL later, through an AudioItemUrlCallback that asks SessionManager for a
 * session and calls buildDownloadUrl. Upload outcomes reported by the base class show toasts. The
 * row has no seek bar or action view, so its seek callbacks are empty.
 */
package com.nd.rmpersonal.ui.audio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.constant.Server;
import com.nd.rmpersonal.cs.session.SessionInfo;
import com.nd.rmpersonal.cs.session.SessionManager;
import com.nd.rmpersonal.cs.upload.ContentServiceHelper;
import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.PlaybackCallback;
import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;
import com.nd.rmpersonal.ui.audio.model.AudioModel;
import com.nd.rmpersonal.utils.DateUtils;

import java.io.File;

public class AudioListItemView extends BaseAudioItemView implements PlaybackCallback
{
    private RelativeLayout itemLayout;

    /**
     * Current playback source, either a local file path or a download URL. For a remote item it
     * stays null until the session callback fills it in.
     */
    String audioUrl;

    public AudioListItemView(Context context)
    {
        this(context, null);
    }

    public AudioListItemView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AudioListItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        bindItemLayout();
    }

    private void bindItemLayout()
    {
        itemLayout = (RelativeLayout) findViewById(R.id.rl_item);
    }

    /**
     * The BaseAudioItemView constructor calls these getters before this class's constructor body
     * runs. They must therefore use only findViewById and no fields of this class.
     */
    @Override
    protected TextView getNameView()
    {//audio名称
        return (TextView) findViewById(R.id.tv_audio_name);
    }

    @Override
    protected TextView getEditNameView()
    {//编辑名称
        return (TextView) findViewById(R.id.tv_edit_name);
    }

    @Override
    protected TextView getTimeView()
    {//时间
        return (TextView) findViewById(R.id.tv_audio_time);
    }

    @Override
    protected TextView getSyncView()
    {//上传图标
        return (TextView) findViewById(R.id.tv_audio_sync);
    }

    @Override
    protected TextView getStorageStatusView()
    {//存储状态
        return (TextView) findViewById(R.id.tv_audio_storage_status);
    }

    /**
     * Returning null makes the base class skip registering itself as the seek-bar listener.
     */
    @Override
    protected SeekBar getSeekBar()
    {//播放进度条
        return null;
    }

    @Override
    protected void onUploadPending()
    {
    }

    @Override
    protected void onUploadFailed(Exception e)
    {
        // Shows the upload button again so the user can retry.
        syncView.setVisibility(VISIBLE);
        Toast.makeText(getContext(), "上传失败！", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onUploadSuccess()
    {
        Toast.makeText(getContext(), "上传成功！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void bindData(AudioListItemEntity audioItem)
    {
        // Both fields are reset before a source is chosen. A session callback still pending from
        // this row's previous item then sees that urlCallback is no longer itself and discards its
        // URL.
        audioUrl = null;
        urlCallback = null;

        if (audioItem.getStorageStatus() == AudioListItemEntity.REMOTE)
        {
            //远程服务器获取
            urlCallback = new AudioItemUrlCallback(this, audioItem);
            // For a remote item, the tag set below is only non-null if the callback has already
            // run by the time getSession returns.
            SessionManager.getInstance().getSession(urlCallback);
        }
        else
        {//本地获取
            // For example, local dir "/sdcard/rec" and csName "a.amr" give "/sdcard/rec/a.amr"
            // where the separator is "/".
            audioUrl = audioItem.getLocalDir()
                    + File.separator + audioItem.getAudioModel().getCsName();
            setAudioPath(audioUrl);
        }

        String audioName = audioItem.getAudioModel().getName();
        nameView.setText(audioName);
        // Storage and upload icons appear only for event-related audio. All other audio hides both
        // views.
        if (audioItem.getAudioModel().getRelationType() == AudioUtils.EVENT_RELATION_TYPE)
        {
            storageStatusView.setVisibility(VISIBLE);

            switch (audioItem.getStorageStatus())
            {
                // Only a LOCAL item shows the upload button, which UploadClickListener acts on.
                // SYNC and REMOTE keep it hidden, although REMOTE still sets a download drawable
                // on it.
                case AudioListItemEntity.LOCAL:
                    syncView.setVisibility(VISIBLE);
                    syncView.setBackgroundResource(R.drawable.ic_upload_audio_selector);
                    storageStatusView.setBackgroundResource(R.drawable.ic_audio_local);
                    break;
                case AudioListItemEntity.SYNC:
                    syncView.setVisibility(INVISIBLE);
                    storageStatusView.setBackgroundResource(R.drawable.ic_audio_sync);
                    break;
                case AudioListItemEntity.REMOTE:
                    syncView.setVisibility(INVISIBLE);
                    syncView.setBackgroundResource(R.drawable.ic_download_audio);
                    storageStatusView.setBackgroundResource(R.drawable.ic_audio_remote);
                    break;
                default:
                    syncView.setVisibility(INVISIBLE);
                    break;
            }
        }
        else
        {
            syncView.setVisibility(INVISIBLE);
            storageStatusView.setVisibility(INVISIBLE);
        }

        // The play icon is restored from the item's flag so that a reused row shows the correct
        // state.
        if (audioItem.getIsPlaying())
        {
            playView.setBackgroundResource(R.drawable.bg_audio_item_pause_selector);
        }
        else
        {
            playView.setBackgroundResource(R.drawable.bg_audio_item_play_selector);
        }

        setTag(audioUrl);

        AudioModel audioModel = audioItem.getAudioModel();
        timeView.setText(DateUtils.formatTime(audioModel.getDuration()));

        // audioItem is assigned last. The click listeners and upload code in the base class read
        // it, so they need at least one bindData call first.
        this.audioItem = audioItem;
    }

    public void setItemBgColor(int color)
    {
        itemLayout.setBackgroundColor(color);
    }

    @Override
    protected int getResource()
    {
        return R.layout.item_audio;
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

    @Override
    public void onStart()
    {
        // Playing shows the pause icon. Pause and stop both switch back to the play icon.
        playView.setBackgroundResource(R.drawable.bg_audio_item_pause_selector);
    }

    @Override
    public void onPause()
    {
        playView.setBackgroundResource(R.drawable.bg_audio_item_play_selector);
    }

    @Override
    public void onStop()
    {
        playView.setBackgroundResource(R.drawable.bg_audio_item_play_selector);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }

    /**
     * Builds the URL by plain concatenation with no encoding: host + "download?session=" + session
     * id + "&path=" + record folder + "/" + name. For example, folder "rec" and name "a.amr" end
     * in "&path=rec/a.amr". AudioItemUrlCallback calls this method.
     */
    final String buildDownloadUrl(SessionInfo session, String audioName)
    {
        String tokenRequest = Server.CURRENT_CS_SERVER_HOST
                + "download?session=" + session.getSession()
                + "&path=" + ContentServiceHelper.getRecordCSFolder(session)
                + "/" + audioName;

        return tokenRequest;
    }
}
