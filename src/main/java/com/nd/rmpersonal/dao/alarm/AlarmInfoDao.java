/*
 * Reads and writes alarm rows in t_alarm through an AlarmTableDao helper and the db handle
 * inherited from BaseDao. Read queries keep only rows with del_state=0 and build their WHERE
 * clause either with bound ? arguments or by appending integer conditions, where -1 in a filter
 * parameter means that condition is left out. Single and bulk writes funnel into updateOrSave,
 * which inserts when the id is empty or not stored yet and updates otherwise. The mark-as-read and
 * mark-as-notify paths set the model's dirty flag from the mark result, and run either directly,
 * inside a table transaction, or on AsyncExecutor. The clear and del-state methods mark rows with
 * del_state=1, edit_state=1 and a fresh modify_time instead of deleting them.
 */
package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.nd.rmpersonal.alarm.AlarmStateManager;
import com.nd.rmpersonal.alarm.model.ObjectPair;
import com.nd.rmpersonal.dao.repository.table.AlarmTableDao;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.utils.AsyncExecutor;
import com.nd.rmpersonal.utils.Logger;

import java.util.List;

public class AlarmInfoDao extends BaseDao {
    /**
     * Table helper for t_alarm; most of its calls here receive the inherited db as their first
     * argument.
     */
    private final AlarmTableDao alarmTable;

    public AlarmInfoDao(Context context) {
        super(context);
        this.alarmTable = new AlarmTableDao(context);
    }

    /**
     * 根据主键获取提醒
     * 
     * @param id 编号
     */
    public AlarmInfo getAlarmInfoById(String id) {
        // Column names and values are paired by index, so this is an equality lookup on id.
        return alarmTable.getEntityByColumn(db, null, new String[] {"id"}, new String[] {id});
    }

    /**
     * 根据类型关联编号获取提醒
     * 
     * @param connectId 关联编号
     */
    public AlarmInfo getAlarmInfoByConnectId(String connectId) {
        return alarmTable.getEntityByColumn(db, null, new String[] {"connect_id"}, new String[] {connectId});
    }

    /**
     * 根据类型关联编号获取提醒
     *
     * @param connectId 关联编号
     */
    public AlarmInfo getAlarmInfoByConnectIdWithStringExtra(String connectId, String stringExtra) {
        // Both columns must match, so the name and value arrays must keep the same length and
        // order.
        return alarmTable.getEntityByColumn(db, null, new String[] {"connect_id", "string_extra"}, new String[] {connectId,stringExtra});
    }

    /**
     * 根据类型关联编号获取提醒
     *
     * @param connectId 关联编号
     */
    public AlarmInfo getAlarmInfoByConnectIdWithNumberExtra(String connectId, Number   numberExtra) {
        // numberExtra is bound as text via String.valueOf, so Integer 5 binds "5", Double 5.0
        // binds "5.0", and a null value binds the string "null".
        return alarmTable.getEntityByColumn(db, null, new String[] {"connect_id", "number_extra"}, new String[] {connectId,String.valueOf(numberExtra)});
    }

    /**
     * 根据类型和固定关联编号获取提醒列表
     * 
     * @param connectType 提醒类型
     * @param connectId 固定关联编号
     */
    public List<AlarmInfo> getAlarmList(final int connectType, final String connectId) {
        // connectType is bound as its decimal string alongside connectId, and deleted rows are
        // excluded.
        return alarmTable.getEntitys(
                db,
                null,
                " t_alarm.del_state=0 and connect_type=? and connect_id=? ", new String[] {
                        String.valueOf(connectType), connectId }, null, null);
    }

    /**
     * 根据固定关联编号获取提醒列表
     *
     * @param  connectId 固定关联编号
     */
    public List<AlarmInfo> getAlarmList( final String connectId) {
        // Same as the typed overload but matches connect_id across every connect_type.
        return alarmTable.getEntitys(
                db,
                null,
                " t_alarm.del_state=0 and connect_id=? ", new String[] {
                        connectId }, null, null);
    }

