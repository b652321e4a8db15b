/*
 * Reads and writes medal rows in t_medal through a generic context-aware entity dao, plus raw SQL
 * that left-joins t_user_medal to attach award times. Single-row saves and updates are keyed by
 * id, and the save-or-update helpers first run a count query to choose between insert and update.
 * The award-time queries build each UiMedalModel by reading every column as a string and injecting
 * it by column name through BeanUtil. The type filters add a sub_type condition only when subType
 * is positive.
 */
package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.base.ContextEntityDao;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.MedalModel;
import com.nd.rmpersonal.dao.model.UiMedalModel;
import com.nd.rmpersonal.dao.util.BeanUtil;

import java.util.ArrayList;
import java.util.List;

public class MedalDao extends BaseDao {
    private ContextEntityDao<MedalModel> medalDao;
    private SQLiteDatabase db;

    public MedalDao(Context context) {
        super(context);
        medalDao = new ContextEntityDao<>(context, MedalModel.class, "t_medal");
        db = RelationDbManager.getDb(context);
    }

    public String save(MedalModel model) {
        return medalDao.saveEntity(db, model);
    }

    public void delete(String id) {
        medalDao.deleteEntity(db, "id = ?", new String[]{id});
    }

    /**
     * 真删,仅在单元测试用
     */
    public void realDeleteForTest(String id) {
        // Calls SQLiteDatabase.delete directly instead of going through the entity dao.
        db.delete("t_medal", "id = ?", new String[]{id});
    }

    public void update(MedalModel model) {
        medalDao.updateEntity(db, model, "id = ?", new String[]{model.getId()});
    }

    /**
     * Each medal costs one count query plus one insert or update; a null or empty list writes
     * nothing.
     */
    public int saveOrUpdates(List<MedalModel> list) {
        if (list != null && !list.isEmpty()) {
            for (MedalModel medal : list) {
                if (isExist(medal.getId())) {
                    this.update(medal);
                } else {
                    save(medal);
                }
            }
        }

        return 0;
    }

    /**
     * An empty id is saved and the id returned by save is handed back; a non-empty id is upserted
     * and returned as given, so the caller gets the row key either way.
     */
    public String saveOrUpdate(MedalModel model) {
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

    public MedalModel getModel(String id) {
        return medalDao.getEntityByColumn(db, null,
                new String[]{"id"}, new String[]{id});
    }

    public long getMaxUpdateTime() {
        // An aggregate query yields a single row, so updateTime is read from it; it stays 0 only
        // when the cursor has no row.
        Cursor cursor = db.rawQuery("select max( update_time ) from t_medal", null);
        long updateTime = 0;
        if (cursor.moveToNext()) {
            updateTime = cursor.getLong(0);
        }
        cursor.close();
        return updateTime;
    }
    public List<MedalModel> getAllModels() {
        // No filter; rows come back ordered by the sort column.
        return medalDao.getEntitys(db, null, null, null, "sort", null);
    }


    public List<UiMedalModel> getAllModelsWithAwardTime(){
        // The left outer join keeps medals the user has not earned, with award_time NULL. SQLite
        // sorts NULLs last in a descending order, so earned medals come first with the newest at
        // the top, followed by the others ordered by hidden and then sort.
        String sql="select t2.id,t2.desc,t2.name,t2.hidden,t2.ana,t2.type,t2.sub_type,t2.sort,t2.target_count,t2.update_time,t1.award_time from t_medal t2  left outer join t_user_medal t1 on t1.medal_id = t2.id order by award_time Desc,hidden ASC,sort ASC";
        List<UiMedalModel> medalModels = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        // Field names come from the model class, and each must match a result column name: t2.id
        // is looked up as "id".
        String[] columns = BeanUtil.getColumns(UiMedalModel.class);
        while (cursor.moveToNext()) {
            UiMedalModel medal = new UiMedalModel();
            for( int i=0 ;i<columns.length;i++){
                int columnIndex = cursor.getColumnIndex(columns[i]);
                // Every value is read as text and converted to the field's type by
                // BeanUtil.injectValue.
                String fieldValue =cursor.getString(columnIndex);

                BeanUtil.injectValue(UiMedalModel.class,medal,columns[i],fieldValue);
            }
            medalModels.add(medal);
        }
        cursor.close();
        return medalModels;
    }
    public List<UiMedalModel> getModelsWithAwardTimeByTime(long firstTime, long lastTime){
        // The where on t1.award_time drops the rows the join left unmatched, so only medals
        // awarded within firstTime to lastTime, both ends inclusive, come back.
        String sql="select t2.id, t2.name, t1.award_time from t_medal t2  left outer join t_user_medal t1 on t1.medal_id = t2.id where t1.award_time between " + String.valueOf(firstTime) + " and " + String.valueOf(lastTime) + " order by award_time Desc,hidden ASC,sort ASC";
        List<UiMedalModel> medalModels = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        // Only these three columns are injected; the other fields of each UiMedalModel keep their
        // defaults.
        String[] columns = new String[]{"id", "name", "award_time"};
        while (cursor.moveToNext()) {
            UiMedalModel medal = new UiMedalModel();
            for( int i=0 ;i<columns.length;i++){
                int columnIndex = cursor.getColumnIndex(columns[i]);
                String fieldValue =cursor.getString(columnIndex);

                BeanUtil.injectValue(UiMedalModel.class,medal,columns[i],fieldValue);
            }
            medalModels.add(medal);
        }
        cursor.close();
        return medalModels;
    }


    public List<MedalModel> getAllModelByType(int type,int subType) {
        String where = "type = ? ";
        String[] parameter = null;
        // Example: type 2 with subType 0 gives "type = ? " bound to ["2"]; subType 3 gives "type =
        // ? and sub_type = ? " bound to ["2","3"].
        if(subType>0){
            where+="and sub_type = ? ";
            parameter = new String[]{ String.valueOf(type) ,String.valueOf(subType)};
        }else {
             parameter = new String[]{ String.valueOf(type)};
        }
        return medalDao.getEntitys(db, null, where, parameter, "sort", null);
    }
    public List<MedalModel> getAllUnGetModelByType(int type,int subType) {
        // The subquery excludes any medal whose id already appears in t_user_medal.
        String where = "type = ? and id not in (select medal_id from t_user_medal)";
        String[] parameter = null;
        if(subType>0){
            where+="and sub_type = ? ";
            parameter = new String[]{ String.valueOf(type) ,String.valueOf(subType)};
        }else {
            parameter = new String[]{ String.valueOf(type)};
        }
        return medalDao.getEntitys(db, null, where, parameter, "sort", null);
    }
    public boolean isExist(String id) {
        // Counts matching rows; any count above zero means the id exists.
        return this.medalDao.querySize(db, "id = ?", new String[]{id}) > 0;
    }
}
