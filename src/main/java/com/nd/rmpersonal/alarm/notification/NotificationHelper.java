/*
 * Builds and posts system notifications for due alarms, and handles what happens when the user
 * taps one. Each notify* method turns alarms into notifications for one connect type (0, 2, 4 or
 * 8). Their tap and dismiss PendingIntents go back to NotificationService carrying the alarm ids,
 * extra strings, connect type and current user id. dealReadNotification later reads those values
 * back and opens the matching screen. The class also holds an in-memory bitmask of notification
 * switches, which is saved to and loaded from the dictionary table. It schedules AlarmManager
 * wake-ups and a one-shot Timer for the service.
 */
package com.nd.rmpersonal.alarm.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmImportanceEnum;
import com.nd.rmpersonal.alarm.AlarmStateManager;
import com.nd.rmpersonal.alarm.model.AlarmExtra;
import com.nd.rmpersonal.alarm.model.ObjectPair;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.AlarmInfoDao;
import com.nd.rmpersonal.dao.alarm.DictionaryDao;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BaseEntity;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.ChildrenInfoModel;
import com.nd.rmpersonal.dao.model.DictionaryModel;
import com.nd.rmpersonal.dao.model.FamilyInfoModel;
import com.nd.rmpersonal.dao.model.FestivalModel;
import com.nd.rmpersonal.dao.model.ParentInfoModel;
import com.nd.rmpersonal.dao.model.SmsInfoModel;
import com.nd.rmpersonal.statistics.StatisticsItem;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.ui.remind.activity.BlessingEditActivity;
import com.nd.rmpersonal.ui.remind.activity.EventTodoActivity;
import com.nd.rmpersonal.ui.remind.activity.RemindHomeActivity;
import com.nd.rmpersonal.ui.remind.festival.FestivalBuilder;
import com.nd.rmpersonal.utils.AsyncExecutor;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.rmpersonal.utils.StringUtils;
import com.nd.rmpersonal.utils.TelephoneUtil;
import com.nd.rmpersonal.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

/**
 * 通知辅助类：构建并显示提醒通知，处理通知点击
 */
public class NotificationHelper {
    public static final String ACTION_TIME_TICK = "com.nd.rmpersonal.alarm.notification.action.TIME_TICK"; // 定时启动服务action
    public final static String ACTION_READ_NOTIFICATION = "com.nd.rmpersonal.alarm.notification.action.READ_NOTIFICATION"; // 读通知
    public final static String ACTION_DELE_NOTIFICATION = "com.nd.rmpersonal.alarm.notification.action.DELE_NOTIFICATION"; // 删除通知
    /**
     * Action of the AlarmManager PendingIntent that makes the service refresh every alarm's state.
     */
    public final static String ACTION_UPDATE_ALARMINFO_STATE = "com.nd.rmpersonal.alarm.notification.action.UPDATE_ALARMINFO_STATE";
    /**
     * Bundle keys written by buildNotifyIntent and read back by dealReadNotification; both sides
     * must use the same keys.
     */
    public final static String KEY_ALARM_INFO_ID_LIST = "KEY_ALARM_INFO_ID_LIST";
    public final static String KEY_ALARM_TIME = "KEY_ALARM_TIME";
    public final static String KEY_ALARM_INFO_EXTRA_DATA_LIST = "KEY_ALARM_INFO_EXTRA_DATA_LIST";
    public final static String KEY_CONNECT_TYPE = "KEY_CONNECT_TYPE";
    public final static String KEY_CURRENT_USER = "KEY_CURRENT_USER";

    /**
     * Dictionary key under which notifyFlags is stored as a decimal string.
     */
    public final static String KEY_ENABLE_NOTIFY_FLAG = "key_enable_notify_flag";

    /**
     * Integer.MAX_VALUE has bits 0 through 30 set and the sign bit clear.
     */
    private int notifyFlags = Integer.MAX_VALUE; // 通知开关位标志，默认全部启用
    Context context;
    private DictionaryDao dictionaryService;
    AlarmInfoDao alarmService;
    /**
     * Created lazily by registerUpdateTimer and dropped by unregisterUpdateTimer, so it is null
     * whenever no update is pending.
     */
    private Timer updateTimer;

