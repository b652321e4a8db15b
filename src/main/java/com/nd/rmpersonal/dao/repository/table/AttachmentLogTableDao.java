/*
 * Table dao bound to t_attachment_log that stores AttachmentModel rows, using only the inherited
 * operations.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;

import com.nd.rmpersonal.dao.base.BaseEntityDao;
import com.nd.rmpersonal.dao.model.AttachmentModel;

public class AttachmentLogTableDao extends BaseEntityDao<AttachmentModel> {
    public AttachmentLogTableDao(Context context) {
        super(context, AttachmentModel.class, "t_attachment_log");
    }

}
