/*
 * Stores summary statistics records keyed by type, year and month. Lookups by id and by type and
 * time read the inherited db handle, while list queries, counts, saves, updates and deletes use
 * relationDb. saveOrUpdate is the public write path: a model without an id is merged into any
 * existing record for the same type, year and month; a model with an id updates that row directly.
 * Either way a data-changed event is posted and the record id is returned.
 */
package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.repository.table.StatisticsRecordTableDao;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.dao.schema.StatisticsRecordTable;

import java.util.List;

/**
 * 总计统计记录对外提供的操作对象
 */
public class StatisticsRecordDao extends BaseDao {
    // 总计统计记录数据库操作
    private StatisticsRecordTableDao recordDao;
    // 关联数据库
    private SQLiteDatabase relationDb;

    public StatisticsRecordDao(Context context) {
        // The application context is used throughout, so the DAO holds no reference to an Activity
        // context passed in.
        super(context.getApplicationContext());
        recordDao = new StatisticsRecordTableDao(context.getApplicationContext());
        relationDb = RelationDbManager.getDb(context.getApplicationContext());
    }


    /**
     * 根据记录ID获取记录
     *
     * @param id 记录ID
     * @return 查询到的记录
     */
    public StatisticsRecordModel getRecordById(String id) {
        return recordDao.getEntityByColumn(db, null, new String[]{"id"}, new String[]{id});
    }

    /**
     * 根据记录ID获取记录数量
     *
     * @param id 记录ID
     * @return 记录数量
     */
    public int getCountById(String id) {
        // Stays 0 when no record has this id, so a missing record and a zero count read the same.
        int count = 0;
        StatisticsRecordModel record = getRecordById(id);
        if (null != record) {
            count = record.getCount();
        }

        return count;
    }

    /**
     * 根据类型获取总计记录
     *
     * @param type 记录类型
     * @return 查询到的记录
     */
    public List<StatisticsRecordModel> getRecordsByType(int type) {
        // Only rows with del_state = 0 are returned; type is bound as its decimal string.
        return recordDao.getEntitys(relationDb, null, "del_state = 0 and type = ?",
            new String[]{String.valueOf(type)}, null, null);
    }

    /**
     * 指定时间范围的数据
     *
     * @param type 类型
     * @param year 年份
     * @return 查询到的记录
     */
    public List<StatisticsRecordModel> getRecordsByTypeAndTime(int type, int year) {
        // Matches a whole year across every month, e.g. type 2 and year 2020 bind as "2" and
        // "2020".
        return recordDao.getEntitys(relationDb,
            null,
            "del_state = 0 and type = ? and year = ?",
            new String[]{String.valueOf(type), String.valueOf(year)},
            null,
            null);
    }

    /**
     * 根据类型时间获取总计记录
     *
     * @param type  记录类型
     * @param year  年
     * @param month 月
     * @return 查询到的记录
     */
    public StatisticsRecordModel getRecordByTypeAndTime(int type, int year, int month) {
        // The four columns pair up with the four values in order, so del_state must equal "0", and
        // type, year and month must match.
        return recordDao.getEntityByColumn(db, null,
            new String[]{StatisticsRecordTable.DEL_STATE, "type", "year", "month"},
            new String[]{String.valueOf(0), String.valueOf(type), String.valueOf(year),
                String.valueOf(month)});
    }

    /**
     * 在本类内复用，按类型、年、月查找已有记录，有则更新，无则新增
     *
     * @param statisticsRecordModel 待保存的记录
     * @return 记录ID
     */
    private String saveRecord(StatisticsRecordModel statisticsRecordModel) {
        // Looks up an existing record for the same type, year and month so that only one row is
        // kept per period.
        StatisticsRecordModel record = getRecordByTypeAndTime(statisticsRecordModel.getType(),
            statisticsRecordModel.getYear(), statisticsRecordModel.getMonth());
        String id = "";
        if (null == record) {
            // No record exists for the period, so a new row is inserted and its id comes from
            // saveEntity.
            id = recordDao.saveEntity(relationDb, statisticsRecordModel);
        } else {
            // Only count and extra info are copied onto the stored row, so the stored id and other
            // fields are kept.
            record.setCount(statisticsRecordModel.getCount());
            record.setExtraInfo(statisticsRecordModel.getExtraInfo());
            updateRecord(record);
            id = record.getId();
        }

        return id;
    }

    private void updateRecord(StatisticsRecordModel statisticsRecordModel) {
        recordDao.updateEntity(relationDb, statisticsRecordModel, "id = ?",
            new String[]{statisticsRecordModel.getId()});
    }

    public String saveOrUpdate(StatisticsRecordModel statisticsRecordModel) {
        // A null model writes nothing, posts no event and returns null.
        if (null == statisticsRecordModel) {
            return null;
        }

        // 保存到数据库
        String id = "";
        if (TextUtils.isEmpty(statisticsRecordModel.getId())) {
            id = saveRecord(statisticsRecordModel);
        } else {
            // A model with an id is updated by that id and is not merged with other records of the
            // same period.
            updateRecord(statisticsRecordModel);
            id = statisticsRecordModel.getId();
        }

        // Posted after both branches, so listeners are notified of new and updated records alike.
        EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");

        return id;
    }

    public void saveOrUpdate(List<StatisticsRecordModel> records) {
        // Each record goes through the single-record path, so one change event is posted per
        // record.
        for (StatisticsRecordModel statisticsRecordModel : records) {
            saveOrUpdate(statisticsRecordModel);
        }
    }

    /**
     * 判断一条记录是否存在
     *
     * @param type  类型
     * @param year  年
     * @param month 月
     * @return 是否存在
     */
    public boolean isRecordExist(int type, int year, int month) {
        // Counts only rows whose delete state is 0, unlike the lookup by id.
        return recordDao.querySize(relationDb, "del_state = 0 and type = ? and year = ? and month = ?",
            new String[]{String.valueOf(type), String.valueOf(year), String.valueOf(month)}) > 0;
    }

    public void delete(StatisticsRecordModel statisticsRecordModel) {
        // A model without an id deletes nothing.
        if (!TextUtils.isEmpty(statisticsRecordModel.getId())) {
            recordDao.deleteEntity(relationDb, "id = ?", new String[]{statisticsRecordModel.getId()});
        }
    }
}
