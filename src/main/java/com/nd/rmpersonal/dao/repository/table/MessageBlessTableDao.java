/*
 * Table dao for t_message that adds a query listing the distinct styles used by one message type.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.base.BaseEntityDao;
import com.nd.rmpersonal.dao.model.MessageBlessModel;

import java.util.ArrayList;
import java.util.List;

public class MessageBlessTableDao extends BaseEntityDao<MessageBlessModel> {
    public MessageBlessTableDao(Context context) {
        super(context, MessageBlessModel.class, "t_message");
    }

    public List<String> getStyleByType(SQLiteDatabase db,String type) {
        Cursor cursor = null;
        try {
            List<String> ids = new ArrayList<String>();
            // A null or empty type returns null before any query runs; the cursor is still null,
            // so finally closes nothing.
            if (TextUtils.isEmpty(type)) {
                return null;
            }
            // Grouping by style returns each style once, taken from rows whose del_state is not 1.
            String sql = "select style from " + dbTable + " where type=?" + " and del_state !=1 group by style";
            cursor = db.rawQuery(sql, new String[]{type});

            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            return ids;
        }  finally {
            // Runs on both normal return and exception, so the cursor is closed on every path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
