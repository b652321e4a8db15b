/*
 * Wires a single BasicInfoRule into the CountGroup machinery, so each BasicInfoModel passed to
 * countData or countDatas adds one to the type-2 count.
 */
package com.nd.rmpersonal.medal.statistics;

import com.nd.rmpersonal.dao.alarm.MedalDao;
import com.nd.rmpersonal.dao.alarm.StatisticsCountDao;
import com.nd.rmpersonal.dao.alarm.UserMedalDao;
import com.nd.rmpersonal.medal.statistics.rule.BasicInfoRule;

public class BasicInfoGroup extends CountGroup {
    public BasicInfoGroup(StatisticsCountDao statisticsDao, MedalDao medalDao, UserMedalDao dataDao) {
        super(statisticsDao, medalDao, dataDao);
    }

    @Override
    public void init() {
        children.add(new BasicInfoRule(statisticsDao, medalDao, dataDao));
    }
}
