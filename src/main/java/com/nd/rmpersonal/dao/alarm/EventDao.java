package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.commons.bus.EventBus;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.QueryModel;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.dao.schema.Table;
import com.nd.rmpersonal.dao.upgrade.ModelUpgradeManager;
import com.nd.rmpersonal.statistics.StatisticsItem;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.ui.event.alarm.ContactServiceCache;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.EntityListUtils;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.rmpersonal.utils.StringUtils;
import com.nd.rmpersonal.utils.Logger;
import com.nd.smartcan.commons.util.code.HanziToPinyin;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventDao extends BaseDao{

    /**
     * Table-level store that performs the actual reads and writes; every call to it here passes
     * eventDb.
     */
    private com.nd.rmpersonal.dao.repository.table.EventDao eventStore;
    /**
     * Obtained from RelationDbManager the same way as the inherited db field;
     * getEarliestRecordTime also runs raw SQL on it.
     */
    private SQLiteDatabase eventDb;
    private TodoDao todoService;
    private AlarmInfoDao alarmService;


    public EventDao(Context context) {
        super(context);
        eventStore = new com.nd.rmpersonal.dao.repository.table.EventDao(context);
        eventDb = RelationDbManager.getDb(context);
        alarmService = ContactServiceCache.getAlarmService();
        todoService = ContactServiceCache.getTodoService();
    }

    /**
     * Builds the text stored in the match column, which the keyword query searches with LIKE: the
     * theme, its pinyin form, each contact's name, then the meeting content, every part but the
     * content followed by a space. For theme T, contacts A and B and content C the result is "T P
     * A B C", with P the pinyin of T; a null model gives an empty string.
     */
    private String buildSearchText(EventModel eventModel)
    {
        String match = "";
        if(eventModel != null){

            if(!TextUtils.isEmpty(eventModel.getEventTheme()))
            {
                match += eventModel.getEventTheme() + " ";
                match += HanziToPinyin.getInstance().getPinYin(eventModel.getEventTheme()) + " ";
            }

            if(eventModel.getContactPersons() != null && eventModel.getContactPersons().size() > 0){

                for(BasicInfoModel basicInfoModel : eventModel.getContactPersons()){

                    // Null entries in the contact list are logged and left out of the text.
                    if(basicInfoModel == null){
                        Log.e("EventService", "basicInfoModel is null");
                        continue;
                    }
                    match += basicInfoModel.getName() + " ";
                }
            }

            if(eventModel.getMeetingContent() != null && !TextUtils.isEmpty(eventModel.getMeetingContent().getContent()))
            {
                match += eventModel.getMeetingContent().getContent();
            }

        }

        return match;
    }

    /**
     * Requires a non-null model. The match text and the current EventModel version from
     * ModelUpgradeManager are set before saving, so the stored row is searchable and tagged;
     * returns whatever saveEntity returns.
     */
    public String saveEventModel(EventModel eventModel){
        eventModel.setMatch(buildSearchText(eventModel));
        eventModel.setModuleVersion(ModelUpgradeManager.getInstance(AppContextUtils.getContext()).getModelVersion(EventModel.class));
        String result = eventStore.saveEntity(eventDb,eventModel);
        // After the save the model is posted on medal_service_new_event, then a statistics bundle
        // of items 1, 3 and 103 on EVENT_RECORD_DATA, where item 103 carries the contact count.
        EventBus.postEvent("medal_service_new_event", eventModel);

        // A null contact list counts as 0 contacts.
        int contactNum = eventModel.getContactPersons() != null ? eventModel.getContactPersons().size() : 0;
        EventBus.postEvent("EVENT_RECORD_DATA"
                ,new StatisticsItem.Builder().add(new StatisticsItem(1))
                .add(new StatisticsItem(3))
                .add(new StatisticsItem(103, contactNum))
                .build());
        return result;
    }

    public void saveOrUpdateEventModel(EventModel eventModel){
        // Chooses by the id alone: an empty id saves and any other id updates, without checking
        // that a row with that id exists.
        if(TextUtils.isEmpty(eventModel.getId())){
            saveEventModel(eventModel);
        }else{
            updateEventModel(eventModel);
        }
    }

    /**
     * 保存或更新eventModel , 如果是创建返回true, 如果是更新返回false
     * @param eventModel
     * @return
     */
    public boolean insertOrUpdateEventModel(EventModel eventModel){

        // A null model or empty id returns false and writes nothing.
        boolean isCreate = false;
        if(eventModel == null || TextUtils.isEmpty(eventModel.getId())){
            return isCreate;
        }

        // Existence only counts rows with del_state 0, so an id held only by a row with another
        // del_state is treated as new and goes to saveEventModel.
        isCreate = !existsById(eventModel.getId());

        if(!isCreate){
            updateEventModel(eventModel);
        }else{
            saveEventModel(eventModel);
        }

        return isCreate;
    }

    /**
     * 是否存在
     * @param id
     * @return
     */
    private boolean existsById(String id){
        // An empty id is never looked up and counts as absent.
        if(!TextUtils.isEmpty(id)){
            int size = eventStore.querySize(eventDb, "id=? and del_state=0", new String[]{id});
            if(size > 0){
                return true;
            }
        }

        return false;
    }

    public EventModel getEventModel(String eventUUid){
        // Looks up by id with no del_state filter, so rows of any del_state can come back.
        return eventStore.getEntityByColumn(eventDb, null,new String[]{"id"},new String[]{eventUUid});
    }

    public ToDoModel getEventTodoModel(String eventModelId){
        return todoService.getTodoModel(eventModelId);
    }

    public void updateEventModel(EventModel eventModel){
        // 设置搜索关键词
        eventModel.setMatch(buildSearchText(eventModel));
        // Outside assistant mode the paired row is the one whose relation_id equals this model's
        // id; in assistant mode it is the row whose id is this model's relation_id, and an empty
        // relation_id skips the mirror. When no paired row is found only the model itself is
        // written.
        if(!EntryManager.getInstance().isAssistant()){
            EventModel relationEventModel = getRelationEventModelById(eventModel.getId());
            if(relationEventModel != null){
                // copy
                copyEditableFields(eventModel, relationEventModel);
                eventStore.updateEntity(eventDb,relationEventModel,"id = ?",new String[]{relationEventModel.getId()});
            }
        }else{
            if(!TextUtils.isEmpty(eventModel.getRelationId())){
                EventModel entItyEventModel= getEventModel(eventModel.getRelationId());
                if(entItyEventModel != null){
                    // copy
                    copyEditableFields(eventModel, entItyEventModel);
                    eventStore.updateEntity(eventDb,entItyEventModel,"id = ?",new String[]{entItyEventModel.getId()});
                }
            }

        }

        // The model's own row is written last and in every mode, keyed by its id.
        eventStore.updateEntity(eventDb,eventModel,"id = ?",new String[]{eventModel.getId()});
    }

    /**
     * Assigns six fields from src to dest: contacts, business card, address, theme, type and time;
     * every other field of dest keeps its value, match included.
     */
    private void copyEditableFields(EventModel src, EventModel dest){
        dest.setContactPersons(src.getContactPersons());
        dest.setBusinessCard(src.getBusinessCard());
        dest.setEventAddress(src.getEventAddress());
        dest.setEventTheme(src.getEventTheme());
        dest.setEventType(src.getEventType());
        dest.setEventTime(src.getEventTime());
    }

    /**
     * columns and values are paired by index and should have the same length. Names are converted
     * from camelCase to underscore form, for example eventTheme becomes event_theme. Each value is
     * passed through FastJsonUtils.toJson.
     */
    public void updateEventColumnsById(String[] columns, Object[] values, String id){


        // Any null argument is logged and the call returns without writing.
        if(columns == null || values == null || id == null){
            Logger.e("updateEventColumnsById: columns == null or values == null or id == null  is wrong");
            return;
        }

        // Each array gets one extra slot, which holds edit_state.
        String[] newColumns = new String[columns.length + 1];
        String[] newValues = new String[values.length + 1];

        for(int i =0 ; i< columns.length;i++){
            newColumns[i] = StringUtils.camelToUnderline(columns[i]);
            newValues[i] = FastJsonUtils.toJson(values[i]);
        }

        // Every call also sets edit_state to "1", so updating one column writes two: the given one
        // and edit_state.
        newColumns[newColumns.length - 1] = "edit_state";
        newValues[newValues.length - 1] = "1";

        eventStore.updateEntity(eventDb,newColumns, newValues,"id = ?",new String[]{id});
    }

    public void deleteEventModel(String eventUUid){

        if(!EntryManager.getInstance().isAssistant()){
            // Outside assistant mode the pair is the row whose relation_id equals this id.
            EventModel eventModel = getRelationEventModelById(eventUUid);
            if(eventModel != null){
                eventStore.deleteEntity(eventDb,"id = ?",new String[]{eventModel.getId()});
            }

        }else{
            // In assistant mode the event must exist, as its relation_id is read straight off the
            // loaded model; the pair at that relation_id is removed only when the event's creator
            // is the current user.
            EventModel currentEventModel = getEventModel(eventUUid);
            String relationId = currentEventModel.getRelationId();
            if(!TextUtils.isEmpty(relationId)){
                if(currentEventModel.getCreatorId() == EntryManager.getInstance().getUserId()){
                    eventStore.deleteEntity(eventDb,"id = ?",new String[]{relationId});
                }

            }
        }
        // The event's own row is deleted in both modes, after its pair.
        eventStore.deleteEntity(eventDb,"id = ?",new String[]{eventUUid});

        // 清除关联闹钟
        alarmService.clearConnectedAlarmInfos(eventUUid);
        alarmService.clearIndirectConnectedAlarmInfos(eventUUid);

        // 删除关联任务
        todoService.deleteByConnectEvent(eventUUid);

        EventBus.postEvent("REFRESH_ALAM_INFO");
    }

    public List<EventModel> queryLatestEventModel(int page, int size){

        // One page of the user's events with del_state 0, sorted by modify_time; outside assistant
        // mode rows with a non-empty relation_id are left out.
        String whereClause = "del_state = 0 and user_id = " + EntryManager.getInstance().getUserId();
        if(!EntryManager.getInstance().isAssistant()){
            whereClause += " and ( relation_id is null or relation_id='')";
        }

        return eventStore.getEntitysByPages(eventDb,null,whereClause,null,"modify_time",size,page);
    }

    public List<EventModel> queryEventModel(int page, int size){

        // Same filter as queryLatestEventModel, but sorted by event_time.
        String where = "del_state = 0 and user_id = " + EntryManager.getInstance().getUserId();
        if(!EntryManager.getInstance().isAssistant()){
            where += " and ( relation_id is null or relation_id='')";
        }
        return eventStore.getEntitysByPages(eventDb,null,where,null,
                "event_time", size,page);
    }

    /**
     * theme is matched against event_theme with LIKE. A startTime of -1 means no upper bound
     * on event_time. If there is no keyword, no theme and startTime is -1, nothing is queried:
     * data is null and total is 0.
     */
    public QueryModel<EventModel> queryEventModel(int page, int size,String keyword,String theme,long startTime){
        // Placeholders are added in a fixed order, theme then keyword, and whereArgs is filled in
        // the same order so each ? receives the right value.
        List<EventModel> result = null;
        int total = 0;
        List<String> whereArgs = new ArrayList<String>();
        String where = "del_state = 0 and user_id = " + EntryManager.getInstance().getUserId();
        if(!TextUtils.isEmpty(theme)){
            where +=  " and event_theme like ? ";
            whereArgs.add("%" + theme + "%");
        }

        // startTime is joined into the clause as a number rather than bound as an argument.
        if(startTime != -1){
            where += " and event_time <= " + startTime+ " ";
        }

        if(!EntryManager.getInstance().isAssistant()){
            where += " and ( relation_id is null or relation_id='')";
        }

        String args = "";
        // Unlike theme, the keyword goes through CommonUtils.sqliteEscape before being wrapped in
        // %. E.g. theme "a", keyword "b", startTime -1 outside assistant mode: the clause ends
        // with "event_theme like ? and ( relation_id ...) and match like ?" and args are "%a%" and
        // "%" plus escaped b plus "%".
        if(!TextUtils.isEmpty(keyword)){
            where += " and match like ? ";
            args  = "%" + (CommonUtils.sqliteEscape(keyword)) + "%";
            whereArgs.add(args);
            String[] argArray = whereArgs.toArray(new String[0]);
            result = eventStore.getEntitysByPages(eventDb,null, where, argArray, "  event_time ", size,page);
            // total counts every matching row, not only this page, using the same clause and args.
            total = eventStore.querySize(eventDb, where, argArray);
        }else {
            if (startTime != -1 || !TextUtils.isEmpty(theme)) {
                // With only startTime given, whereArgs is empty and null is passed, as the clause
                // then has no placeholders.
                String[] argArray = whereArgs.isEmpty() ? null : whereArgs.toArray(new String[0]);
                result = eventStore.getEntitysByPages(eventDb,null, where, argArray, "  event_time ", size,page);
                total = eventStore.querySize(eventDb, where, argArray);
            }
        }
        Logger.e("EventService", "where:" + where + " keyword:" + args);
        QueryModel<EventModel> queryModel =new QueryModel<EventModel>();

        queryModel.setDatas(result);
        queryModel.setTotal(total);
        return queryModel;

    }

    public int getEventModelSize(){
        // Here the user id is bound as an argument instead of joined into the clause.
        String whereClause = "user_id = ? and  del_state = 0";
        if(!EntryManager.getInstance().isAssistant()){
            whereClause += " and ( relation_id is null or relation_id='')";
        }

        return eventStore.querySize(eventDb,whereClause, new String[]{String.valueOf(EntryManager.getInstance().getUserId())});
    }

    public int getEventsSizeByTime(long start, long end){
        // Counts the user's rows with create_time from start to end, both ends included by
        // BETWEEN, with no del_state or relation_id filter.
        String where = "user_id = " + EntryManager.getInstance().getUserId() + " and create_time between ? and ?";
        return eventStore.querySize(eventDb, where, new String[]{String.valueOf(start), String.valueOf(end)});
    }

    public QueryModel<EventModel> queryEventModelByUid(int page, int size,String uid){//与某个特定的人相关的事件

        // Matches rows whose stored contact_persons text contains uid, escaped for LIKE; unlike
        // queryEventModelSizeByUid no relation_id filter is added, and total uses the same clause
        // and args as the page.
        String whereClause = "contact_persons like ? and del_state = 0 and user_id = " + EntryManager.getInstance().getUserId();

        String args = "%" + CommonUtils.sqliteEscape(uid) + "%";
        Log.e("EventService", "args:" + args);

        List<EventModel> eventModels = eventStore.getEntitysByPages(eventDb,null,whereClause,new String[]{args},"event_time",size,page);

        QueryModel<EventModel> queryModel =new QueryModel<EventModel>();

        int count = eventStore.querySize(eventDb,whereClause,new String[]{args});
        queryModel.setDatas(eventModels);
        queryModel.setTotal(count);

        return queryModel;
    }

    public int queryEventModelSizeByUid(String uid){//与某个特定的人相关的事件

        // Count of the user's del_state 0 events whose contact_persons contains uid, with the
        // relation_id filter outside assistant mode.
        String whereClause = "contact_persons like ? and del_state = 0 and user_id = " + EntryManager.getInstance().getUserId();
        if(!EntryManager.getInstance().isAssistant()){
            whereClause += " and ( relation_id is null or relation_id='')";
        }

        String args = "%" + CommonUtils.sqliteEscape(uid) + "%";

        return eventStore.querySize(eventDb,whereClause,new String[]{args});
    }

    public QueryModel<EventModel> queryEventModelByUidAndTime(String uid,long time){//与某个特定的人相关的事件

        // Events with event_time strictly after time that mention uid, unpaged and newest
        // event_time first; args go time first, then the uid pattern, matching the placeholder
        // order.
        String whereClause = "event_time > ? and contact_persons like ? and del_state = 0 and user_id = " + EntryManager.getInstance().getUserId();
        if(!EntryManager.getInstance().isAssistant()){
            whereClause += " and ( relation_id is null or relation_id='')";
        }

        String timeStr = String.valueOf(time);
        String args = "%" + CommonUtils.sqliteEscape(uid) + "%";
        Log.e("EventService", "args:" + args);

        List<EventModel> eventModels = eventStore.getEntitys(eventDb, null, whereClause, new String[]{timeStr,args},"event_time desc", null);

        QueryModel<EventModel> queryModel =new QueryModel<EventModel>();

        int count = eventStore.querySize(eventDb,whereClause,new String[]{timeStr,args});
        queryModel.setDatas(eventModels);
        queryModel.setTotal(count);

        return queryModel;
    }

    public int queryEventModelByUidAndTimeSize(String uid,long time){//与某个特定的人相关的事件

        // Count over the same clause and args as queryEventModelByUidAndTime.
        String whereClause = "event_time > ? and contact_persons like ? and del_state = 0 and user_id = " + EntryManager.getInstance().getUserId();
        if(!EntryManager.getInstance().isAssistant()){
            whereClause += " and ( relation_id is null or relation_id='')";
        }

        String timeStr = String.valueOf(time);
        String args = "%" + CommonUtils.sqliteEscape(uid) + "%";
        Log.e("EventService", "args:" + args);

        return eventStore.querySize(eventDb,whereClause,new String[]{timeStr,args});
    }

    public List<EventModel> queryEventModelByEntityId(int state,int page,int size){

        // Filters on the Table.ASSIGN_STATE column equal to state, plus del_state 0 and the
        // current user, paged and sorted by state_modify_time.
        String whereClause = Table.ASSIGN_STATE + " = ? and del_state = 0 and user_id = " + EntryManager.getInstance().getUserId();

        return eventStore.getEntitysByPages(eventDb,null, whereClause,  new String[]{String.valueOf(state)},"state_modify_time",size,page);
    }

    public EventModel getRelationEventModelById(String relationId){
        // Finds the row whose relation_id equals the argument; updateEventModel and
        // deleteEventModel pass an event's own id here to reach its paired row.
        return eventStore.getEntityByColumn(eventDb,null,new String[]{"relation_id"},new String[]{relationId});
    }


    public void removeEventContactPersons(EventModel eventModel, List<String> removeUids){
        // A null model or a null or empty uid list returns at once with no write.
        if (eventModel == null
                || removeUids == null || removeUids.isEmpty()) {
            return;
        }

        boolean isChanged = false;
        // The |= still calls the removal for every uid, so all listed contacts go and one update
        // after the loop covers them all.
        for (String uid : removeUids) {
            isChanged |= EntityListUtils.removeEntityFromListByID(eventModel.getContactPersons(), uid);
        }

        if (isChanged) {
            updateEventModel(eventModel);
        }
    }

    /**
     * 从事件的联系人列表中删除指定联系人
     * @param eventModel
     * @param uid
     */
    public void removeEventContactPersons(EventModel eventModel, String uid){
        if (eventModel == null || TextUtils.isEmpty(uid))  {
            return;
        }

        // The event is written only when the uid was actually removed, so an absent uid costs no
        // update.
        boolean removed = EntityListUtils.removeEntityFromListByID(eventModel.getContactPersons(), uid);
        if (removed) {
            updateEventModel(eventModel);
        }
    }

    public List<EventModel> getAllEventModels(){

        // Every matching event, unpaged, sorted by event_time, with the same user, del_state and
        // relation_id rules as the paged queries.
        String whereClause = "del_state = 0 and user_id = " + EntryManager.getInstance().getUserId();
        if(!EntryManager.getInstance().isAssistant()){
            whereClause += " and ( relation_id is null or relation_id='')";
        }
        return eventStore.getEntitys(eventDb,null,whereClause,null, "event_time",null);
    }

    public List<EventModel> getEventModelsByTime(long startTime, long endTime, String... columns){
        // id is always selected and the set drops duplicates, so passing "id" again adds no second
        // column; column order follows the HashSet. Rows are the user's with create_time between
        // startTime and endTime inclusive, with no del_state filter.
        Set<String> list = new HashSet<String>();
        list.add("id");
        list.addAll(Arrays.asList(columns));

        String[] columnArr = new String[list.size()];
        list.toArray(columnArr);

        String whereClause = "user_id = " + EntryManager.getInstance().getUserId() + " and create_time between ? and ?";
        return eventStore.getEntitys(eventDb, columnArr, whereClause, new String[]{String.valueOf(startTime), String.valueOf(endTime)},
                "create_time", null);
    }

    public List<ToDoModel> getAllEventToDoModels(){
        return todoService.getAllEventToDoModels();
    }

    public long getEarliestRecordTime(){
        // Earliest create_time across the whole t_event table, with no user or del_state filter;
        // returns 0 when the cursor is null or has no row.
        Cursor cursor = eventDb.rawQuery("select min(create_time) from t_event", null);

        long ret = 0l;

        if(cursor == null){
            return ret;
        }

        if(cursor.moveToFirst()){
            ret  = cursor.getLong(0);
        }

        cursor.close();
        return ret;
    }
}
