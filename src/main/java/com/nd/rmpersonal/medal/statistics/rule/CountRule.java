/*
 * Base for rules that keep one running count per type and subType, loaded from statisticsDao at
 * construction together with the medals still pending for it. Callers count models with countData
 * or countDatas and pass the result to countPlus2Db, which adds it to the stored count. They then
 * call checkNewMedalState to learn which pending medals the count now reaches.
 */
package com.nd.rmpersonal.medal.statistics.rule;

import com.nd.rmpersonal.dao.alarm.MedalDao;
import com.nd.rmpersonal.dao.alarm.StatisticsCountDao;
import com.nd.rmpersonal.dao.alarm.UserMedalDao;
import com.nd.rmpersonal.dao.model.BaseModel;
import com.nd.rmpersonal.dao.model.MedalModel;
import com.nd.rmpersonal.dao.model.StatisticsCountModel;

import java.util.ArrayList;
import java.util.List;

public abstract class CountRule {
    protected int type;
    protected int subType;
    protected List<MedalModel> medalModels;
    protected StatisticsCountModel statisticsModel;

    protected StatisticsCountDao statisticsDao;
    protected MedalDao medalDao;
    protected UserMedalDao dataDao;

    public CountRule(StatisticsCountDao statisticsDao, MedalDao medalDao, UserMedalDao dataDao) {
        this.statisticsDao = statisticsDao;
        this.medalDao = medalDao;
        this.dataDao = dataDao;

        // The order matters: loading needs the type set by initType, and initMedalModels reads
        // statisticsModel. Subclass field initializers run only after these three calls.
        initType();
        getStatisticsCountModelFromDb();
        initMedalModels();
    }

    public abstract void initType();

    public abstract int countData(BaseModel item);

    /**
     * If type is zero or less, statisticsModel stays null and initMedalModels, which runs next,
     * would throw.
     */
    public void getStatisticsCountModelFromDb() {
        if (type > 0) {
            StatisticsCountModel model = statisticsDao.getModelByType(type, subType);
            if (model != null) {
                statisticsModel = model;
            } else {
                statisticsModel = new StatisticsCountModel();
                statisticsModel.setType(type);
                statisticsModel.setSubType(subType);
            }
        }
    }

    public void initMedalModels() {
        medalModels = medalDao.getAllUnGetModelByType(statisticsModel.getType(), statisticsModel.getSubType());
    }

    /**
     * Null or empty input gives 0; nothing is written here.
     */
    public int countDatas(List<? extends BaseModel> items) {
        int addCount = 0;
        if (items != null && !items.isEmpty()) {
            for (BaseModel item : items) {
                addCount += countData(item);
            }
        }

        return addCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void countPlus2Db(int addCount) {
        if (addCount > 0) {
            // For example, a stored count of 5 with addCount 2 becomes 7, and the whole model is
            // passed to updateByCount.
            statisticsModel.setCount(statisticsModel.getCount() + addCount);
            statisticsDao.updateByCount(statisticsModel);
        }
    }

    public List<MedalModel> checkNewMedalState() {
        List<MedalModel> list = new ArrayList<>();
        if (medalModels == null || medalModels.isEmpty()) {
            return list;
        }

        for (MedalModel model : medalModels) {
            // With count 7, pending targets of 5 and 10 return only the first. That medal is then
            // dropped, so it is not returned again until initMedalModels reloads the list.
            if (model.getTargetCount() <= statisticsModel.getCount()) {
                list.add(model);
            }
        }

        medalModels.removeAll(list);
        return list;
    }
}
