package com.nd.rmpersonal.ui.audio.widget;

import com.nd.rmpersonal.cs.session.SessionInfo;
import com.nd.rmpersonal.cs.session.SessionManager;
import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;

/**
 * Session callback for AudioItemView. It stores the remote URL on the owner before pointing
 * playback at it, so the field and the player path stay equal. A callback that arrives after the
 * view has been bound to another item does nothing.
 */
class AudioUrlCallback implements SessionManager.SessionCallback
{
    final AudioItemView owner;
    final AudioListItemEntity audioItem;

    AudioUrlCallback(AudioItemView owner, AudioListItemEntity audioItem)
    {
        this.owner = owner;
        this.audioItem = audioItem;
    }

    @Override
    public void obtain(final SessionInfo sessionInfo)
    {
        if (owner.urlCallback != this)
        {
            return;
        }
        owner.audioPath = AudioUtils.getAudioUrl(sessionInfo, audioItem.getAudioModel().getCsName());
        owner.setAudioPath(owner.audioPath);
    }
}
