/*
 * Coordinates medal counting through one shared instance that owns the medal DAOs, a MedalSync
 * client and two counting groups, one fed by events and one by contacts. Each count method runs
 * its group's update and new-medal check on an io thread, then delivers the resulting list to a
 * subscriber on the main thread. showNewMedals reports each new medal to the server, shows a toast
 * for the last one and posts a statistics event.
 */
package com.nd.rmpersonal.medal.count;

import android.content.Context;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.alarm.MedalDao;
import com.nd.rmpersonal.dao.alarm.StatisticsCountDao;
import com.nd.rmpersonal.dao.alarm.UserMedalDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.MedalModel;
import com.nd.rmpersonal.medal.statistics.BasicInfoGroup;
import com.nd.rmpersonal.medal.statistics.CountGroup;
import com.nd.rmpersonal.medal.statistics.EventGroup;
import com.nd.rmpersonal.medal.sync.MedalSync;
import com.nd.rmpersonal.statistics.StatisticsItem;
import com.nd.rmpersonal.ui.reflection.toast.ToastCenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *  勋章管理
 *
 *
 */
public class MedalManager {
    private MedalDao medalDao;
    private Context context;
    private static volatile MedalManager instance = null;

    /**
     * The instance is created on the first call with that call's context. Later calls ignore their
     * argument and return the same object until releaseInstance clears it.
     */
    public static MedalManager getInstance(Context context) {

        if (null == instance) {
            instance = new MedalManager(context);
        }
        return instance;
    }

    public static void releaseInstance() {
        instance = null;
    }


    /**
     * 勋章获得服务器
     */
    private MedalSync medalSync;
    UserMedalDao userMedalDao;
    private StatisticsCountDao infoDao;
    /**
     * Holds both groups so that refreshMedalModels can reinitialise them in one loop.
     */
    private List<CountGroup> counters;
    /**
     * These two fields are package-private so that the OnSubscribe tasks in this package can drive
     * the groups directly.
     */
    EventGroup eventCounter;
    BasicInfoGroup contactCounter;


    /**
     * The DAOs are built before the groups because each group receives the same three DAO
     * instances, so all of them share storage access.
     */
    private MedalManager(Context context){
        this.context = context;
        medalDao = new MedalDao(context);
        userMedalDao = new UserMedalDao(context);
        infoDao = new StatisticsCountDao(context);
        medalSync = new MedalSync();
        counters = new ArrayList<>();
        eventCounter = new EventGroup(infoDao, medalDao, userMedalDao);
        contactCounter = new BasicInfoGroup(infoDao, medalDao, userMedalDao);
        counters.add(eventCounter);
        counters.add(contactCounter);
    }

    /**
     * 更新默认勋章数据
     */
    public void refreshMedalModels() {
        for (CountGroup group : counters) {
            group.initMedalModels();
        }
    }

    /**
     * 统计事件相关的勋章信息
     * @param event
     */
    public void countNewEvent(EventModel event){
        // Counting and saving run on Schedulers.io(), and the emitted list is handled on the main
        // thread by EventCountSubscriber.
        Observable.create(new EventCountOnSubscribe(this, event))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new EventCountSubscriber(this));
    }

    /**
     * 显示新获得的勋章
     * @param medals
     */
    final void showNewMedals(List<MedalModel> medals) {
        // Does nothing for a null or empty list. With three medals, for example, it makes three
        // postUserMedal calls, shows one toast for medals.get(2) and posts a StatisticsItem
        // carrying 3.
        if (medals != null && !medals.isEmpty()) {
            for (MedalModel medal : medals) {
                medalSync.postUserMedal(medal.getId(), System.currentTimeMillis(), context);
            }
                ToastCenter.toastCenter(medals.get(medals.size() - 1));
                EventBus2.postEvent("EVENT_RECORD_DATA", new StatisticsItem(301, medals.size()));
        }
    }

    /**
     * 统计新联系人的信息
     * @param contactInfo
     */
    public void countNewContact(BasicInfoModel contactInfo) {
        Observable.create(new ContactCountOnSubscribe(this, contactInfo))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ContactCountSubscriber(this));
    }


    /**
     * 统计联系人数量
     * @param step
     */
    public void countContact(int step) {
        // Same thread pattern as countNewEvent, but the step is added to the contact group instead
        // of a single record being counted.
        Observable.create(new PlusCountOnSubscribe(this, step))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new PlusCountSubscriber(this));
    }

}