    /**
     * 根据间接关联编号获取提醒列表
     * @param connectId
     */

    public List<AlarmInfo> getAlarmListByIndirectConnectId( final String connectId) {
        // Matches indirect_connect_id instead of connect_id.
        return alarmTable.getEntitys(
                db,
                null,
                " t_alarm.del_state=0 and indirect_connect_id=? ", new String[] {
                        connectId }, null, null);
    }

    /**
     * 根据类型和in_alarm状态获取提醒列表，参数为-1时不按该条件筛选
     *
     * @param  connectType  提醒类型
     * @param  inAlarmLine in_alarm 状态
     */
    public List<AlarmInfo> getAlarmInfoList(final int connectType ,  final int inAlarmLine) {

        // The int filters are concatenated into the SQL, so no bind arguments are passed; for
        // example connectType 3 with inAlarmLine -1 gives " t_alarm.del_state=0 and
        // connect_type=3".
        String queryCondition =  " t_alarm.del_state=0" ;
        if (connectType!=-1) {
            queryCondition = queryCondition + " and connect_type=" + connectType;
        }

        if(inAlarmLine!=-1) {
            queryCondition = queryCondition + " and in_alarm=" + inAlarmLine;
        }

        return alarmTable.getEntitys(
                db,
                null,
                queryCondition,null,
                null, null);
    }

    /**
     * 根据类型、in_alarm、已读和通知状态获取提醒列表，参数为-1时不按该条件筛选
     *
     * @param  connectType  提醒类型
     * @param  inAlarmLine in_alarm 状态
     * @param  read 是否已读
     * @param  notification 是否通知
     */
    public List<AlarmInfo> getAlarmInfoList(final int connectType ,  final int inAlarmLine, final int read,  final int notification) {

        // Worked case: (2, 1, -1, 0) yields " t_alarm.del_state=0 and connect_type=2 and
        // in_alarm=1 and notification=0"; read and notification are unqualified column names.
        String queryCondition =  " t_alarm.del_state=0" ;
        if (connectType!=-1) {
            queryCondition = queryCondition + " and connect_type=" + connectType;
        }

        if(inAlarmLine!=-1) {
            queryCondition = queryCondition + " and in_alarm=" + inAlarmLine;
        }

        if(read!=-1) {
            queryCondition = queryCondition + " and read=" + read;
        }

        if(notification!=-1) {
            queryCondition = queryCondition + " and notification=" + notification;
        }

        return alarmTable.getEntitys(
                db,
                null,
                queryCondition,
                null,
                null, null);
    }


    /**
     * Same filters as the two-argument getAlarmInfoList, but joined with appendCondition; a -1
     * parameter leaves its condition as an empty string, which is still handed to appendCondition.
     */
    public List<AlarmInfo> getOnlyAlarmList(final int connectType , final int inAlarmLine) {

        StringBuilder sb = new StringBuilder(" t_alarm.del_state=0 ");

        String queryConnectTypeCondition = "" ;
        if (connectType!=-1) {
            queryConnectTypeCondition = String.format(" connect_type=%d ", connectType);
        }

        String queryInAlarmCondition = "" ;
        if (inAlarmLine!=-1) {
            queryInAlarmCondition = String.format(" in_alarm=%d ", inAlarmLine);
        }

        appendCondition(sb, queryConnectTypeCondition);
        appendCondition(sb, queryInAlarmCondition);

        return alarmTable.getEntitys( db, null, sb.toString(), null, null, null);
    }


    /**
     * 根据类型和in_alarm状态获取提醒及关联的联系人，inAlarm为-1时不按该条件筛选
     * @param connectType 连接类型
     * @param inAlarm in_alarm 状态
     */
    public List<ObjectPair<AlarmInfo, BasicInfoModel>> getAlarmList(final int connectType ,  final int inAlarm) {
        // Overloads getAlarmList(int, String): an int second argument selects this version, which
        // pairs each alarm with its BasicInfoModel. connect_type is bound, while a non -1 inAlarm
        // is concatenated.
        String queryConditon;
        if (inAlarm!=-1) {
            queryConditon = " t_alarm.del_state=0 and connect_type=? and in_alarm=" + inAlarm;
        }else{
            queryConditon = " t_alarm.del_state=0 and connect_type=? ";
        }

        return alarmTable.loadWithBasicInfoModel(
                queryConditon,
                new String[] { String.valueOf(connectType)});
    }

