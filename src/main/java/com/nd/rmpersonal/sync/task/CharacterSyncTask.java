/*
 * Binds the t_character table and CharacterModel to EncSyncTableTask for one user and entry,
 * adding no behaviour.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.rmpersonal.dao.model.CharacterModel;

public class CharacterSyncTask extends EncSyncTableTask<CharacterModel> {

    public CharacterSyncTask(Context context,long userId, String entryId) {
        super(context, "t_character", CharacterModel.class, userId, entryId);
    }
}
