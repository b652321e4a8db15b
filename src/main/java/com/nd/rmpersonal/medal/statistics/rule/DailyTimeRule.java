/*
 * Counts events into two sub types, late night and early morning, by the local hour of their event
 * time.
 */
package com.nd.rmpersonal.medal.statistics.rule;

import com.nd.rmpersonal.dao.alarm.MedalDao;
import com.nd.rmpersonal.dao.alarm.StatisticsCountDao;
import com.nd.rmpersonal.dao.alarm.UserMedalDao;
import com.nd.rmpersonal.dao.model.BaseModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.StatisticsCountModel;

import java.util.Calendar;

public class DailyTimeRule extends MultiSubTypeRule {
    public DailyTimeRule(StatisticsCountDao statisticsDao, MedalDao medalDao, UserMedalDao dataDao) {
        super(statisticsDao, medalDao, dataDao);
    }

    @Override
    public void initType() {
        type = 5;
        // Set here because getStatisticsCountModelFromDb, which runs straight after initType,
        // creates one model per sub type.
        subTypeCount = 2;
    }

    @Override
    public int countData(BaseModel item) {
        int addCount = 0;
        if (item instanceof EventModel) {
            long time = ((EventModel) item).getEventTime();
            // Calendar.getInstance uses the default time zone, so the same timestamp can fall into
            // different slots under different zone settings.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            boolean isOk;
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            for (StatisticsCountModel model : statisticsModels) {
                isOk = false;
                switch (model.getSubType()) {
                    case 1://夜猫子:22:00～6:00
                        if (hour >= 22 || hour < 6) {
                            isOk = true;
                        }
                        break;
                    case 2://早起的鸟:6:00～8:00
                        // && binds tighter than ||, so this matches 6:00 to 7:59 or any second of
                        // 8:00; 8:01 matches nothing.
                        if (hour >= 6 && hour < 8 || hour == 8 && minute == 0) {
                            isOk = true;
                        }
                        break;
                }
                // The two ranges do not overlap, so the return is 0 or 1. Counts change only in
                // memory until countPlus2Db saves them.
                if (isOk) {
                    addCount++;
                    model.setCount(model.getCount() + 1);
                }
            }
        }

        return addCount;
    }
}