    /**
     * 加载可提醒生日提醒
     */
    public List<ObjectPair<AlarmInfo, BasicInfoModel>> getBirthdayNotificationList() {
        // Joins birthday alarms to t_contact on its id column through connectLoadAlarms.
        return connectLoadAlarms(AlarmInfo.CONNECT_TYPE.CONTACT_BIRTHDAY.value(), BasicInfoModel.class, "t_contact", "id");
    }

    /**
     * 按间接关联加载可提醒的生日提醒
     */
    public List<ObjectPair<AlarmInfo, BasicInfoModel>> getFamilyBirthdayNotificationList(final int connectType) {
        // Uses the same filter as connectLoadAlarms but loads through the indirect connection, for
        // any connect type the caller gives; the condition names t_contact.del_state, so the
        // target table has to be t_contact.
        return alarmTable.indirectConnectLoad("t_contact", BasicInfoModel.class, "id",
                " t_alarm.del_state=0 and t_alarm.in_alarm = 1 and t_alarm.connect_type=? and t_alarm.notification=1 and t_contact.del_state=0",
                new String[] {String.valueOf(connectType)
                });
    }

    /**
     * 加载可提醒提醒
     */
    private <T> List<ObjectPair<AlarmInfo, T>> connectLoadAlarms(final int connectType,
      final Class<T> clazz,
      final String targetTable,
      final String targetTableColumn) {
        // The condition refers to t_contact.del_state by name, so targetTable has to be t_contact;
        // the only caller passes exactly that. It keeps live alarms of the type with in_alarm=1
        // and notification=1 whose contact is also live.
        return alarmTable.connectLoad(
                targetTable, clazz, targetTableColumn,
                " t_alarm.del_state=0 and t_alarm.in_alarm = 1 and t_alarm.connect_type=? and t_alarm.notification=1 and t_contact.del_state=0",
                new String[] {String.valueOf(connectType) });
    }

    /**
     * Prints the clause that appendFilters builds for six filter combinations, each on a fresh
     * empty builder.
     */
    public static void main(String args[]) {
        appendFilters( new StringBuilder(), 1, -1, 0);
        appendFilters( new StringBuilder(), 1, 1, 1);
        appendFilters( new StringBuilder(), -1, 1, 1);
        appendFilters( new StringBuilder(), -1, -1, 1);
        appendFilters( new StringBuilder(), -1, -1, -1);
        appendFilters( new StringBuilder(), 1, 1, -1);
    }


    /**
     * Mirrors the filter logic of getNotificationList without the del_state base clause, appending
     * to whatever sb already holds, then writes the result to stdout and Logger.
     */
    private static void appendFilters(StringBuilder sb, int connectType, int read, int notification) {
        if (connectType != -1) {
            appendCondition(sb, String.format(" connect_type=%d ", connectType));
        }

        if (read != -1) {
            appendCondition(sb, String.format(" read=%d ", read));
        }

        if (notification != -1) {
            appendCondition(sb, String.format(" notification=%d ", notification));
        }

        System.out.println(sb.toString());
        Logger.e(sb.toString());
    }


    /**
     * 根据类型、已读和通知状态获取提醒列表，参数为-1时不按该条件筛选
     *
     * @param  connectType  提醒类型
     * @param  read 是否已读
     * @param  notification 是否需要通知
     */

