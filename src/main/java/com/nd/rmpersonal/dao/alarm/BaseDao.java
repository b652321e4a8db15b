/*
 * Base class for the DAOs here: each instance keeps the caller's context and the database handle
 * from RelationDbManager, and subclasses join where-clause parts with appendCondition.
 */
package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.migration.RelationDbManager;

public class BaseDao {

    protected SQLiteDatabase db;
    protected Context context;

    public BaseDao(Context context){
        this.context = context;
        this.db = RelationDbManager.getDb(context);
    }

    /**
     * Empty conditions are skipped, and " and " goes in only when sb already has text; e.g. sb
     * "a=1" plus "b=2" gives "a=1 and b=2".
     */
    protected static void appendCondition(StringBuilder sb, String condition) {
        if(!TextUtils.isEmpty(condition)){
            if(!TextUtils.isEmpty(sb)){
                sb.append(" and ");
            }

            sb.append(condition).append("");
        }
    }
}
