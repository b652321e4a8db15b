/*
 * Keeps the stored reminder state of every alarm in step with the current time. A single
 * process-wide manager owns an AlarmInfoDao; updateAllAlarmState loads the alarms, runs
 * refreshAlarmState on each to judge it as awaiting its window, inside its window, or needing a
 * new target time, and then hands the list back to the DAO for dirty entries to be saved.
 * updateAllAlarmStateAsync runs the same pass on an IO thread, guarded by the static updating flag
 * that AlarmCalcSubscriber clears. getLatestAlarmTime and getAlarmInfoByTime answer queries over
 * the same alarms.
 */
package com.nd.rmpersonal.alarm;

import com.nd.rmpersonal.alarm.model.AlarmCondition;
import com.nd.rmpersonal.alarm.model.AlarmExtra;
import com.nd.rmpersonal.alarm.model.CrmTime;
import com.nd.rmpersonal.dao.alarm.AlarmInfoDao;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.model.CrmTimeUnit;
import com.nd.rmpersonal.dao.model.FestivalModel;
import com.nd.rmpersonal.ui.remind.festival.FestivalBuilder;
import com.nd.rmpersonal.utils.CollectionUtils;
import com.nd.rmpersonal.utils.IdUtils;
import com.nd.rmpersonal.utils.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlarmStateManager {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * manager to other threads.
     */
    private static volatile AlarmStateManager instance;
    private Subscription subscription;
    private AlarmInfoDao alarmService = null;
    /**
     * Shared with AlarmCalcSubscriber, which sets it back to false when an async pass completes or
     * fails; while it is true, new async requests are dropped.
     */
    static AtomicBoolean updating = new AtomicBoolean(false);

    private AlarmStateManager() {
        alarmService = new AlarmInfoDao(AppContextUtils.getContext());
    }

    /**
     * The unlocked check skips the lock once the manager exists, and the second check inside the
     * lock keeps two racing threads from both constructing one.
     */
    public static AlarmStateManager getInstance() {
        if (null == instance) {
            synchronized (AlarmStateManager.class) {
                if (null == instance) {
                    instance = new AlarmStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance call builds a new manager with a new DAO; the static updating flag is
     * left as it is.
     */
    public static void clearInstance() {
        synchronized (AlarmStateManager.class) {
            instance = null;
        }
    }

    public AlarmInfoDao getAlarmService() {
        return alarmService;
    }

    /**
     * 更新所有与biinfo绑定的alarm
     */
    public void updateAllAlarmByBirthdayInfo(BirthdayInfoModel biinfo) {
        // Alarms bound to this birthday record are found by connect type CONTACT_BIRTHDAY and its
        // id, rebuilt from the birthday data and saved one by one; a null list saves nothing.
        List<AlarmInfo> alarms = getAlarmService().getAlarmList(AlarmInfo.CONNECT_TYPE.CONTACT_BIRTHDAY.value(),
                biinfo.getId());
        if (alarms != null) {
            for (AlarmInfo al : alarms) {
                AlarmInfo na = AlarmTimeHelper.transBirthdayInfoModel2AlarmInfo(biinfo, al);
                getAlarmService().updateOrSave(na);
            }
        }
    }

    /**
     * The now argument is not used; the alarm's stored target time is returned as it is.
     */
    private CrmTime getAlarmTime(CrmTime now, AlarmInfo alarm) {
        return alarm.getTime();
    }

    public void updateAllAlarmStateAsync() {
        // While an earlier pass has not yet signalled completion or error, the call returns at
        // once.
        if (updating.get()) {
            return;
        }
        updating.set(true);
        Logger.d("AlarmManager", "updateAllAlarmStateAsync");
        // Any earlier pipeline is cancelled before being replaced, so only the newest one reports
        // to the main thread.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // AlarmStateOnSubscribe runs the full pass on an IO thread, and AlarmCalcSubscriber
        // receives its end on the main thread.
        subscription = Observable.create(new AlarmStateOnSubscribe(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AlarmCalcSubscriber(this));
    }

    public void updateAllAlarmState() {
        // Deletion state is updated in the store before the list is read, so the pass judges the
        // updated rows.
        alarmService.updateAlarmInfoDelState();
        final List<AlarmInfo> alarmInfos = alarmService.getOnlyAlarmList(-1,-1);
        updateAlarmState(alarmInfos);
    }

    /**
     * Every alarm is judged in memory first, setting its dirty flag as needed, and only then is
     * the whole list given to updateAllIfDirty in a single call.
     */
    public void updateAlarmState(List<AlarmInfo> alarmInfos) {
        for (int i = 0; i < alarmInfos.size(); i++) {
            AlarmInfo alarmInfo = alarmInfos.get(i);
            refreshAlarmState(alarmInfo);
        }
        alarmService.updateAllIfDirty(alarmInfos);
    }

    /**
     * nearestTime starts at the bound from getDayFirstTime(1), and NextAlarmTimeCollector lowers
     * that same object in place to the earliest candidate after the current time; a null list
     * returns null, and an empty list returns the bound unchanged.
     */
    public CrmTime getLatestAlarmTime(final List<AlarmInfo> alarmInfos) {
        if (alarmInfos == null) {
            return null;
        }

        final CrmTime currentTime = AlarmTimeHelper.getCurrentTime();
        final CrmTime nearestTime = AlarmTimeHelper.getDayFirstTime(1);
        CollectionUtils.iteratorOperator(alarmInfos, new NextAlarmTimeCollector(this,currentTime,nearestTime));
        Logger.e("--->latestTime:" + nearestTime);

        // nearestTimeMillis holds the current time and latestTimeMillis the collected time; both
        // are passed to the DAO query as its two arguments.
        long nearestTimeMillis = TimeUnitConverter.toUnitValue(CrmTimeUnit.MILLISECONDS, currentTime);
        long latestTimeMillis = TimeUnitConverter.toUnitValue(CrmTimeUnit.MILLISECONDS, nearestTime);
        long latestTimeStamp = AlarmStateManager.getInstance().getAlarmService().getLatestNotifyTimeStamp(nearestTimeMillis, latestTimeMillis);
        Logger.e("---->getLatestNotifyTimeStamp:" + latestTimeStamp);

        // The mismatch is only logged; the collected time is returned either way.
        if (latestTimeStamp != TimeUnitConverter.toUnitValue(CrmTimeUnit.MILLISECONDS, nearestTime)) {
            Logger.e("!!!!!! latestNotifyTimeStamp != latestTime");
        }

        return nearestTime;
    }

    /**
     * The three birthday types and holidays are judged against the day-level time from
     * getCurrentDayTime, and every other connect type against the current time.
     */
    public CrmTime getCrmAlarmTimeByType(int connectType) {
        CrmTime time;
        if (connectType == AlarmInfo.CONNECT_TYPE.CONTACT_BIRTHDAY.value()
                || connectType == AlarmInfo.CONNECT_TYPE.SPOUSE_BIRTH.value()
                || connectType == AlarmInfo.CONNECT_TYPE.CHILD_BIRTH.value()
                || connectType == AlarmInfo.CONNECT_TYPE.PARENT_BIRTH.value()
                || connectType == AlarmInfo.CONNECT_TYPE.HOLIDAY.value()) {
            time = AlarmTimeHelper.getCurrentDayTime();
        } else {
            time = AlarmTimeHelper.getCurrentTime();
        }
        return time;
    }


    /**
     * The same five types get NEG_ONE_DAY as their tolerance, and every other type gets
     * NEG_ONE_MINUTE.
     */
    public CrmTime getAccuracyTimeByType(int type) {
        CrmTime accuracy = null;
        if (type == AlarmInfo.CONNECT_TYPE.CONTACT_BIRTHDAY.value()
                || type == AlarmInfo.CONNECT_TYPE.SPOUSE_BIRTH.value()
                || type == AlarmInfo.CONNECT_TYPE.CHILD_BIRTH.value()
                || type == AlarmInfo.CONNECT_TYPE.PARENT_BIRTH.value()
                || type == AlarmInfo.CONNECT_TYPE.HOLIDAY.value()) {
            accuracy = CrmTime.NEG_ONE_DAY;
        } else {
            accuracy = CrmTime.NEG_ONE_MINUTE;
        }
        return accuracy;
    }

    public void refreshAlarmState(AlarmInfo alarmInfo) {
        int type = alarmInfo.getConnectType();
        CrmTime time = getCrmAlarmTimeByType(type);

        CrmTime accuracy = getAccuracyTimeByType(type);
        judgAlarmState(time, alarmInfo, accuracy);
    }

    /**
     * remaining = target minus now decides the branch. Example with one-day accuracy and a
     * three-day beforeTime: a target five days away is not yet due, one two days away is in its
     * window, and one two days past gets a new target.
     */
    public void judgAlarmState(CrmTime now, AlarmInfo alarmInfo, CrmTime accuracy) {
        try {
            Logger.i("judgAlarmState  " + alarmInfo);
            AlarmCondition alarmCondition = alarmInfo.getAlarmCondition();

            // A missing target is recomputed and the alarm marked dirty; if it is still missing,
            // the alarm is flagged deleted with state 1 and left without a stamp sync.
            if (alarmInfo.getTime() == null) {
                alarmInfo.refreshAlarmTime();
                alarmInfo.setDirty(true);
                if (alarmInfo.getTime() == null) {
                    alarmInfo.setDelState(1);
                    return;
                }
            }
            //当前时间与邻前提醒时间的差值
            CrmTime diffNotifyTime = CrmTime.deltaTime(alarmInfo.getLastNotifyTime(), now);
            CrmTime nextNotifyTime = null;
            // The alarm is inside its repeat wait while less than repeatTime has passed since the
            // last notification; MAX_MILLISECONDS as repeatTime skips this branch, so
            // non-repeating alarms always go on to the target checks.
            if (diffNotifyTime.lt(alarmCondition.getRepeatTime()) && !CrmTime.MAX_MILLISECONDS.equals(alarmCondition.getRepeatTime())) {
                handleRepeatPending(alarmInfo, diffNotifyTime, accuracy);
                if (alarmInfo.getAlarmCondition().getRepeatTime() != CrmTime.MAX_MILLISECONDS) {
                    nextNotifyTime = CrmTime.addTime(alarmInfo.getLastNotifyTime(), alarmInfo.getAlarmCondition().getRepeatTime());
                }
            } else {
                CrmTime diffTime = CrmTime.deltaTime(now, getAlarmTime(now, alarmInfo));
                // A remaining time not above the tolerance means the target has passed, so it is
                // recomputed and the next notify is set to the new target minus beforeTime.
                if (!diffTime.bt(accuracy)) {
                    resetAlarmTime(alarmInfo, accuracy);
                    if (alarmInfo.getTime() != null) {
                        nextNotifyTime = CrmTime.deltaTime(alarmInfo.getAlarmCondition().getBeforeTime(), alarmInfo.getTime());
                    }
                } else if (diffTime.bt(alarmCondition.getBeforeTime())) {
                    markNoAlarm(alarmInfo, accuracy);
                    // 1000 * 60 * 60 * 24 = 86,400,000 ms, so an alarm last modified at least a
                    // day before now also gets its target recomputed while it waits.
                    if (now.getTime() - alarmInfo.getModifyTime() >= 1000 * 60 * 60 * 24) {
                        //如果不是今天更新的，重置一下提醒日期
                        refreshAndMarkDirty(alarmInfo);
                    }
                    if (alarmInfo.getTime() != null) {
                        nextNotifyTime = CrmTime.deltaTime(alarmInfo.getAlarmCondition().getBeforeTime(), alarmInfo.getTime());
                    }
                } else {
                    //当前时间与邻前提醒日期的差值
                    CrmTime diffAlarmTime = CrmTime.deltaTime(alarmInfo.getLastAlarmTime(), now);
                    // Inside the window, the flags come from the time since the last alarm and the
                    // last notification; while the notification flag is 0, the next notify is the
                    // last one plus repeatTime.
                    markInAlarm(alarmInfo, diffAlarmTime, diffNotifyTime, accuracy);
                    if (alarmInfo.getNotification() == 0) {
                        nextNotifyTime = CrmTime.addTime(alarmInfo.getLastNotifyTime(), alarmCondition.getRepeatTime());
                    }
                }
            }

            // Runs for every branch except the deleted-alarm return; a null nextNotifyTime makes
            // it do nothing.
            syncTargetStamps(alarmInfo, nextNotifyTime, accuracy);
        } catch (Exception ex) {
            // Any exception while judging one alarm is logged and swallowed, so updateAlarmState
            // goes on with the rest of the list.
            Logger.e(ex.getMessage());
        }
    }

    /**
     * First brings the millisecond stamps for the target and next target in line with the alarm's
     * times, then accepts nextNotifyTime only if it is not negative, differs from the stored
     * stamp, and target minus it exceeds the accuracy in milliseconds; each change marks the alarm
     * dirty.
     */
    private void syncTargetStamps(AlarmInfo alarmInfo, CrmTime nextNotifyTime, CrmTime accuracy) {
        if (alarmInfo != null && nextNotifyTime != null && accuracy != null) {
            long targetTimeNow = TimeUnitConverter.toUnitValue(CrmTimeUnit.MILLISECONDS, alarmInfo.getTime());
            long targetTimeNextStamp = TimeUnitConverter.toUnitValue(CrmTimeUnit.MILLISECONDS, alarmInfo.getNextTime());
            if (alarmInfo.getTargetTimeStamp() != targetTimeNow || alarmInfo.getNextTargetTimeStamp() != targetTimeNextStamp) {
                alarmInfo.setTargetTimeStamp(targetTimeNow);
                alarmInfo.setNextTargetTimeStamp(targetTimeNextStamp);
                alarmInfo.setDirty(true);
            }
            long nextNotifyTimeStamp = TimeUnitConverter.toUnitValue(CrmTimeUnit.MILLISECONDS, nextNotifyTime);
            if (nextNotifyTimeStamp > -1
                    && nextNotifyTimeStamp != alarmInfo.getNextNotifyTimeStamp()
                    && targetTimeNow - nextNotifyTimeStamp > TimeUnitConverter.toUnitValue(CrmTimeUnit.MILLISECONDS, accuracy)) {
                alarmInfo.setNextNotifyTimeStamp(nextNotifyTimeStamp);
                alarmInfo.setDirty(true);
            }
        }
    }

    /**
     * 判断当前日程是否在提醒范围中
     *
     * @return true : 在提醒范围内  false  ：不在提醒范围内
     */
    public boolean isInAlarm(CrmTime now, AlarmInfo alarmInfo, AlarmCondition condition) {
        boolean isInAlarm = false;
        // A null now, a null alarm or an alarm with no target counts as outside the window.
        if (now == null || alarmInfo == null || alarmInfo.getTime() == null) {
            return isInAlarm;
        }
        // The target is recomputed relative to now before the check; this changes alarmInfo but
        // does not mark it dirty.
        alarmInfo.refreshAlarmTime(now.getTimeUnit().toMillis(now.getTime()));
        CrmTime time = getAlarmTime(now, alarmInfo);
        CrmTime diffTime = CrmTime.deltaTime(now, time);
        // Inside the window means 0 <= remaining < beforeTime; with a one-week beforeTime, a
        // target in three days passes, and a target yesterday gives a negative remaining time and
        // fails.
        if (diffTime != null
                && diffTime.getTime() >= 0
                && diffTime.lt(condition.getBeforeTime())) {
            isInAlarm = true;
        }
        return isInAlarm;
    }

    /**
     * 根据在条件下,获取符合要的日程集合
     */
    public List<AlarmInfo> getAlarmInfoByTime(CrmTime now, AlarmCondition condition) {
        // All alarms are loaded from the DAO on every call and filtered one by one with isInAlarm.
        List<AlarmInfo> listResult = new ArrayList<AlarmInfo>();
        List<AlarmInfo> alarmInfos = getAllAlarms();
        for (AlarmInfo alarmInfo : alarmInfos) {
            if (isInAlarm(now, alarmInfo, condition)) {
                listResult.add(alarmInfo);
            }
        }
        return listResult;
    }

    public List<AlarmInfo> getAllAlarms() {
        return alarmService.getOnlyAlarmList(-1,-1);
    }

    private void refreshAndMarkDirty(AlarmInfo alarmInfo) {
        alarmInfo.refreshAlarmTime();
        alarmInfo.setDirty(true);
    }

    private void handleRepeatPending(AlarmInfo alarmInfo, CrmTime diffNotifyTime, CrmTime accuracy) {
    }

    private void resetAlarmTime(AlarmInfo alarmInfo, CrmTime accuracy) {
        alarmInfo.refreshAlarmTime();
    }


    private void markNoAlarm(AlarmInfo alarmInfo, CrmTime accuracy) {
        // The alarm is marked dirty only when setNoAlarmState reports true.
        if (alarmInfo.setNoAlarmState()) {
            alarmInfo.setDirty(true);
        }
    }

    /**
     * An all-zero last alarm time or last notify time forces its flag to 1; otherwise a flag
     * becomes 1 once the elapsed time reaches repeatTime. With a one-day repeat and the last
     * notification 30 hours ago, 30 h is not below 24 h, so the notification flag is 1.
     */
    private void markInAlarm(AlarmInfo alarmInfo, CrmTime diffAlarmTime, CrmTime diffNotifyTime, CrmTime accuracy) {
        boolean forceUpdateAlarm = false;
        boolean forceUpdateNotification = false;

        CrmTime alarmConditionRepeatTime = alarmInfo.getAlarmCondition().getRepeatTime();
        CrmTime alarmInfoLastNotifyTime = alarmInfo.getLastNotifyTime();
        CrmTime alarmInfoLastAlarmTime = alarmInfo.getLastAlarmTime();

        //1. 如果没有设置过通知时间，强制变成提醒状态
        //2. 当前时间与最近一次通知时间大于等于重复时间，更新状态
        if (CrmTime.ZERO_MILLISECONDS.equals(alarmInfoLastAlarmTime)) {
            forceUpdateAlarm = true;
        } else {
            forceUpdateAlarm = !diffAlarmTime.lt(alarmConditionRepeatTime);
        }

        if (CrmTime.ZERO_MILLISECONDS.equals(alarmInfoLastNotifyTime)) {
            forceUpdateNotification = true;
        } else {
            forceUpdateNotification = !diffNotifyTime.lt(alarmConditionRepeatTime);
        }

        if (alarmInfo.setInAlarmState(forceUpdateAlarm ? 1 : 0, forceUpdateNotification ? 1 : 0)) {
            alarmInfo.setDirty(true);
        }
    }

    /**
     * Creates today's festival alarm only when FestivalBuilder finds a festival for the date and
     * no alarm is yet bound to its id, so repeated calls add no duplicates; the month from
     * Calendar.MONTH is zero-based and passed on as it is.
     */
    public void buildFestivalAlarmInfo() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        FestivalModel festival =  FestivalBuilder.buildFestivalByDate(year, month, day);
        if(festival!=null && alarmService.getAlarmInfoByConnectId(festival.getId()) == null){
           // Bound with connect kind 4 and the festival id, the same 4 given to AlarmExtra; reset
           // runs before the new GUID and extra are set, so they are not cleared.
           AlarmInfo alarmInfo = new AlarmInfo.Builder()
                    .setTime(AlarmTimeHelper.getCurrentDayTime())
                    .bindConnectObj(4, festival.getId()).build();
            alarmInfo.reset();
            alarmInfo.setId(IdUtils.generateGUID());
            alarmInfo.setAlarmExtra(new AlarmExtra(4, festival.getName()));
            alarmService.updateOrSave(alarmInfo);
        }
    }
}
