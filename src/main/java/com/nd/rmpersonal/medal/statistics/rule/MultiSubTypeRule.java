/*
 * Extends CountRule for rules that split one type into sub types numbered 1 to subTypeCount, each
 * with its own stored count. The inherited single statisticsModel is kept only as a subType 0
 * placeholder.
 */
package com.nd.rmpersonal.medal.statistics.rule;

import com.nd.rmpersonal.dao.alarm.MedalDao;
import com.nd.rmpersonal.dao.alarm.StatisticsCountDao;
import com.nd.rmpersonal.dao.alarm.UserMedalDao;
import com.nd.rmpersonal.dao.model.MedalModel;
import com.nd.rmpersonal.dao.model.StatisticsCountModel;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiSubTypeRule extends CountRule {
    /**
     * Index i holds sub type i + 1. It has no initializer because the list is filled during the
     * CountRule constructor, and an initializer would run afterwards and replace it.
     */
    protected List<StatisticsCountModel> statisticsModels;
    protected int subTypeCount;

    public MultiSubTypeRule(StatisticsCountDao statisticsDao, MedalDao medalDao, UserMedalDao dataDao) {
        super(statisticsDao, medalDao, dataDao);
    }

    @Override
    public void getStatisticsCountModelFromDb() {
        statisticsModels = new ArrayList<>();
        for (int subType = 1; subType <= subTypeCount; subType++) {
            // Missing rows become new unsaved models, which is why countPlus2Db uses saveOrUpdate.
            StatisticsCountModel model = statisticsDao.getModelByType(type, subType);
            if (model == null) {
                model = new StatisticsCountModel();
                model.setType(type);
                model.setSubType(subType);
            }
            statisticsModels.add(model);
        }

        // initMedalModels queries medalDao with this type and subType 0.
        statisticsModel = new StatisticsCountModel();
        statisticsModel.setType(type);
        statisticsModel.setSubType(0);
    }

    @Override
    public void countPlus2Db(int addCount) {
        // The amount only triggers the save: countData has already raised the per-sub-type counts,
        // so every sub type model is saved, whether it matched or not.
        if (addCount > 0) {
            for (StatisticsCountModel model : statisticsModels) {
                statisticsDao.saveOrUpdate(model);
            }
        }
    }

    @Override
    public List<MedalModel> checkNewMedalState() {
        List<MedalModel> list = new ArrayList<>();
        if (medalModels == null || medalModels.isEmpty()) {
            return list;
        }

        int subType;
        for (MedalModel model : medalModels) {
            subType = model.getSubType();
            // A medal sub type outside 1 to subTypeCount throws IndexOutOfBoundsException.
            if (model.getTargetCount() <= statisticsModels.get(subType - 1).getCount()) {
                list.add(model);
            }
        }

        medalModels.removeAll(list);
        return list;
    }
}
