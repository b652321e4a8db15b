/*
 * Table dao for t_alarm that loads alarms paired with a row from another table through
 * leftJoinCombine. connectLoad joins on t_alarm.connect_id and indirectConnectLoad on
 * indirect_connect_id, each against a column of the other table chosen by the caller.
 * loadWithBasicInfoModel is connectLoad fixed to the id column of t_contact. Each result pairs an
 * AlarmInfo with the joined model.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.alarm.model.ObjectPair;
import com.nd.rmpersonal.dao.base.BaseEntityDao;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BasicInfoModel;

import java.util.List;

public class AlarmTableDao extends BaseEntityDao<AlarmInfo> {

    /**
     * Fetched once in the constructor and shared by both join loaders.
     */
    private SQLiteDatabase db;

    public AlarmTableDao(Context context) {
        super(context, AlarmInfo.class,"t_alarm");
        db = RelationDbManager.getDb(context);
    }

    /**
     * 加载关联联系人的提醒
     */
    public List<ObjectPair<AlarmInfo,BasicInfoModel>> loadWithBasicInfoModel(String selectionWithE, String[] args){



        // The selection and its arguments are passed through unchanged, so they must match what
        // connectLoad expects.
        return connectLoad("t_contact", BasicInfoModel.class, "id", selectionWithE, args);
    }
    /**
     * 以 connect_id 左连接指定表加载提醒
     */
    public <T> List<ObjectPair<AlarmInfo,T>>  connectLoad(String tokenTable,Class<T> tokenClass,String onTokenColumn,String selection, String[] args){
        return leftJoinCombine(db, "t_alarm",  AlarmInfo.class, tokenTable,  tokenClass,
                "connect_id",  onTokenColumn, selection , args, null, null, null,null);
    }
    /**
     * 以 indirect_connect_id 左连接指定表加载提醒
     */
    public <T> List<ObjectPair<AlarmInfo,T>> indirectConnectLoad(String tokenTable,Class<T> tokenClass,String onTokenColumn,String selection, String[] args){
        return leftJoinCombine(db, "t_alarm",  AlarmInfo.class, tokenTable,  tokenClass,
                "indirect_connect_id",  onTokenColumn, selection , args, null, null, null,null);
    }
}