    public List<AlarmInfo> getNotificationList(int connectType, int read, int notification) {

        // Worked case: (1, 0, -1) starts from "t_alarm.del_state=0 " and passes " connect_type=1 "
        // and then " read=0 " to appendCondition; notification is skipped.
        StringBuilder sb = new StringBuilder("");
        sb.append("t_alarm.del_state=0 ");
        if (connectType != -1) {
            appendCondition(sb, String.format(" connect_type=%d ", connectType));
        }

        if (read != -1) {
            appendCondition(sb, String.format(" read=%d ", read));
        }

        if (notification != -1) {
            appendCondition(sb, String.format(" notification=%d ", notification));
        }
        return alarmTable.getEntitys(db, null, sb.toString(), null, null, null);


    }

    /**
     * 根据提醒编号删除提醒
     *
     * @param model 提醒对象
     */
    public void deleteEntity(AlarmInfo model) {
        // Only the model's id is used; a null model throws NullPointerException on getId.
        deleteEntity(model.getId());
    }

    /**
     * 根据提醒编号删除提醒
     *
     * @param id 提醒编号
     */
    public void deleteEntity(String id) {
        alarmTable.deleteEntity(db, "id = ?", new String[] {id});
    }

    /**
     * 保存提醒
     * 
     * @param model 提醒数据模型
     */
    public void save(AlarmInfo model) {
        // Inserts without checking for an existing id; updateOrSave is the path that avoids a
        // duplicate.
        alarmTable.saveEntity(db, model);
    }

    /**
     * 若编号存在则更新，否则直接保存
     * 
     * @param model 提醒数据模型
     */
    public void updateOrSave(AlarmInfo model) {
        // Cases: an empty or null id inserts; id "a1" already stored updates the row where id =
        // a1; id "a1" not stored inserts the model with its id kept. Each call with an id costs
        // one lookup before the write.
        String id = model.getId();
        if (TextUtils.isEmpty(id)) {
            save(model);
        } else {
            AlarmInfo info = getAlarmInfoById(id);
            if (info != null) {
                alarmTable.updateEntity(db, model, "id = ?", new String[] {id});
            } else {
                alarmTable.saveEntity(db, model);
            }
        }
    }

