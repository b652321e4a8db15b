/*
 * Binds PersonalInfoTableDao to the shared relational database. save inserts, updata updates
 * without a where clause, and getEntity returns every row of t_personalinfo, with no filter and no
 * order.
 */
package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.PersonalInfoModel;
import com.nd.rmpersonal.dao.repository.table.PersonalInfoTableDao;

import java.util.List;

public class PersonalInfoDao  extends BaseDao {
    private PersonalInfoTableDao personalInfoTableDao;
    private SQLiteDatabase db;

    public PersonalInfoDao(Context context) {
        super(context);
        personalInfoTableDao = new PersonalInfoTableDao(context);
        db = RelationDbManager.getDb(context);
    }

    public void save(PersonalInfoModel entity) {
         personalInfoTableDao.saveData(db, entity);
    }

    public void updata(PersonalInfoModel entity) {
         // The table dao passes no where clause or arguments to the store for this update.
         personalInfoTableDao.updata(db, entity);
    }

    public List<PersonalInfoModel> getEntity() {
        return personalInfoTableDao.getEntitys(db, null, null, null, null, null);
    }
}
