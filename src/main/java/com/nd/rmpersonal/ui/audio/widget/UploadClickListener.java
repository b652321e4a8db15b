/*
 * Starts an upload when the owner's sync view is clicked and the bound item is stored only
 * locally. Other storage statuses, and clicks from other views, do nothing.
 */
package com.nd.rmpersonal.ui.audio.widget;

import android.view.View;

import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;

class UploadClickListener implements View.OnClickListener
{
    final BaseAudioItemView owner;

    UploadClickListener(BaseAudioItemView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == owner.syncView.getId())
        {
            // The status is read when the click happens, so an item that markSynced has already
            // set to SYNC is not uploaded again.
            int status = owner.audioItem.getStorageStatus();
            switch (status)
            {
                case AudioListItemEntity.LOCAL: //上传
                    owner.startUpload();
                    break;
                default:

                    break;
            }
        }
    }
}
