/*
 * Table dao for t_contact. Each list loader creates a new list, hands it to a SqliteTask run
 * through txSupport without a transaction, and returns the list the task filled.
 * getEarliestRecordTime runs min(create_time) directly.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;
import android.database.Cursor;

import com.nd.rmpersonal.dao.base.BaseEntityDao;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.BasicInfoModel;

import java.util.ArrayList;
import java.util.List;

public class ContactTableDao extends BaseEntityDao<BasicInfoModel> {

    public ContactTableDao(Context context) {
        super(context, BasicInfoModel.class, "t_contact");
    }

    /**
     * 加载所有联系人信息
     *
     * @return 联系人列表
     */
    public List<BasicInfoModel> getAllBasicEntitys() {
        final ArrayList<BasicInfoModel> list = new ArrayList<>();
        // The task appends into list, which is returned once executeWithNoTransaction has
        // returned.
        txSupport.executeWithNoTransaction(new AllContactsLoader(this,list));

        return list;
    }

    /**
     * 加载所有联系人信息
     *
     * @return 包含电话的联系人列表
     */
    public List<BasicInfoModel> getAllBasicEntitysWithPhone() {
        final ArrayList<BasicInfoModel> list = new ArrayList<>();
        txSupport.executeWithNoTransaction(new ContactsWithPhoneLoader(this,list));
        return list;
    }

    /**
     * 返回最早录入时间
     */
    public long getEarliestRecordTime() {
        long result = 0;
        String sql = "select min(create_time) from t_contact";
        // Fetches the database from RelationDbManager on each call, since this class keeps no
        // database field.
        Cursor cursor = RelationDbManager.getDb(context).rawQuery(sql, null);
        // The result stays 0 when there is no cursor or the cursor has no row.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getLong(0);
            }
            cursor.close();
        }
        return result;
    }
}
