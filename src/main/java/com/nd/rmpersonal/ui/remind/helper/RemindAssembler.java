/*
 * Collects everything to show for one day by testing each source against the half-open window from
 * the day's first millisecond to 24 hours later. Festivals come from FestivalBuilder, contact
 * birthdays and family birthdays from the alarm DAO, to-dos from the event DAO, and each becomes a
 * DateRemindData whose state field carries the source's own status. The gathered list is then cut
 * to the caller's limit while total keeps the full count. Separate helpers give the set of days
 * holding to-dos, as yyyyMMdd integers matching CalendarModel.hasTodo.
 */
package com.nd.rmpersonal.ui.remind.helper;

import com.nd.rmpersonal.alarm.TimeUnitConverter;
import com.nd.rmpersonal.alarm.model.ObjectPair;
import com.nd.rmpersonal.dao.alarm.AlarmInfoDao;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.ChildrenInfoModel;
import com.nd.rmpersonal.dao.model.CrmTimeUnit;
import com.nd.rmpersonal.dao.model.FamilyInfoModel;
import com.nd.rmpersonal.dao.model.FestivalModel;
import com.nd.rmpersonal.dao.model.ParentInfoModel;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.ui.event.alarm.ContactServiceCache;
import com.nd.rmpersonal.ui.event.entities.PagedResult;
import com.nd.rmpersonal.ui.remind.adapter.DateRemindData;
import com.nd.rmpersonal.ui.remind.festival.FestivalBuilder;
import com.nd.rmpersonal.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 组装某一天的提醒: 节日(256)、联系人生日(257)、家人生日(258)、待办(259), 按此顺序.
 * 生日行的 data 为其 AlarmInfo.
 * 月份均从0开始(同 Calendar).
 */
public class RemindAssembler {

    /**
     * Fixed 24-hour span for the end of the day window.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * @param limit 列表最多条数, 0 为不限; total 总是全部条数
     */
    public static PagedResult<DateRemindData> assembleRemindDatas(ContactDao contactDao, EventDao eventDao,
                                                                  int year, int month, int day, int limit) {
        long dayStart = DateUtils.getFirstMilliSecendOfDay(year, month, day);
        // Window is [dayStart, dayEnd): an item exactly at dayEnd belongs to the next day.
        long dayEnd = dayStart + DAY_MILLIS;
        AlarmInfoDao alarmDao = ContactServiceCache.getAlarmService();
        List<DateRemindData> all = new ArrayList<>();

        FestivalModel festival = FestivalBuilder.buildFestivalByDate(year, month, day);
        if (festival != null) {
            // 已有这个节日的祝福短信即视为已处理
            List<AlarmInfo> sms = alarmDao.getAlarmList(AlarmInfo.CONNECT_TYPE.SMS_BLESSING.value(), festival.getId());
            // State 1 when at least one blessing SMS is linked to the festival id, else 0.
            boolean blessed = sms != null && !sms.isEmpty();
            all.add(build(256, festival, new String[]{festival.getName()}, blessed ? 1 : 0));
        }

        List<ObjectPair<AlarmInfo, BasicInfoModel>> birthdays =
                alarmDao.getAlarmList(AlarmInfo.CONNECT_TYPE.CONTACT_BIRTHDAY.value(), -1);
        if (birthdays != null) {
            for (ObjectPair<AlarmInfo, BasicInfoModel> pair : birthdays) {
                AlarmInfo alarm = pair.getObj1();
                BasicInfoModel contact = pair.getObj2();
                // Entries missing either half, or whose contact has a non-zero delete state, are
                // skipped.
                if (alarm == null || contact == null || contact.getDelState() != 0) {
                    continue;
                }
                if (isOnDay(alarm, dayStart, dayEnd)) {
                    // State is the alarm's read flag.
                    all.add(build(257, alarm, new String[]{contact.getName() + "的生日"}, alarm.getRead()));
                }
            }
        }
        // Called here so family birthdays follow contact birthdays and come before to-dos in the
        // list.
        addFamilyBirthdays(all, contactDao, alarmDao, dayStart, dayEnd);

        List<ToDoModel> todos = eventDao.getAllEventToDoModels();
        if (todos != null) {
            for (ToDoModel todo : todos) {
                // Same half-open window as the birthdays.
                if (todo != null && todo.getToDoTime() >= dayStart && todo.getToDoTime() < dayEnd) {
                    all.add(build(259, todo, new String[]{todo.getContent(), todo.getConnectId()}, todo.getStatus()));
                }
            }
        }

        PagedResult<DateRemindData> result = new PagedResult<>();
        result.total = all.size();
        // Example: 5 items with limit 3 give a copied list of the first 3 and total 5; limit 0, or
        // a list no longer than the limit, returns the full list itself.
        result.list = limit > 0 && all.size() > limit ? new ArrayList<>(all.subList(0, limit)) : all;
        return result;
    }

