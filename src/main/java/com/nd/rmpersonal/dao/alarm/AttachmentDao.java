/*
 * Wraps the attachment log table and works on the relationDb handle opened once in the
 * constructor. Saving stamps the model with the version that ModelUpgradeManager reports for
 * AttachmentModel, then writes it through the table DAO. Lookup returns a single row matched by
 * attachment name.
 */
package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.repository.table.AttachmentLogTableDao;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.AttachmentModel;
import com.nd.rmpersonal.dao.upgrade.ModelUpgradeManager;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Log附件表数据访问
 */

public class AttachmentDao extends BaseDao{

    // Log附件表数据库操作
    private AttachmentLogTableDao attachmentTable;

    // 关联数据库
    private SQLiteDatabase relationDb;

    public AttachmentDao(Context context) {
        super(context);
        attachmentTable = new AttachmentLogTableDao(context);
        relationDb = RelationDbManager.getDb(context);
    }

    public void saveAttachment(AttachmentModel attachmentModel){
        // The version is set before saveEntity, so the stored row carries the current model
        // version.
        attachmentModel.setModuleVersion(ModelUpgradeManager
                .getInstance(AppContextUtils.getContext())
                .getModelVersion(AttachmentModel.class)
        );
        attachmentTable.saveEntity(relationDb,attachmentModel);
    }

    public AttachmentModel getByAttachmentName(String attachmentName){
        // Only attachment_name is matched and del_state is not filtered, so a row in any delete
        // state can be returned.
        return attachmentTable.getEntityByColumn(relationDb,null,
                new String[]{"attachment_name"},new String[]{attachmentName});
    }

}
