/*
 * Maintains counter rows in t_statistics_count through a generic BaseEntityDao. Rows are found
 * either by id or by type plus an optional sub_type. updateByCount uses the type lookup to give a
 * model without an id the id of the matching row, so that row is overwritten instead of a second
 * one being added. deleteByConnectEvent removes the counters whose connect_id matches and whose
 * connect_type is 1.
 */
package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.base.BaseEntityDao;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.StatisticsCountModel;

public class StatisticsCountDao extends BaseDao {

    private BaseEntityDao<StatisticsCountModel> statisticsCountDao;
    private SQLiteDatabase db;

    public StatisticsCountDao( Context context) {
        super( context);
        statisticsCountDao = new BaseEntityDao<>(context, StatisticsCountModel.class, "t_statistics_count");
        db = RelationDbManager.getDb(context);
    }

    public String save(StatisticsCountModel model) {
        return statisticsCountDao.saveEntity(db, model);
    }
    /**
     * 真删,仅在单元测试用
     */
    public void realDeleteForTest(String id) {
        // Calls SQLiteDatabase.delete directly, bypassing the entity dao.
        db.delete("t_statistics_count", "id = ?", new String[]{id});
    }

    public void deleteByConnectEvent(String id) {
        // Fixes connect_type to 1; deleteByConnect is private, so this method is the only way to
        // reach it from outside.
        this.deleteByConnect(id, 1);
    }

    private void deleteByConnect(String id, int type) {
        String[] args = new String[]{id, String.valueOf(type)};
        statisticsCountDao.deleteEntity(db,
                "connect_id = ? and connect_type = ?  ", args);
    }
    public void update(StatisticsCountModel model) {
        statisticsCountDao.updateEntity(db, model, "id = ?", new String[]{model.getId()});
    }

    /**
     * A model without an id is looked up by type and subType: if no row matches it is inserted,
     * otherwise it takes that row's id and updates it. For example, type 4 matching row "abc" sets
     * the model's id to "abc", so the caller's object is changed.
     */
    public void updateByCount(StatisticsCountModel model) {
        String id = model.getId();
        if (TextUtils.isEmpty(id)) {
            StatisticsCountModel model_exit = getModelByType(model.getType() , model.getSubType());
            if (model_exit  == null) {
                save( model);
            } else {
                model.setId(model_exit .getId());
                update( model);
            }
        } else {
            update(model);
        }
    }

    /**
     * An empty id is saved and the generated id returned; otherwise the row is upserted by its id
     * and that id is returned.
     */
    public String saveOrUpdate(StatisticsCountModel model) {
        String resultId;
        if (TextUtils.isEmpty(model.getId())) {
            resultId = save(model);
        } else {
            if (isExist(model.getId())) {
                update(model);
            } else {
                save(model);
            }
            resultId = model.getId();
        }

        return resultId;
    }

    public StatisticsCountModel getModel(String id) {
        return statisticsCountDao.getEntityByColumn(db, null,
                new String[]{"id"}, new String[]{id});
    }
    public StatisticsCountModel getModelByType(int type,int subType) {
        // A subType of zero or below matches on type alone and ignores sub_type.
        if(subType>0){
            return statisticsCountDao.getEntityByColumn(db, null,
                    new String[]{"type","sub_type"}, new String[]{String.valueOf(type) , String.valueOf(subType)});
        }
        return statisticsCountDao.getEntityByColumn(db, null,
                new String[]{"type"}, new String[]{String.valueOf(type)});
    }
    public boolean isExist(String id) {
        // Any count above zero means the id exists.
        return this.statisticsCountDao.querySize(db, "id = ?", new String[]{id}) > 0;
    }

}
