/*
 * Binds the t_attachment_log table and AttachmentModel to EncSyncTableTask for one user and entry,
 * adding no behaviour.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.rmpersonal.dao.model.AttachmentModel;

public class AttachmentSyncTask extends EncSyncTableTask<AttachmentModel> {

    public AttachmentSyncTask(Context context, long userId, String entryId) {
        super(context, "t_attachment_log", AttachmentModel.class, userId, entryId);
    }

}
