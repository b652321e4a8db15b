/*
 * Binds the t_audio table and AudioModel to EncSyncTableTask for one user and entry, adding no
 * behaviour.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.rmpersonal.ui.audio.model.AudioModel;

public class AudioSyncTask extends EncSyncTableTask<AudioModel>{

    public AudioSyncTask(Context context, long userId, String entryId) {
        super(context, "t_audio", AudioModel.class, userId, entryId);
    }
}
