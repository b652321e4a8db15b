/*
 * Sets read_state and edit_state to 1 on the t_birthday row whose id equals birthdayId.
 * BirthdayInfoDao.setReadState runs it as a SqliteTask.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.base.SqliteTask;

/**
 * 看了生日，设置为已读状态
 */
class MarkBirthdayReadOperation implements SqliteTask {
    final BirthdayInfoDao birthdayInfoDao;
    final String birthdayId;

    MarkBirthdayReadOperation(BirthdayInfoDao birthdayInfoDao, String birthdayId) {
        this.birthdayInfoDao = birthdayInfoDao;
        this.birthdayId = birthdayId;
    }


    @Override
    public void execute(SQLiteDatabase db) {
        // The id is bound as a parameter, and an id that matches no row changes nothing.
        db.execSQL("update t_birthday set read_state = 1,edit_state = 1  where id = ?", new String[]{birthdayId});
    }
}
