/*
 * Stores a user's awarded medals in t_user_medal through a generic ContextEntityDao bound to
 * UserMedalModel, using relationDb. Rows are keyed by their own id and also looked up by medal_id.
 * saveOrUpdate keeps one row per medal when a model with an unknown id arrives, and
 * saveNewMedal(s) stamp an award time and route through it. Other methods give the highest
 * update_time, rows with update_time 0, and counts of awards in a time window.
 */
package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.base.ContextEntityDao;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.MedalModel;
import com.nd.rmpersonal.dao.model.UserMedalModel;
import com.nd.rmpersonal.utils.IdUtils;

import java.util.List;

/**
 * 用户勋章对外提供DAO类
 */
public class UserMedalDao extends BaseDao {
    // 用户勋章数据库操作
    private ContextEntityDao<UserMedalModel> medalDao;

    // 关联数据库
    private SQLiteDatabase relationDb;

    // 勋章表名
    private String tableName;

    public UserMedalDao(Context context) {
        super(context);
        // The table name is given here and again in tableName, which the raw deletes and
        // getMaxUpdateTime's SQL use directly.
        medalDao = new ContextEntityDao<UserMedalModel>(context, UserMedalModel.class, "t_user_medal");
        relationDb = RelationDbManager.getDb(context);
        tableName = "t_user_medal";
    }

    public String save(UserMedalModel UserMedal) {
        // Assigns a generated GUID when the id is null, so saveEntity always receives an id on
        // that path.
        if (UserMedal.getId() == null) {
            UserMedal.setId(IdUtils.generateGUID());
        }
        return medalDao.saveEntity(relationDb, UserMedal);
    }

    public void delete(String id) {
        medalDao.deleteEntity(relationDb, "id = ?", new String[]{id});
    }

    public void realDeleteForTest(String id) {
        relationDb.delete(tableName, "id = ?", new String[]{id});
    }

    private void deleteByMedalId(String medalId) {
        // Removes every row for this medal directly from the table, bypassing ContextEntityDao.
        relationDb.delete(tableName, "medal_id = ?", new String[]{medalId});
    }

    public void update(UserMedalModel medal) {
        medalDao.updateEntity(relationDb, medal, "id = ?", new String[]{medal.getId()});
    }

    public String saveOrUpdate(UserMedalModel medal) {
        // A null model writes nothing and returns null.
        if (null == medal) {
            return null;
        }

        String id = "";
        if (TextUtils.isEmpty(medal.getId())) {
            id = save(medal);
        } else if (isExist(medal.getId())) {
            update(medal);
            id = medal.getId();
        } else { // 数据库无此数据
            // Any existing row for the same medal is deleted before the new id is saved, so the
            // table keeps one row per medal_id.
            if (isExistByMedalId(medal.getMedalId())) {
                deleteByMedalId(medal.getMedalId());
            }

            save(medal);
            id = medal.getId();
        }

        return id;
    }

    public UserMedalModel getModel(String id) {
        return medalDao.getEntityByColumn(relationDb, null, new String[]{"id"}, new String[]{id});
    }

    public UserMedalModel getModelByMedalId(String medalId) {
        return medalDao.getEntityByColumn(relationDb, null, new String[]{"medal_id"}, new String[]{medalId});
    }

    public List<UserMedalModel> getAllUnPosted() {
        // Rows whose update_time is 0 are the ones this method treats as not yet posted.
        String selection = "update_time = ? ";
        String[] selectionArgs = new String[]{"0"};
        return medalDao.getEntitys(relationDb, null, selection, selectionArgs, null, null);
    }

    public boolean isExist(String id) {
        return medalDao.querySize(relationDb, "id = ?", new String[]{id}) > 0;
    }

    /**
     * 存在指定勋章ID的数据
     * @param medalId 勋章ID
     * @return 是否存在
     */
    public boolean isExistByMedalId(String medalId) {
        return medalDao.querySize(relationDb, "medal_id = ?",
            new String[] {medalId})  > 0;
    }

    /**
     * 获取当前数据库中最大的更新时间
     *
     * @return 最大更新时间，无数据时为0
     */
    public long getMaxUpdateTime() {
        String sql = "select max( update_time ) from t_user_medal";

        long maxUpdateTime = 0;
        // The cursor is closed after the single value is read; if there is no row, the method
        // keeps the default 0.
        Cursor mCursor = relationDb.rawQuery(sql, null);
        if (mCursor.moveToNext()) {
            maxUpdateTime = mCursor.getLong(0);
        }
        mCursor.close();

        return maxUpdateTime;
    }

    /**
     * 获取所有用户勋章
     *
     * @return 用户勋章列表
     */
    public List<UserMedalModel> getAllModels() {
        // Null selection and args return every row, whatever its delete state.
        return medalDao.getEntitys(relationDb, null, null, null, null, null);
    }


    public int saveOrUpdates(List<UserMedalModel> userMedalModels) {

        // A null or empty list is a no-op. The method returns 0 in every case.
        if(userMedalModels == null || userMedalModels.isEmpty()){
            return 0;
        }
        for (UserMedalModel userMedal : userMedalModels) {
            // Unlike saveOrUpdate, this does not clear other rows with the same medal_id before
            // saving.
            if( isExist(userMedal.getId()) ){
                update(userMedal);
            } else {
                save(userMedal);
            }
        }

        return 0;
    }

    /**
     * 保存新勋章
     *
     * @param medal 勋章
     */
    public void saveNewMedal(MedalModel medal) {
        // An existing row for this medal is updated in place with a new award time. A new model
        // has no id, so saveOrUpdate saves it and save assigns one.
        UserMedalModel userMedal = getModelByMedalId(medal.getId());
        if (userMedal == null) {
            userMedal = new UserMedalModel();
            userMedal.setMedalId(medal.getId());
        }

        // The award time is set in both cases, so re-awarding an existing medal moves its time to
        // now.
        userMedal.setAwardTime(System.currentTimeMillis());
        saveOrUpdate(userMedal);
    }

    public void saveNewMedals(List<MedalModel> medals) {
        // A null or empty list does nothing.
        if (null == medals || medals.isEmpty()) {
            return;
        }

        for (MedalModel medal : medals) {
            saveNewMedal(medal);
        }
    }

    /**
     * 根据获得勋章时间，查找指定范围内勋章的个数
     *
     * @param start 开始时间
     * @param end   结束时间
     * @return 某时间范围内勋章个数
     */
    public int getObtainMedalSizeByAwardTime(long start, long end) {
        // BETWEEN includes both ends. There is no del_state filter, so every row in the window
        // counts.
        String selection = "award_time between ? and ? ";
        return medalDao.querySize(relationDb, selection,
                new String[]{String.valueOf(start), String.valueOf(end)});
    }
}
