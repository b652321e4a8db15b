/*
 * Reads and writes birthday reminder rows in t_birthday. Writes are wrapped in SqliteTask objects
 * (SaveBirthdayInfoOperation, MarkBirthdayReadOperation) and handed to the inherited transaction
 * support. Reads get the database from RelationDbManager and query it directly. The reminder
 * queries go through getLeaderEntidys, which joins t_contact and appends a relation_id filter, and
 * they keep only rows for the current user id from EntryManager. After a save, the
 * event_notification_num_changed event is posted on EventBus2.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.base.BaseEntityDao;
import com.nd.rmpersonal.dao.base.PostInjectCallback;
import com.nd.rmpersonal.ui.entry.EntryManager;

import java.util.List;

public class BirthdayInfoDao extends BaseEntityDao<BirthdayInfoModel> {


    public BirthdayInfoDao(Context context) {
        super(context, BirthdayInfoModel.class, "t_birthday");
    }


    /**
     * 保存和更新
     * @param birthdayId
     * @param birthdayInfoModel
     */
    public void saveOrUpdateBirthdayInfoModel(final String birthdayId, BirthdayInfoModel birthdayInfoModel) {
        // A null model returns before anything is written or any event is posted.
        if(birthdayInfoModel == null){
            return;
        }
        // Runs on each non-null model before the write; its body is empty, so the model is saved
        // exactly as passed in.
        initAlarmTime(birthdayInfoModel);
        // The birthdayId argument is passed to the operation as the record id. When it is empty,
        // nothing is written.
        getDbTxSupport().executeWithNoTransaction(new SaveBirthdayInfoOperation(this, birthdayId, birthdayInfoModel));

        // Posted after every non-null save, including the case where an empty birthdayId makes the
        // operation skip the write.
        EventBus2.postEvent("event_notification_num_changed");
    }

    public BirthdayInfoModel getBirthdayInfoModel(final String birthdayId){
        final SQLiteDatabase db = RelationDbManager.getDb(context);
        try{
            // Matches the id column against birthdayId and returns the entity that
            // getEntityByColumn yields, with null passed for the column list.
            return getEntityByColumn(db, null, new String[]{"id"}, new String[]{birthdayId});
        }finally {
        }
    }

    /**
     * 读了设置标志位
     */
    public void setReadState(String birthdayId){

        // MarkBirthdayReadOperation also sets edit_state to 1 on the same row.
        txSupport.executeWithNoTransaction(new MarkBirthdayReadOperation(this, birthdayId));
    }

    public void initAlarmTime(BirthdayInfoModel birthdayInfoModel){
    }

    /**
     * @Description: 获取未读的,需要提醒的数据条数
     */
    public int getAlarmingUnReadSize(){
        SQLiteDatabase db = RelationDbManager.getDb(context);
        try{
            // Like getModelsByAlarmFlag, it joins t_contact and filters on contact del_state and
            // relation_id.
            String where = "t_birthday.del_state = 0 and t_birthday.read_state = 0 and t_birthday.alarm_flag <> 0 and t_contact.del_state=0 and t_birthday.user_id = " + EntryManager.getInstance().getUserId();
            // Counts rows that are not deleted, not yet read and have a nonzero alarm_flag. Only
            // the id column is fetched, since just the list size is used.
            return getLeaderEntidys(db, new String[]{"t_birthday.id"}, where, null, null, null).size();
        }finally {
        }
    }
    public List<BirthdayInfoModel> getModelsByAlarmFlag(){
        SQLiteDatabase db = RelationDbManager.getDb(context);
        try{
            // A row qualifies when alarm_flag is 1 whatever its read state, or when alarm_flag is
            // 2 and the row is still unread. For example, alarm_flag 2 with read_state 1 is left
            // out.
            String where = "(t_birthday.alarm_flag = 1 or (t_birthday.alarm_flag = 2 and t_birthday.read_state = 0)) and t_contact.del_state=0 and t_birthday.user_id = " + EntryManager.getInstance().getUserId();
            String[] columns = new String[]{"t_birthday.id", "t_birthday.read_state", "t_birthday.birthday", "t_birthday.alarm_type", "t_birthday.alarm_flag", "t_birthday.gregorian_end_time", "t_birthday.lunar_end_time"};
            // No direction is given, so rows come back in ascending gregorian_end_time order, the
            // SQL default.
            String orderBy = "t_birthday.gregorian_end_time";
            return getLeaderEntidys(db, columns, where, null, orderBy, null);
        }finally {
        }
    }

    /**
     * Callers must pass a non-empty where clause, because the relation_id filter is appended with
     * a leading "and". Column names should carry a table prefix, because both tables have id and
     * del_state columns.
     */
    public List<BirthdayInfoModel> getLeaderEntidys(SQLiteDatabase db,String[] columns,String where,String[] args,String orderBy,String groupBy,PostInjectCallback... callbacks){

        // 只查询relation_id为空的联系人
        where = where + " and ( t_contact.relation_id is null or t_contact.relation_id=\"\")";


        // With a left join, a birthday that has no contact row gets NULL del_state, so it fails
        // the del_state filter and is dropped.
        return store.getEntitys(db, " t_birthday left join t_contact on t_birthday.id=t_contact.id ", modelClass, columns, where, args, orderBy, groupBy, callbacks);
    }

    /**
     * 获取所有的数据
     *
     */
    public List<BirthdayInfoModel> getAllBirthdayInfoModel() {
        SQLiteDatabase db = RelationDbManager.getDb(context);
        try{
            // Reads t_birthday alone, without the contact join, so only del_state filters the rows
            // and neither user_id nor relation_id is checked.
            String where = "del_state = 0";
            return getEntitys(db, null, where, null, null, null);
        }finally {
        }

    }

}
