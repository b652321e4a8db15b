/*
 * Runs every event through four rules: a plain event tally, festival days, time-of-day slots and
 * theme tags, so one EventModel can raise several counts at once.
 */
package com.nd.rmpersonal.medal.statistics;

import com.nd.rmpersonal.dao.alarm.MedalDao;
import com.nd.rmpersonal.dao.alarm.StatisticsCountDao;
import com.nd.rmpersonal.dao.alarm.UserMedalDao;
import com.nd.rmpersonal.medal.statistics.rule.DailyTimeRule;
import com.nd.rmpersonal.medal.statistics.rule.EventRule;
import com.nd.rmpersonal.medal.statistics.rule.FestivalRule;
import com.nd.rmpersonal.medal.statistics.rule.TagRule;

public class EventGroup extends CountGroup {
    public EventGroup(StatisticsCountDao statisticsDao, MedalDao medalDao, UserMedalDao dataDao) {
        super(statisticsDao, medalDao, dataDao);
    }

    @Override
    public void init() {
        // This order sets the order in which counts are written and in which checkNewMedalState
        // returns medals.
        children.add(new EventRule(statisticsDao, medalDao, dataDao));
        children.add(new FestivalRule(statisticsDao, medalDao, dataDao));
        children.add(new DailyTimeRule(statisticsDao, medalDao, dataDao));
        children.add(new TagRule(statisticsDao, medalDao, dataDao));
    }
}