    /**
     * 配偶(5)、父母(6)、子女(7)的生日, messages 如 DateRemindAdapter 所读:
     * 配偶 [配偶名, 联系人名], 父母与子女 [联系人名, 其名, 称谓].
     */
    private static void addFamilyBirthdays(List<DateRemindData> all, ContactDao contactDao, AlarmInfoDao alarmDao,
                                           long dayStart, long dayEnd) {
        // Walks every int from the spouse value up to the child value; inside, any type that is
        // neither spouse nor parent is handled as child.
        for (int type = AlarmInfo.CONNECT_TYPE.SPOUSE_BIRTH.value(); type <= AlarmInfo.CONNECT_TYPE.CHILD_BIRTH.value(); type++) {
            List<AlarmInfo> alarms = alarmDao.getAlarmInfoList(type, -1);
            if (alarms == null) {
                continue;
            }
            for (AlarmInfo alarm : alarms) {
                if (!isOnDay(alarm, dayStart, dayEnd)) {
                    continue;
                }
                // The contact is found by the indirect connect id, while the alarm's own connect
                // id picks the parent or child record.
                String contactId = alarm.getIndirectConnectId();
                BasicInfoModel contact = contactDao.getBasicInfoModel(contactId);
                FamilyInfoModel family = contactDao.getFamilyModel(contactId);
                if (contact == null || contact.getDelState() != 0 || family == null) {
                    continue;
                }
                String[] messages = null;
                if (type == AlarmInfo.CONNECT_TYPE.SPOUSE_BIRTH.value()) {
                    messages = new String[]{family.getSpouseName(), contact.getName()};
                } else if (type == AlarmInfo.CONNECT_TYPE.PARENT_BIRTH.value()) {
                    ParentInfoModel parent = contactDao.getFamilyParent(contactId, alarm.getConnectId());
                    if (parent != null) {
                        messages = new String[]{contact.getName(), parent.getName(), parent.getParent()};
                    }
                } else {
                    ChildrenInfoModel child = contactDao.getFamilyChild(contactId, alarm.getConnectId());
                    if (child != null) {
                        messages = new String[]{contact.getName(), child.getName(), child.getChildren()};
                    }
                }
                // A parent or child record that cannot be found leaves messages null, so that
                // alarm adds nothing.
                if (messages != null) {
                    all.add(build(258, alarm, messages, alarm.getRead()));
                }
            }
        }
    }

    /** 提醒的目标日(目标时间戳为 0 时取提醒时间)是否在这一天 */
    private static boolean isOnDay(AlarmInfo alarm, long dayStart, long dayEnd) {
        // A target timestamp of zero or less falls back to the alarm time converted through
        // TimeUnitConverter.
        long target = alarm.getTargetTimeStamp() > 0 ? alarm.getTargetTimeStamp() : TimeUnitConverter.toUnitValue(CrmTimeUnit.MILLISECONDS, alarm.getTime());
        return target >= dayStart && target < dayEnd;
    }

    /**
     * 有待办的日期, 每天一个, 值为 yyyyMMdd (月从1开始), 如 20240315.
     */
    public static List<Integer> getTodoDatas(EventDao eventDao) {
        List<Integer> days = new ArrayList<>();
        List<ToDoModel> todos = eventDao.getAllEventToDoModels();
        if (todos == null) {
            return days;
        }
        Calendar calendar = Calendar.getInstance();
        for (ToDoModel todo : todos) {
            // To-dos with no positive time are left out.
            if (todo == null || todo.getToDoTime() <= 0) {
                continue;
            }
            calendar.setTimeInMillis(todo.getToDoTime());
            Integer key = toKey(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // contains keeps one key per day even when several to-dos share it.
            if (!days.contains(key)) {
                days.add(key);
            }
        }
        return days;
    }

    /**
     * 日期键, 如 {2024, 2, 15} (月从0开始) 得 "2024-03-15".
     */
    public static String getTimeStamp(int[] date) {
        return DateUtils.date2YYYYMMDD(date[0], date[1] + 1, date[2]);
    }

    /** 月从0开始 */
    public static int toKey(int year, int month, int day) {
        // Example: (2024, 2, 15) gives 20240000 + 300 + 15 = 20240315; CalendarModel.hasTodo
        // builds the same number, so both must change together.
        return year * 10000 + (month + 1) * 100 + day;
    }

    private static DateRemindData build(int type, Object data, String[] messages, int state) {
        DateRemindData item = new DateRemindData();
        item.type = type;
        item.data = data;
        item.messages = messages;
        item.state = state;
        return item;
    }
}
