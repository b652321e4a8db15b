package com.nd.rmpersonal.ui.audio.widget;

import com.nd.rmpersonal.cs.session.SessionInfo;
import com.nd.rmpersonal.cs.session.SessionManager;
import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;

/**
 * Session callback for AudioPlayView. It resolves the remote URL from the session and the item's
 * csName, stores it in audioPath, then sets it as the player path, unless the view has been bound
 * to another item since.
 */
class LocalUrlCallback implements SessionManager.SessionCallback
{
    final AudioPlayView owner;
    final AudioListItemEntity audioItem;

    LocalUrlCallback(AudioPlayView owner, AudioListItemEntity audioItem)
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
