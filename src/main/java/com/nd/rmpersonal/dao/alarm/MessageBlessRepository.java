/*
 * Reads blessing-message templates from t_message through MessageBlessTableDao. getMessageModel
 * keeps only rows that are not deleted and belong to the fixed DEFAULT_USER_ID, then filters by
 * type and, when given, by style. getStyleByType passes straight through to the table dao.
 */
package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.MessageBlessModel;
import com.nd.rmpersonal.dao.repository.table.MessageBlessTableDao;
import com.nd.rmpersonal.dao.migration.RelationDbManager;

import java.util.List;

public class MessageBlessRepository extends BaseDao {
    private MessageBlessTableDao messageBlessTableDao;
    private SQLiteDatabase db;

    /**
     * getMessageModel matches this id against user_id, not the id of the signed-in user.
     */
    public static final long DEFAULT_USER_ID=9999999999L;
    public MessageBlessRepository(Context context) {
        super(context);
        messageBlessTableDao = new MessageBlessTableDao(context);
        db = RelationDbManager.getDb(context);
    }
    public List<String> getStyleByType(String type){
        return  messageBlessTableDao.getStyleByType(db,type);
    }

    public List<MessageBlessModel> getMessageModel(String type, String style){
        // The user id is concatenated into the SQL as a numeric literal, while type and style are
        // bound as parameters.
        String where= "del_state = 0 and user_id = "+DEFAULT_USER_ID+" and type = ?";
        String[] args;
        // A null or empty style means no style filter; for example, type "1" with style "" binds
        // ["1"] only.
        if(!TextUtils.isEmpty(style)){
            where+=" and style = ?";
            args = new String[]{String.valueOf(type), style};
        }else {
            args = new String[]{String.valueOf(type)};
        }
        return  messageBlessTableDao.getEntitys(db, null, where, args, null, null);
    }
}
