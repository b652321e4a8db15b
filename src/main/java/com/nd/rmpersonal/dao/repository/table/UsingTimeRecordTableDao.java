/*
 * Table dao for t_using_time_record with two aggregate queries over the shared database.
 * getDurationByTime sums duration over rows chosen by a caller-supplied condition, and
 * getEarliestRecordTime returns the smallest create_time. Both return 0 when there is no cursor or
 * no row.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.base.BaseEntityDao;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.UsingTimeRecordModel;

public class UsingTimeRecordTableDao extends BaseEntityDao<UsingTimeRecordModel> {
    private SQLiteDatabase db;

    public UsingTimeRecordTableDao(Context context) {
        super(context, UsingTimeRecordModel.class, "t_using_time_record");
        db = RelationDbManager.getDb(context);
    }

    public long getDurationByTime(String timeInSec, String[] args) {
        long result = 0;
        // The caller's text is appended after "where", and args must bind each of its ?
        // placeholders in order.
        String sql = "select sum(duration) from t_using_time_record where " + timeInSec;
        Cursor cursor = db.rawQuery(sql, args);
        // The result stays 0 when the query gives no cursor or no row.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getLong(0);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 返回最早录入时间
     */
    public long getEarliestRecordTime() {
        long result = 0;
        String sql = "select min(create_time) from t_using_time_record";
        Cursor cursor = db.rawQuery(sql, null);
        // With no cursor or no row, 0 is returned.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getLong(0);
            }
            cursor.close();
        }
        return result;
    }
}
