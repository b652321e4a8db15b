/*
 * Exposes to-do items stored in the relation database. Reads go through queryTodos, which can add
 * filters that drop rows whose delete state is set and rows with status 2, and it sorts by
 * to_do_time. save posts an EVENT_RECORD_DATA statistics event before writing. saveOrUpdate picks
 * between save and update by the model's id. Count methods filter by the current user and by
 * create_time, with an optional status.
 */
package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.repository.table.ToDoTableDao;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.dao.schema.TodoTable;
import com.nd.rmpersonal.statistics.StatisticsItem;
import com.nd.rmpersonal.ui.entry.EntryManager;

import java.util.List;

/**
 * 待办对外DAO类
 */
public class TodoDao extends BaseDao {
    // 待办数据库操作
    private ToDoTableDao todoDao;

    // 关联数据库
    private SQLiteDatabase relationDb;

    public TodoDao(Context context) {
        super(context);
        todoDao = new ToDoTableDao(context);
        relationDb = RelationDbManager.getDb(context);
    }

    /**
     * 获取所有待办事项
     *
     * @return ToDoModel 列表
     */
    public List<ToDoModel> getAllEventToDoModels() {
        // Connect type 1 is the value this class uses for event-linked to-dos, as
        // deleteByConnectEvent also shows.
        String[] args = new String[]{String.valueOf(1)
        };

        return queryTodos("connect_type = ? ", args, true);
    }

    /**
     * 获取所有待办事项
     * @param eventId 待办是事件关联的id
     * @return ToDoModel 列表
     */
    public List<ToDoModel> getEventToDoModels(String eventId) {
        String[] args = new String[]{String.valueOf(1),eventId
        };


        return queryTodos("connect_type = ?  and connect_id  = ? ", args, true);
    }





    private List<ToDoModel> queryTodos(String where, String[] whereArgs, boolean isDistinct) {
        // When isDistinct is true, the delete-state and status conditions are appended. For
        // example, "connect_type = ? " becomes "connect_type = ?  and del_state = 0 and status !=
        // 2", assuming DEL_STATE is the del_state column.
        String selection = where;
        // 为true时排除已删除的待办
        if (isDistinct) {
            if (TextUtils.isEmpty(where)) {
                selection = TodoTable.DEL_STATE + " = 0 and status != 2";
            } else {
                selection += " and " + TodoTable.DEL_STATE + " = 0 and status != 2";
            }
        }
        return todoDao.getEntitys(relationDb, null,
            selection, whereArgs, "to_do_time", null);
    }

    /**
     * 保存待办事件
     *
     * @param model 待办Model
     * @return 待办ID
     */
    public String save(ToDoModel model) {

        // The statistics event is posted before the row is written, so it is sent even if the save
        // fails.
        EventBus2.postEvent("EVENT_RECORD_DATA", new StatisticsItem(201));

        return todoDao.saveEntity(relationDb, model);
    }

    public void delete(String id) {
        todoDao.deleteEntity(relationDb, "id = ?", new String[]{id});
    }

    public void realDeleteForTest(String id) {
        relationDb.delete("t_todo", "id = ?", new String[]{id});
    }

    /**
     * 删除连接事件待办Model
     *
     * @param eventId 事件ID
     */
    public void deleteByConnectEvent(String eventId) {
        // Uses connect type 1, matching getEventToDoModels.
        deleteByConnection(eventId, 1);
    }

    /**
     * 删除连接待办Model
     *
     * @param connectId   连接ID
     * @param connectType 连接类型
     */
    private void deleteByConnection(String connectId, int connectType) {
        String where = "connect_id = ? and connect_type = ?  ";
        todoDao.deleteEntity(relationDb, where, new String[]{connectId, String.valueOf(connectType)});
    }

    public void update(ToDoModel model) {
        todoDao.updateEntity(relationDb, model, "id = ?", new String[]{model.getId()});
    }

    public String saveOrUpdate(ToDoModel model) {
        // An empty id returns the id from saveEntity. An existing id is updated and returned. An
        // unknown id is saved and the model's own id is returned.
        String id = "";
        if (TextUtils.isEmpty(model.getId())) {
            id = save(model);
        } else if (isExist(model.getId())) {
            update(model);
            id = model.getId();
        } else { // 数据库无此数据
            save(model);
            id = model.getId();
        }

        return id;
    }

    public ToDoModel getTodoModel(String id) {
        return todoDao.getEntityByColumn(relationDb, null, new String[]{"id"}, new String[]{id});
    }

    public boolean isExist(String id) {
        return todoDao.querySize(relationDb, "id = ?", new String[]{id}) > 0;
    }

    public int getTodoSizeByTime(long start, long end) {
        return getTodoSizeByTimeAndStatus(start, end, -1);
    }

    public int getCompleteTodoSizeByTime(long start, long end) {
        return getTodoSizeByTimeAndStatus(start, end, 1);
    }

    public int getTodoSizeByTimeAndStatus(long start, long end, int status) {
        String statusQuery = "";
        // -1 means any status. For example, getCompleteTodoSizeByTime passes 1 and adds " and
        // status = 1".
        if (status != -1) {
            statusQuery += " and status = " + status;
        }
        // The user id and status go into the SQL text. BETWEEN includes both start and end.
        String selection = "user_id = " +
            EntryManager.getInstance().getUserId() +
            " and create_time between ? and ? " + statusQuery;
        return todoDao.querySize(relationDb, selection, new String[]{String.valueOf(start), String.valueOf(end)});
    }
}