    /**
     * 在事务中保存或更新提醒列表
     * 
     * @param modelList 提醒对象列表
     */
    public void updateAll(List<AlarmInfo> modelList) {
        try {
            // The whole list is one transaction. Any exception, including a null list, skips
            // setTransactionSuccessful, so endTransaction rolls everything back and the exception
            // is passed on to the caller.
            db.beginTransaction();
            for (AlarmInfo model : modelList) {
                updateOrSave(model);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Checked and unchecked exceptions alike reach the caller wrapped in a
            // RuntimeException.
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same transaction handling as updateAll, but only models whose dirty flag is set are written;
     * the markAs methods set that flag from the mark result, and clean models cost no lookup.
     */
    public void updateAllIfDirty(List<AlarmInfo> modelList) {
        try {
            db.beginTransaction();
            for (AlarmInfo model : modelList) {
                if (model.isDirty()) {
                    updateOrSave(model);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 在事务中将列表中的提醒标记为已通知
     *
     * @param connectList 提醒列表
     */
    public void markAsNotifyAll(List<AlarmInfo> connectList) {
        // This DAO and the list are handed to MarkNotifyTransaction, which runs under the table
        // helper's transaction support.
        alarmTable.getDbTxSupport().executeWithTransaction(new MarkNotifyTransaction(this, connectList));
    }

    /**
     * 将提醒标记为已通知并保存
     *
     * @param connect 提醒对象
     */
    public void markAsNotify(AlarmInfo connect) {
        // The alarm time for the model's connect type comes from AlarmStateManager, and the mark
        // result becomes the dirty flag. The model is saved whether or not the mark reports a
        // change.
        connect.setDirty(connect.markAlarmNotify(AlarmStateManager.getInstance().getCrmAlarmTimeByType(connect.getConnectType())));
        updateOrSave(connect);
    }

    /**
     * 在事务中将列表中的提醒标记为已读
     * @param connectList 提醒列表
     */
    public void markAsReadAll(List<AlarmInfo> connectList) {
        alarmTable.getDbTxSupport().executeWithTransaction(new MarkReadTransaction(this, connectList));
    }

    /**
     * 异步将指定编号的提醒标记为已读
     * @param connectIds 提醒ID列表
     */
    public void asyncMarkAsReadAllById(final List<String> connectIds) {
        // Runs on AsyncExecutor, so this returns before any row is written.
        AsyncExecutor.executeMore(new MarkAllReadByIdTask(this, connectIds));
    }

    /**
     * 在事务中将指定编号的提醒标记为已读
     * @param connectIds 提醒ID列表
     */
    public void markAsReadAllById(List<String> connectIds) {
        alarmTable.getDbTxSupport().executeWithTransaction(new MarkIdsReadTransaction(this, connectIds));
    }


    /**
     * 将提醒标记为已读并保存
     * <p/>
     * @param connect 提醒对象
     */
    public void markAsRead(AlarmInfo connect) {
        // A null alarm is ignored here, while the two-argument overload dereferences it.
        if (connect != null) {
            connect.setDirty(connect.markAlarmRead(AlarmStateManager.getInstance().getCrmAlarmTimeByType(connect.getConnectType())));
            updateOrSave(connect);
        }
    }


    /**
     * 将提醒标记为已读，save为true时保存
     * <p/>
     * @param connect 提醒对象
     */
    public void markAsRead(AlarmInfo connect, boolean save) {
        // With save false only the in-memory model and its dirty flag change; persisting is left
        // to a later updateOrSave or updateAllIfDirty.
        connect.setDirty(connect.markAlarmRead(AlarmStateManager.getInstance().getCrmAlarmTimeByType(connect.getConnectType())));
        if (save) {
            updateOrSave(connect);
        }
    }

    /**
     * 异步执行全部标记已读
     */
    public void asyncMarkAsReadAll() {
        // Runs MarkBirthdayReadTask with this DAO on AsyncExecutor, so it returns before the task
        // finishes.
        AsyncExecutor.executeMore(new MarkBirthdayReadTask(this));
    }

    /**
     * 清空被关联对象所有的提醒数据
     * @param connectId 关联对象编号
     */
    public void clearConnectedAlarmInfos(final String connectId) {
        // An empty or null id does nothing. Otherwise every live alarm for that connect id is
        // marked deleted; the timestamp is concatenated and only connectId is bound.
        if (!TextUtils.isEmpty(connectId)) {
            long now = System.currentTimeMillis();
            final String sql = "update t_alarm set del_state=1,edit_state=1,modify_time=" + now
                    + " where connect_id = ? and del_state = 0";
            db.execSQL(sql, new Object[] {connectId});
        }
    }

    /**
     * 清空被间接关联对象所有的提醒数据
     * @param connectId 关联对象编号
     */
    public void clearIndirectConnectedAlarmInfos(final String connectId) {
        // Same as clearConnectedAlarmInfos but selects rows by indirect_connect_id.
        if (!TextUtils.isEmpty(connectId)) {
            long now = System.currentTimeMillis();
            final String sql = "update t_alarm set del_state=1,edit_state=1,modify_time=" + now
                    + " where indirect_connect_id = ? and del_state = 0";
            db.execSQL(sql, new Object[] {connectId});
        }
    }


    /**
     * 根据关联对象的被逻辑删除的状态，将提醒设置成被删除状态
     */
    public void updateAlarmInfoDelState() {
        // One timestamp is shared by all seven statements, so every row marked in this pass gets
        // the same modify_time.
        long now = System.currentTimeMillis();
        // 标记已逻辑删除的联系人生日
        final String delStateSql = buildDelStateSql(AlarmInfo.CONNECT_TYPE.CONTACT_BIRTHDAY.value(), "t_contact", now);
        // 标记已删除的事件
        final String delEventStateSql = buildDelStateSql(AlarmInfo.CONNECT_TYPE.EVENT.value(), "t_event", now);
        // 标记已删除的任务
        final String delTodoStateSql = buildDelStateSql(AlarmInfo.CONNECT_TYPE.EVENT_TODO.value(), "t_todo", now);
        // 其他关联联系人的提醒类型
        String delType5StateSql = buildDelStateSql(AlarmInfo.CONNECT_TYPE.SPOUSE_BIRTH.value(), "t_contact", now);
        String delType6StateSql = buildDelStateSql(AlarmInfo.CONNECT_TYPE.PARENT_BIRTH.value(), "t_contact", now);
        String delType7StateSql = buildDelStateSql(AlarmInfo.CONNECT_TYPE.CHILD_BIRTH.value(), "t_contact", now);
        String delType8StateSql = buildDelStateSql(AlarmInfo.CONNECT_TYPE.SMS_BLESSING.value(), "t_contact", now);

        // Each statement runs on its own in this method; if one throws, the earlier ones have
        // already been executed.
        db.execSQL(delStateSql);
        db.execSQL(delEventStateSql);
        db.execSQL(delTodoStateSql);
        db.execSQL(delType5StateSql);
        db.execSQL(delType6StateSql);
        db.execSQL(delType7StateSql);
        db.execSQL(delType8StateSql);
    }

    /**
     * Selects alarms of the given type whose row in connectTableName, joined on id = connect_id,
     * has del_state=1. With the left join, an alarm with no matching row gives a null t1.del_state
     * and is not selected. For example, the event type and "t_event" produce "... left join
     * t_event as t1 on t1.id=t.connect_id where t.connect_type=<type> and t.del_state=0 and
     * t1.del_state=1)".
     */
    private String buildDelStateSql(int connectType, String connectTableName, long now) {
         return  "update t_alarm set del_state=1,edit_state=1,modify_time=" + now +
         " where id in (select t.id from t_alarm as t left join " + connectTableName +
         " as t1 on t1.id=t.connect_id where t.connect_type=" + connectType +
         " and t.del_state=0 and t1.del_state=1)";
    }

    /**
     * 获取时间区间内查到的第一条下次提醒时间戳
     *
     * @param fromTimeStamp
     * @param toTimeStamp
     * @return 若没有则返回结束时间
     */
    public long getLatestNotifyTimeStamp(long fromTimeStamp, long toTimeStamp) {
        // Worked case: from 100 and to 500, with live rows at 50, 200 and 300, the method returns
        // 200; with no row strictly inside the window it returns 500.
        long destTimeStamp = toTimeStamp;

        // Both bounds are exclusive.
        Cursor cursor = db.rawQuery("select next_notify_time_stamp from t_alarm where del_state=0 and next_notify_time_stamp>? and next_notify_time_stamp<? order by next_notify_time_stamp", new String[] {String.valueOf(fromTimeStamp), String.valueOf(toTimeStamp) } );

        try {
            // Rows are sorted ascending, so the first row is the earliest timestamp in the window;
            // a null or empty cursor keeps the default.
            if ( cursor != null && cursor.moveToFirst() ) {
                destTimeStamp = cursor.getLong(0);
            }
        } catch (Exception e) {
            // A read error is logged and the default toTimeStamp is returned.
            Logger.e(e.getMessage());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
        return destTimeStamp;
    }

    /**
     * 根据时间获取祝福数量
     * @param fromTimeStamp 起始时间时间戳
     * @param toTimeStamp 结束时间时间戳
     * @return 祝福数量
     */
    public int getBlessingCountByTime(long fromTimeStamp, long toTimeStamp) {
        // Counts unread SMS blessing alarms for the current user whose modify_time lies in the
        // window, inclusive at both ends since BETWEEN is used. The user id and type are
        // concatenated and only the two bounds are bound; there is no del_state condition.
        final StringBuilder sb = new StringBuilder();
        sb.append("user_id").append(" = ").append(EntryManager.getInstance().getUserId()).append(" and ");
        sb.append("modify_time").append(" between ? and ? and ");
        sb.append("read").append(" = 0 and ");
        sb.append("connect_type").append(" = ").append(AlarmInfo.CONNECT_TYPE.SMS_BLESSING.value());
        return alarmTable.querySize(db, sb.toString(), new String[]{String.valueOf(fromTimeStamp), String.valueOf(toTimeStamp)});
    }
}