    /**
     * Looks up the dictionary DAO and the shared alarm DAO; notifyFlags keeps its default until
     * updateNotifyStateFromDb is called.
     */
    public NotificationHelper(Context context) {
        this.context = context;
        dictionaryService = (DictionaryDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_DICTIONARY);
        alarmService = AlarmStateManager.getInstance().getAlarmService();
    }

    public boolean isEnableNoti() {
        return isFlagSet(32);
    }

    /**
     * The change stays in memory until saveNotifyState2Db runs. Disabling also cancels the pending
     * state-update alarm, but enabling does not schedule it again.
     */
    public void setEnableNoti(boolean enable) {
        setFlag(32, enable);
        if (!enable) {
            cancelStateUpdate();
        }
    }

    /**
     * Sets or clears the bit at position flag; negative positions are ignored.
     */
    private void setFlag(int flag, boolean val) {
        if (flag >= 0) {
            if (val) {
                notifyFlags |= 1 << flag;
            } else {
                notifyFlags &= ~(1 << flag);
            }
        }
    }

    /**
     * Shifts the wanted bit down to position 0 and tests it; negative positions always read as
     * unset.
     */
    private boolean isFlagSet(int flag) {
        if (flag >= 0) {
            return (notifyFlags >> flag & 1) == 1;
        }
        return false;
    }

    /**
     * Stores the whole bitmask as a decimal string, e.g. the default as "2147483647", then posts a
     * data-changed event so listeners reload.
     */
    public void saveNotifyState2Db() {
        DictionaryModel dict = new DictionaryModel(KEY_ENABLE_NOTIFY_FLAG
                , String.valueOf(notifyFlags));
        dictionaryService.saveOrUpdateDictionary(dict);
        EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");
    }

    /**
     * Reads the flags saved by saveNotifyState2Db; all enabled when nothing was saved.
     */
    public void updateNotifyStateFromDb() {
        // Integer.parseInt throws NumberFormatException if the stored value is not a decimal
        // integer.
        this.notifyFlags = Integer.parseInt(dictionaryService.findDictionary(KEY_ENABLE_NOTIFY_FLAG,
                String.valueOf(Integer.MAX_VALUE)));
    }

    // 取消更新提醒状态的闹钟
    private void cancelStateUpdate() {
        // AlarmManager matches the alarm by an equal PendingIntent, so rebuilding it with the same
        // action, class and request code finds the one registered earlier.
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(buildPendingIntent4UpdateAlarmInfoState());
    }

