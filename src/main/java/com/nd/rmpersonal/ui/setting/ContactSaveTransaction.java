/*
 * Runs inside one SQLite transaction and applies the merge results. Merge type 2 inserts the
 * contact, type 1 updates it by id, and type 3 only stores the mapping through saveMCid. For types
 * 1 and 2, the contact is stamped with the model version, its pinyin short name and match string
 * are recomputed before writing, and the task's added or modified counter goes up. Every handled
 * item is appended to savedList, and progress is reported after each item, whatever its type.
 */
package com.nd.rmpersonal.ui.setting;

import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.base.SqliteTask;
import com.nd.rmpersonal.dao.repository.table.ContactTableDao;
import com.nd.rmpersonal.dao.upgrade.ModelUpgradeManager;
import com.nd.rmpersonal.ui.event.ContactHelper;
import com.nd.rmpersonal.ui.event.entities.ContactMergeInfo;
import com.nd.smartcan.commons.util.code.HanziToPinyin;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.List;

class ContactSaveTransaction implements SqliteTask{
    
    final ContactImportTask task;
    final List mergeList;
    final List savedList;
    final ContactTableDao dbHelper;
    ContactSaveTransaction(ContactImportTask task,List mergeList,List saveList, ContactTableDao dbHelper)
    {
        this.task=task;
        this.mergeList=mergeList;
        this.savedList=saveList;
        this.dbHelper = dbHelper;

    }
    @Override
    public void execute(SQLiteDatabase database) {
        int size=mergeList.size();
        // The model version is read once and stamped on every contact written in this pass.
        long version = ModelUpgradeManager.getInstance(AppContextUtils.getContext()).getModelVersion(BasicInfoModel.class);
        for(int i=0;i<size;i++)
        {
            ContactMergeInfo mergeInfo=(ContactMergeInfo)mergeList.get(i);
            if(mergeInfo.getMergeType()==2)
            {
                task.addedCount++;
                savedList.add(mergeInfo);
                BasicInfoModel contactEntity = mergeInfo.getMergeContact().getContactBaseInfo();

                contactEntity.setModuleVersion(version);
                BasicInfoModel.getDutyStr(contactEntity.getDuty());
                // A null name gets "?" as its short pinyin. buildMatchStr is called after
                // setShortPy, so it sees the updated value.
                contactEntity.setShortPy(contactEntity.getName()==null?"?":HanziToPinyin.getInstance().getPinYin(contactEntity.getName()));
                contactEntity.setMatch(BasicInfoModel.buildMatchStr(contactEntity));
                dbHelper.saveEntity(database, contactEntity);
                ContactHelper.INSTANCE.saveMCid(mergeInfo.getMergeContact());
            }
            else if(mergeInfo.getMergeType()==1)
            {
                task.modifiedCount++;
                savedList.add(mergeInfo);
                BasicInfoModel contactEntity = mergeInfo.getMergeContact().getContactBaseInfo();

                contactEntity.setModuleVersion(version);
                BasicInfoModel.getDutyStr(contactEntity.getDuty());
                contactEntity.setShortPy(contactEntity.getName()==null?"?":HanziToPinyin.getInstance().getPinYin(contactEntity.getName()));
                contactEntity.setMatch(BasicInfoModel.buildMatchStr(contactEntity));
                // The update matches the row by the contact's existing id.
                dbHelper.updateEntity(database,contactEntity, "id = ?", new String[] {contactEntity.getId()});
                ContactHelper.INSTANCE.saveMCid(mergeInfo.getMergeContact());
            }
            else if(mergeInfo.getMergeType()==3)
            {
                savedList.add(mergeInfo);
                ContactHelper.INSTANCE.saveMCid(mergeInfo.getMergeContact());
            }
            // Mapped through the task's publisher, which is set to offset 70 and span 30. With 3
            // items it reports 33, 66 and 100, which map to 79, 89 and 100.
            task.progressPublisher.publishProgress((i+1)*100/size);
        }
    }

}
