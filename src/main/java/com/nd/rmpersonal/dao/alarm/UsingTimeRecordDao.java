/*
 * Records app usage time spans and answers time-window queries over them. Window queries select
 * rows whose start_time is at least start and before end, with del_state = 0. Durations and the
 * earliest time come from UsingTimeRecordTableDao's own helpers. The lookup by id uses the
 * inherited db handle, while the other queries and writes use relationDb opened from the
 * application context.
 */
package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.repository.table.UsingTimeRecordTableDao;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.UsingTimeRecordModel;

import java.util.List;

/**
 * 使用时间统计对外提供的操作对象
 */
public class UsingTimeRecordDao extends BaseDao {
    // 使用时间记录数据库操作
    private UsingTimeRecordTableDao timeDao;

    // 关联数据库
    private SQLiteDatabase relationDb;

    public UsingTimeRecordDao(Context context) {
        // The application context is used for every dependency, so the DAO keeps no reference to
        // the caller's context.
        super(context.getApplicationContext());
        timeDao = new UsingTimeRecordTableDao(context.getApplicationContext());
        relationDb = RelationDbManager.getDb(context.getApplicationContext());
    }


    /**
     * 根据记录ID获取使用时间
     *
     * @param id 记录ID
     * @return 使用时间
     */
    public UsingTimeRecordModel getRecordById(String id) {
        // Matches id only, with no del_state filter.
        return timeDao.getEntityByColumn(db, null, new String[]{"id"}, new String[]{id});
    }


    /**
     * 指定时间范围的数据
     *
     * @param start 起始时间
     * @param end   截止时间
     * @return 某个时间段内的数据集合
     */
    public List<UsingTimeRecordModel> getRecordsByTime(long start, long end) {
        // The window is half-open. For example, start 1000 and end 2000 include a record starting
        // at 1000 but not one starting at 2000.
        return timeDao.getEntitys(relationDb,
                null,
                "del_state = 0 and start_time >= ? and start_time < ?",
                new String[]{String.valueOf(start), String.valueOf(end)},
                null,
                null);
    }

    /**
     * 指定时间范围的数据条数
     *
     * @param start 起始时间
     * @param end   截止时间
     * @return 查询到的记录条数
     */
    public int queryRecordsSizeByTime(long start, long end) {
        // Uses the same half-open window and delete filter as getRecordsByTime, so the count
        // matches that list's size.
        return timeDao.querySize(relationDb,
                "del_state = 0 and start_time >= ? and start_time < ?",
                new String[]{String.valueOf(start), String.valueOf(end)});
    }

    /**
     * 指定时间范围的使用时长
     *
     * @param start 起始时间
     * @param end   结束时间
     * @return 使用时间
     */
    public long getDurationByTime(long start, long end) {
        // The selection and args are passed to the table DAO's duration helper, which works out
        // the sum itself.
        return timeDao.getDurationByTime("del_state = 0 and start_time >= ? and start_time < ?",
                new String[]{String.valueOf(start), String.valueOf(end)});
    }

    /**
     * 数据库中的最早统计时间
     * @return 最早统计时间
     */
    public long getEarliestRecordTime() {
        return timeDao.getEarliestRecordTime();
    }

    public String save(UsingTimeRecordModel usingTimeRecordModel) {
        return timeDao.saveEntity(relationDb, usingTimeRecordModel);
    }

    public void save(List<UsingTimeRecordModel> usingTimeRecordModels) {
        // Each record is inserted separately through saveEntity, with no existence check.
        for (UsingTimeRecordModel usingTimeRecordModel : usingTimeRecordModels) {
            save(usingTimeRecordModel);
        }
    }

    public void update(UsingTimeRecordModel usingTimeRecordModel) {
        timeDao.updateEntity(relationDb, usingTimeRecordModel, "id = ?", new String[]{usingTimeRecordModel.getId()});
    }

    public void saveOrUpdate(String style, UsingTimeRecordModel usingTimeRecordModel) {
        // Without a style or a model nothing is written.
        if (TextUtils.isEmpty(style) || null == usingTimeRecordModel) {
            return;
        }

        if (TextUtils.isEmpty(usingTimeRecordModel.getId())) {
            // The style string becomes the record id, so saving again with the same style and an
            // empty id targets the same id.
            usingTimeRecordModel.setId(style);
            timeDao.saveEntity(relationDb, usingTimeRecordModel);
        } else {
            timeDao.updateEntity(relationDb, usingTimeRecordModel, "id = ?", new String[]{usingTimeRecordModel.getId()});
        }
    }

    public void delete(UsingTimeRecordModel usingTimeRecordModel) {
        // A model without an id deletes nothing.
        if (!TextUtils.isEmpty(usingTimeRecordModel.getId())) {
            timeDao.deleteEntity(relationDb, "id = ?", new String[]{usingTimeRecordModel.getId()});
        }
    }
}