    /**
     * which 0 builds the tap intent; any other value builds the dismiss intent. A random request
     * code with FLAG_CANCEL_CURRENT gives each notification its own PendingIntent, so one
     * notification's extras do not overwrite another's. The ids list and extras list need not line
     * up by position, because collectExtras skips alarms without extras.
     */
    private PendingIntent buildNotifyIntent(int connectType,
                                            List<AlarmInfo> list,
                                            int which) {
        Intent intent = null;
        if (which == 0) {
            intent = new Intent(ACTION_READ_NOTIFICATION);
        } else {
            intent = new Intent(ACTION_DELE_NOTIFICATION);
        }
        Bundle extras = new Bundle();
        extras.putStringArrayList(KEY_ALARM_INFO_ID_LIST, collectIds(list));
        extras.putStringArrayList(KEY_ALARM_INFO_EXTRA_DATA_LIST, collectExtras(list));
        extras.putInt(KEY_CONNECT_TYPE, connectType);
        extras.putLong(KEY_CURRENT_USER, EntryManager.getInstance().getCurrentUserId());
        intent.putExtras(extras);
        intent.setClass(context, NotificationService.class);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return PendingIntent.getService(context,
                randomRequestCode()/* 防止requestCode冲突 */, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * The fixed request code gives every call the same PendingIntent identity, so registering a
     * new tick replaces the earlier tick alarm instead of adding another.
     */
    public PendingIntent buildPendingIntent4StartService() {
        Intent intent = new Intent(ACTION_TIME_TICK);
        intent.setClass(context, NotificationService.class);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return PendingIntent.getService(context,
                987987987,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Uses a request code distinct from the tick's, so cancelling state updates never cancels the
     * tick.
     */
    public PendingIntent buildPendingIntent4UpdateAlarmInfoState() {
        Intent intent = new Intent(ACTION_UPDATE_ALARMINFO_STATE);
        intent.setClass(context, NotificationService.class);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return PendingIntent.getService(context,
                987987986,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * A null list gives an empty list; ids keep the input order.
     */
    private ArrayList<String> collectIds(List<AlarmInfo> list) {
        ArrayList<String> ids = new ArrayList<>();
        if (list != null) {
            for (AlarmInfo info : list) {
                ids.add(info.getId());
            }
        }
        return ids;
    }

    /**
     * Alarms whose extra is null are skipped, so the result can be shorter than the id list.
     */
    private ArrayList<String> collectExtras(List<AlarmInfo> list) {
        ArrayList<String> ids = new ArrayList<>();
        if (list != null) {
            for (AlarmInfo info : list) {
                if (info.getAlarmExtra() != null) {
                    ids.add(info.getAlarmExtra().getExtra());
                }
            }
        }
        return ids;
    }

    /**
     * Hashes a fresh random UUID into a request or notification id; repeated calls give different
     * values except on rare hash collisions.
     */
    private int randomRequestCode() {
        return Math.abs(UUID.randomUUID().hashCode());
    }

    /**
     * Returns at once; the loading and posting run in NotificationLoadTask on AsyncExecutor, which
     * is given this helper.
     */
    public void showNotification() {
        AsyncExecutor.executeMore(new NotificationLoadTask(this));
    }

    /**
     * Accepts either AlarmInfo items or ObjectPair items such as the pairs notifyBirthday takes.
     * The element type is judged from the first element only, and for pairs each obj1 is
     * collected. Null or empty input does nothing and posts no event.
     */
    final void markNotified(List list) {
        if (list != null && !list.isEmpty()) {
            List ids;
            if (list.get(0) instanceof AlarmInfo) {
                ids = list;
            } else {
                ids = new ArrayList<>();
                //noinspection unchecked
                for (ObjectPair obj : (List<ObjectPair>) list) {
                    ids.add(obj.getObj1());
                }
            }
            alarmService.markAsNotifyAll(ids);
            EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");
        }
    }


    /**
     * Returns null instead of an empty list, so callers only need a null check.
     */
    final List loadAlarms(int connectType) {
        List<AlarmInfo> results = alarmService.getAlarmInfoList(connectType, 1, -1, 1);
        if (results == null || results.isEmpty()) {
            return null;
        }
        return results;
    }

    /**
     * Posts a single notification for the whole batch. One name fills the one-contact template;
     * two or more fill the some-contacts template with the first two names only, so with three
     * names the third is not shown. If a name the template needs is empty, the generic birthday
     * text is used. If no names were collected, nothing is posted.
     */
    final void notifyBirthday(List<ObjectPair<AlarmInfo, BasicInfoModel>> list) {
        if (list != null && !list.isEmpty()) {
            List<String> sb = collectContactNames(list);
            if (sb != null && !sb.isEmpty()) {
                int size = sb.size();
                String content;
                if (size == 1) {
                    if (!TextUtils.isEmpty(sb.get(0))) {
                        content = String.format(context.getString(R.string.birthday_remind_one_contact), sb.get(0));
                    } else {
                        content = context.getString(R.string.birthday_remind_content);
                    }
                } else {
                    if (!TextUtils.isEmpty(sb.get(0)) && !TextUtils.isEmpty(sb.get(1))) {
                        content = String.format(context.getString(R.string.birthday_remind_some_contacts), sb.get(0), sb.get(1));
                    } else {
                        content = context.getString(R.string.birthday_remind_content);
                    }
                }
                // Every pair's alarm goes into the intents, including alarms whose name could not
                // be resolved.
                List<AlarmInfo> birthdays = new ArrayList<>();
                for (ObjectPair<AlarmInfo, BasicInfoModel> pair : list) {
                    birthdays.add(pair.getObj1());
                }
                postNotification(content, context.getString(R.string.notify_title), content,
                        // 点击通知
                        buildNotifyIntent(0, birthdays, 0),
                        // 删除通知
                        buildNotifyIntent(0, birthdays, 1),
                        // 通知id
                        randomRequestCode());
            }
        }
    }

    /**
     * Posts one notification per alarm with fixed text under connect type 2. Each one gets a
     * single-element list, so dealReadNotification's size check can open that exact to-do.
     */
    final void notifyTodo(List<AlarmInfo> list) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0, size = list.size(); i < size; i++) {
                String content = context.getString(R.string.notify_todo_msg);
                String title = context.getString(R.string.notify_title);
                ArrayList<AlarmInfo> label = new ArrayList<>();
                label.add(list.get(i));
                postNotification(content, title, content,
                        // 点击通知
                        buildNotifyIntent(2, label, 0),
                        // 删除通知
                        buildNotifyIntent(2, label, 1),
                        // 通知id
                        randomRequestCode());
            }
        }
    }

    /**
     * One notification per alarm under connect type 4. An alarm's extra text is inserted into the
     * template, and alarms with no extra text are skipped.
     */
    final void notifyHoliday(List<AlarmInfo> list) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0, size = list.size(); i < size; i++) {
                AlarmInfo holiday = list.get(i);
                AlarmExtra extra = holiday.getAlarmExtra();
                if (extra != null && !TextUtils.isEmpty(extra.getExtra())) { // 节日信息不为空
                    String content = String.format(
                            context.getString(R.string.holiday_notification_msg),
                            extra.getExtra());
                    String title = context.getString(R.string.notify_title);
                    ArrayList<AlarmInfo> tobeNotify = new ArrayList<>();
                    tobeNotify.add(list.get(i));
                    postNotification(content, title, content,
                            // 点击通知
                            buildNotifyIntent(4, tobeNotify, 0),
                            // 删除通知
                            buildNotifyIntent(4, tobeNotify, 1),
                            // 通知id
                            randomRequestCode());
                }
            }
        }
    }

