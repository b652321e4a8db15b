/*
 * Table dao for t_personalinfo with insert and update helpers that write straight through the
 * inherited store.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.base.BaseEntityDao;
import com.nd.rmpersonal.dao.model.PersonalInfoModel;

public class PersonalInfoTableDao extends BaseEntityDao<PersonalInfoModel> {

    public PersonalInfoTableDao(Context context) {
        super(context, PersonalInfoModel.class, "t_personalinfo");
    }

    //保存个人信息
    public void saveData(SQLiteDatabase db, PersonalInfoModel entity) {
        // Inserts through the store, passing this dao's table name and model class.
        store.insertEntity(db, dbTable, modelClass, entity);
    }

    //更新个人信息
    public void updata(SQLiteDatabase db, PersonalInfoModel entity) {
        // Passes null for both the where clause and its arguments.
        store.updateEntity(db, dbTable, modelClass, entity, null, null);
    }

}
