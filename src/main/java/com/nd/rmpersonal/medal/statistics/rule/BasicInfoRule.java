/*
 * Counts one per BasicInfoModel and zero for any other model, feeding the single statistics row
 * with type 2 and subType 0.
 */
package com.nd.rmpersonal.medal.statistics.rule;

import com.nd.rmpersonal.dao.alarm.MedalDao;
import com.nd.rmpersonal.dao.alarm.StatisticsCountDao;
import com.nd.rmpersonal.dao.alarm.UserMedalDao;
import com.nd.rmpersonal.dao.model.BaseModel;
import com.nd.rmpersonal.dao.model.BasicInfoModel;

public class BasicInfoRule extends CountRule {
    public BasicInfoRule(StatisticsCountDao statisticsDao, MedalDao medalDao, UserMedalDao dataDao) {
        super(statisticsDao, medalDao, dataDao);
    }

    @Override
    public void initType() {
        // Must stay positive: CountRule loads or creates the statistics row only when type > 0.
        type = 2;
    }

    @Override
    public int countData(BaseModel item) {
        if (item instanceof BasicInfoModel) {
            return 1;
        }

        return 0;
    }
}