    /**
     * The extra is parsed as JSON into SmsInfoModel, and its title becomes both ticker and body.
     * Alarms whose extra is missing or does not parse are skipped. The raw JSON travels in the
     * intent so the tap handler can rebuild the message.
     */
    final void notifySms(List<AlarmInfo> list) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0, size = list.size(); i < size; i++) {
                AlarmInfo info = list.get(i);
                AlarmExtra extra = info.getAlarmExtra();
                if (extra != null && !TextUtils.isEmpty(extra.getExtra())) {
                    SmsInfoModel sms = FastJsonUtils.parseObj(extra.getExtra(),
                            SmsInfoModel.class);
                    if (sms != null) {
                        String content = sms.getTitle();
                        String title = context.getString(R.string.notify_title);
                        ArrayList<AlarmInfo> tobeNotify = new ArrayList<>();
                        tobeNotify.add(list.get(i));
                        postNotification(content, title, content,
                                // 点击通知
                                buildNotifyIntent(8, tobeNotify, 0),
                                // 删除通知
                                buildNotifyIntent(8, tobeNotify, 1), randomRequestCode());
                    }

                }
            }
        }
    }

    /**
     * Each caller passes a random notificationId, so every post adds a new notification rather
     * than replacing an earlier one.
     */
    private void postNotification(String ticker, String title, String body, PendingIntent content, PendingIntent delete, int notificationId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CommonUtils.showNotification(context, nm, R.drawable.ico_notice, ticker, title, body, content, delete, true, notificationId);
    }

    /**
     * Resolves one display name per pair. With no indirect connect id, the person's own name is
     * used. Otherwise connect type 5 looks up the family record, 6 a parent and 7 a child; any
     * other type, or a lookup returning null, yields no name. Duplicates are dropped while
     * first-seen order is kept.
     */
    private List<String> collectContactNames(List<ObjectPair<AlarmInfo, BasicInfoModel>> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        ContactDao contact = (ContactDao) ServiceFactory.getService(context.getApplicationContext(), ServiceFactory.SERVICE_CONTACT);
        List<String> names = new ArrayList<>();
        for (ObjectPair<AlarmInfo, BasicInfoModel> pair : list) {
            AlarmInfo alarm = pair.getObj1();
            BasicInfoModel basic = pair.getObj2();
            String name = null;
            if (StringUtils.isEmpty(alarm.getIndirectConnectId())) {
                if (basic != null) {
                    name = formatName(basic, null, 0);
                }
            } else if (basic != null) {
                String indirect = alarm.getIndirectConnectId();
                if (!TextUtils.isEmpty(indirect)) {
                    if (alarm.getConnectType() == 5) {
                        FamilyInfoModel family = contact.getFamilyModel(indirect);
                        if (family != null) {
                            name = formatName(basic, family, 1);
                        }
                    } else if (alarm.getConnectType() == 6) {
                        String connect = alarm.getConnectId();
                        if (!TextUtils.isEmpty(connect)) {
                            ParentInfoModel parent = contact.getFamilyParent(indirect, connect);
                            if (parent != null) {
                                name = formatName(basic, parent, 2);
                            }
                        }
                    } else if (alarm.getConnectType() == 7) {
                        String connect = alarm.getConnectId();
                        if (!TextUtils.isEmpty(connect)) {
                            ChildrenInfoModel children = contact.getFamilyChild(indirect, connect);
                            if (children != null) {
                                name = formatName(basic, children, 3);
                            }
                        }
                    }
                }
            }
            // formatName can return "" rather than null, so an empty name can be collected here
            // and later cause notifyBirthday's generic text.
            if (name != null && !names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    // type: 0 本人, 1 配偶, 2 父母, 3 子女；类型不匹配时返回空串
    private String formatName(BasicInfoModel basic, BaseEntity self, int type) {
        String name = basic.getName();
        switch (type) {
            case 0: {
                if (!TextUtils.isEmpty(basic.getImportance())) {
                    AlarmImportanceEnum importance = AlarmImportanceEnum.getByType(Integer.parseInt(basic.getImportance()));
                    name += "(" + importance.title + ")";
                }
                return name;
            }
            case 1: {
                if (self instanceof FamilyInfoModel) {
                    FamilyInfoModel family = (FamilyInfoModel) self;
                    if (basic.getGender() == 0) {
                        name += context.getString(R.string.who_s_wife);
                    } else {
                        name += context.getString(R.string.who_s_husband);
                    }
                    String familyName = family.getSpouseName();
                    if (!TextUtils.isEmpty(familyName)) {
                        name = familyName + "(" + name + ")";
                    }
                    return name;
                }
                break;
            }
            case 2: {
                if (self instanceof ParentInfoModel) {
                    ParentInfoModel parent = (ParentInfoModel) self;
                    name += context.getString(R.string.de) + parent.getParent();
                    String parentName = parent.getName();
                    if (!TextUtils.isEmpty(parentName)) {
                        name = parentName + "(" + name + ")";
                    }
                    return name;
                }
                break;
            }
            case 3: {
                if (self instanceof ChildrenInfoModel) {
                    ChildrenInfoModel children = (ChildrenInfoModel) self;
                    name += context.getString(R.string.de) + children.getChildren();
                    String childrenName = children.getName();
                    if (!TextUtils.isEmpty(childrenName)) {
                        name = childrenName + "(" + name + ")";
                    }
                    return name;
                }
                break;
            }
            default: {
                return "";
            }
        }
        return "";
    }

    /**
     * Ignores the tap when no user is logged in, or when the stored user id differs from the
     * current one; a missing id reads as 0. It then acts on the connect type and finally marks all
     * carried ids as read. An unknown type opens nothing but still marks the ids read.
     */
    public void dealReadNotification(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (EntryManager.getInstance().getUserId() == 0) {
                Logger.d("NotificationHelper", "account no login");
                return;
            }
            long userId = extras.getLong(KEY_CURRENT_USER, 0);
            if (userId != EntryManager.getInstance().getUserId()) {
                Logger.d("NotificationHelper", "account changed");
                return;
            }
            ArrayList<String> infoIds = extras.getStringArrayList(KEY_ALARM_INFO_ID_LIST);
            ArrayList<String> extra = null;
            int connectType = extras.getInt(KEY_CONNECT_TYPE, -1);
            switch (connectType) {
                case 0: {
                    // 生日提醒只打开提醒日历
                    startRemindHome(context);
                    break;
                }
                case 4: {
                    //get holiday info, handle blessing short message;
                    if (infoIds == null || infoIds.size() != 1) {
                        startRemindHome(context);
                        break;
                    }
                    // Needs exactly one id. The alarm's time is parsed and its first three fields
                    // select the festival. If the alarm or festival is missing, nothing opens, but
                    // the ids are still marked read below.
                    AlarmInfo alarm = AlarmStateManager.getInstance().getAlarmService().getAlarmInfoById(infoIds.get(0));
                    if (alarm != null) {
                        int[] date = DateUtils.parseTime(alarm.getTime().getTime());
                        FestivalModel festivalModel = FestivalBuilder.buildFestivalByDate(date[0], date[1], date[2]);
                        if (festivalModel != null) {
                            BlessingEditActivity.launch(context, festivalModel, date);
                        }
                    }
                    break;
                }
                case 2: {
                    if (infoIds == null || infoIds.size() != 1) {
                        startRemindHome(context);
                        break;
                    }
                    AlarmInfo alarm = AlarmStateManager.getInstance().getAlarmService().getAlarmInfoById(infoIds.get(0));
                    if (alarm != null) {
                        // FLAG_ACTIVITY_NEW_TASK is required because the context here is not an
                        // Activity.
                        Intent eventIntent = new Intent(context, EventTodoActivity.class);
                        eventIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Passes the indirect connect id as the event id and the connect id as the
                        // to-do id.
                        eventIntent.putExtra("key_event_id", alarm.getIndirectConnectId());
                        eventIntent.putExtra("key_todo_id", alarm.getConnectId());
                        context.startActivity(eventIntent);
                    }
                    break;
                }
                case 8: {
                    // Only the first extra is used, which matches notifySms posting one alarm per
                    // notification. On a non-empty JSON the statistics event is posted even if
                    // parsing fails, and the break leads to marking read. A missing list or empty
                    // JSON returns without marking the alarm read.
                    extra = extras.getStringArrayList(KEY_ALARM_INFO_EXTRA_DATA_LIST);
                    if (extra != null) {
                        //get extra sms info, then open tools to send sms;
                        String json = extra.get(0);
                        if (!TextUtils.isEmpty(json)) {
                            SmsInfoModel sms = FastJsonUtils.parseObj(json, SmsInfoModel.class);
                            if (sms != null) {
                                TelephoneUtil.telephoneMessage(context, sms.getReceiverNumber(), sms.getMessage());
                            }
                            com.nd.android.commons.bus.EventBus2.postEvent("EVENT_RECORD_DATA", new StatisticsItem(305));
                            break;
                        }
                    }
                    return;
                }
            }
            if (infoIds != null) {
                AlarmStateManager.getInstance().getAlarmService().asyncMarkAsReadAllById(infoIds);
                EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");
            }
        }
    }

    /**
     * Dismissing a notification changes nothing; the alarm stays unread.
     */
    public void dealDeleNotification(Intent intent) {
    }

    private void startRemindHome(Context context) {
        Intent intent = new Intent(context, RemindHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Before KitKat set() fires at the exact time. From KitKat on, setWindow lets delivery fall
     * anywhere in a 30000 ms window, e.g. trigger T fires between T and T+30 s. RTC_WAKEUP uses
     * wall-clock time and wakes the device.
     */
    public void registerExactAlarm(PendingIntent pi, long triggerAtTime) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (sdkVersion < Build.VERSION_CODES.KITKAT) {
            am.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
        } else if (Build.VERSION_CODES.KITKAT <= sdkVersion) {
            am.setWindow(AlarmManager.RTC_WAKEUP, triggerAtTime, 30000, pi);
        }
    }

    /**
     * Cancels any earlier timer first so only one update is pending. A cancelled Timer cannot be
     * reused, which is why a new one is created. A past updateTime clamps to 0 and runs at once,
     * e.g. 5 s ago gives delay -5000, then 0. The task runs on the Timer's own thread, not the
     * main thread.
     */
    public void registerUpdateTimer(long updateTime) {
        unregisterUpdateTimer();
        if (updateTimer == null) {
            updateTimer = new Timer();
        }
        long delay = updateTime - System.currentTimeMillis();
        updateTimer.schedule(new UpdateTimerTask(this), delay > 0 ? delay : 0);
    }

    /**
     * Cancelling drops all scheduled tasks, and nulling the field lets the next
     * registerUpdateTimer build a fresh Timer.
     */
    public void unregisterUpdateTimer() {
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer.purge();
            updateTimer = null;
        }
    }
}
