/*
 * Fans each incoming model out to an ordered list of rules. It adds up what the rules count, has
 * each rule write its own increase to storage, and collects the medals that the rules report as
 * newly reached. Subclasses fill children in init, which the constructor calls once the DAO fields
 * are set.
 */
package com.nd.rmpersonal.medal.statistics;

import com.nd.rmpersonal.dao.alarm.MedalDao;
import com.nd.rmpersonal.dao.alarm.StatisticsCountDao;
import com.nd.rmpersonal.dao.alarm.UserMedalDao;
import com.nd.rmpersonal.dao.model.BaseModel;
import com.nd.rmpersonal.dao.model.MedalModel;
import com.nd.rmpersonal.medal.statistics.rule.CountRule;

import java.util.ArrayList;
import java.util.List;

public abstract class CountGroup {
    protected List<CountRule> children = new ArrayList<>();
    protected StatisticsCountDao statisticsDao;
    protected MedalDao medalDao;
    protected UserMedalDao dataDao;

    public CountGroup(StatisticsCountDao statisticsDao, MedalDao medalDao, UserMedalDao dataDao) {
        this.statisticsDao = statisticsDao;
        this.medalDao = medalDao;
        this.dataDao = dataDao;

        // init runs inside this constructor, before any subclass constructor body or field
        // initializer, so init may rely only on the DAO fields and children.
        init();
    }

    public abstract void init();

    public int countData(BaseModel item) {
        int addCount = 0;
        for (CountRule rule : children) {
            int ruleCount = rule.countData(item);
            addCount += ruleCount;
            rule.countPlus2Db(ruleCount);
        }

        return addCount;
    }

    /**
     * Adds count to every rule whose type and subType both equal the arguments; a count of zero or
     * less changes nothing.
     */
    public void plusCount(int type, int subType, int count) {
        for (CountRule rule : children) {
            if (rule.getType() == type && rule.getSubType() == subType) {
                rule.countPlus2Db(count);
            }
        }
    }

    /**
     * Each rule counts the whole list before writing, so storage is hit once per rule rather than
     * once per item.
     */
    public int countDatas(List<? extends BaseModel> items) {
        int addCount = 0;
        for (CountRule rule : children) {
            int ruleCount = rule.countDatas(items);
            addCount += ruleCount;
            rule.countPlus2Db(ruleCount);
        }

        return addCount;
    }

    public List<MedalModel> checkNewMedalState() {
        List<MedalModel> list = new ArrayList<>();
        for (CountRule rule : children) {
            list.addAll(rule.checkNewMedalState());
        }
        return list;
    }

    public void initMedalModels() {
        for (CountRule rule : children) {
            rule.initMedalModels();
        }
    }
}
