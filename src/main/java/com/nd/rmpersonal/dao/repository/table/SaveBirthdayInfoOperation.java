/*
 * Inserts or updates one t_birthday row as a SqliteTask, choosing between them by whether the
 * model already carries an id.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.base.SqliteTask;

/**
 * 保存BirthdayInfo
 */
class SaveBirthdayInfoOperation implements SqliteTask {

    final BirthdayInfoDao birthdayInfoDao;
    final String birthdayId;
    final BirthdayInfoModel model;

    SaveBirthdayInfoOperation(BirthdayInfoDao birthdayInfoDao, String birthdayId, BirthdayInfoModel model) {
        this.birthdayInfoDao = birthdayInfoDao;
        this.birthdayId = birthdayId;
        this.model = model;
    }
    @Override
    public void execute(SQLiteDatabase db) {

        // 如果birthdayId不为空才处理
        if(!TextUtils.isEmpty(birthdayId)) {
            // 如果id为空
            if (TextUtils.isEmpty(model.getId())) {
                // A model without an id takes birthdayId and is inserted. A model with an id such
                // as "b1" is updated where id = "b1", and birthdayId then serves only as the
                // emptiness check.
                model.setId(birthdayId);
                // 保存
                birthdayInfoDao.saveEntity(db, model);
            } else {
                // 否则更新
                birthdayInfoDao.updateEntity(db, model, "id = ?", new String[] {model.getId()});
            }

        }

    }
}
