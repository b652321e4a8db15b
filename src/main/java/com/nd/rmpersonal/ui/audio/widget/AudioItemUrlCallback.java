package com.nd.rmpersonal.ui.audio.widget;

import com.nd.rmpersonal.cs.session.SessionInfo;
import com.nd.rmpersonal.cs.session.SessionManager;
import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;
import com.nd.rmpersonal.ui.audio.model.AudioModel;

/**
 * Session callback for AudioListItemView. It builds the download URL from the session and the item's
 * csName, stores it in audioUrl, then sets it as the player path, unless the row has been bound to
 * another item since.
 */
class AudioItemUrlCallback implements SessionManager.SessionCallback
{
    final AudioListItemView owner;
    final AudioListItemEntity item;

    AudioItemUrlCallback(AudioListItemView owner, AudioListItemEntity audioItem)
    {
        this.owner = owner;
        this.item = audioItem;
    }

    @Override
    public void obtain(final SessionInfo session)
    {
        if (owner.urlCallback != this)
        {
            return;
        }
        AudioModel audioModel = item.getAudioModel();
        owner.audioUrl = owner.buildDownloadUrl(session, audioModel.getCsName());
        owner.setAudioPath(owner.audioUrl);
    }
}
