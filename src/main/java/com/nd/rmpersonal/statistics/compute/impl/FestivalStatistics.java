/*
 * Counts the festivals in a month and keeps their names. getFestivalNames walks the month one
 * calendar day at a time from its start timestamp and asks FestivalBuilder for a festival on each
 * date. computeData stores the size of the name list as the count and the list itself as extra
 * info.
 */
package com.nd.rmpersonal.statistics.compute.impl;

import com.nd.rmpersonal.dao.model.FestivalModel;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.statistics.app.AppContextProvider;
import com.nd.rmpersonal.statistics.compute.StatisticsComputer;
import com.nd.rmpersonal.ui.remind.festival.FestivalBuilder;
import com.nd.rmpersonal.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 节假日统计
 */
public class FestivalStatistics extends AppContextProvider implements StatisticsComputer {

    @Override
    public StatisticsRecordModel computeData(int statType, int year, int month) {
        ArrayList<String> festivalNames = getFestivalNames(year, month);
        return new StatisticsRecordModel.Builder()
                .setType(statType)
                .setDate(year, month)
                .setCount(festivalNames.size())
                .setExtraInfo(festivalNames)
                .build();
    }

    /**
     * Days with no festival add nothing, so a month without festivals gives an empty list and a
     * count of 0.
     */
    private ArrayList<String> getFestivalNames(int year, int month) {
        ArrayList<String> festivalNames = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        long[] range = DateUtils.getStartAndEndTimeOfMonth(year, month);
        calendar.setTimeInMillis(range[0]);
        // The end timestamp is treated as inclusive, so a day that starts exactly at range[1] is
        // still checked.
        while (calendar.getTimeInMillis() <= range[1]) {
            // Calendar.MONTH is zero-based, with January as 0, so FestivalBuilder gets that
            // numbering and not the month the caller passed in.
            FestivalModel festival = FestivalBuilder.buildFestivalByDate(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            if (festival != null) {
                festivalNames.add(festival.getName());
            }
            // Adding one day of the year rolls over into the next month or year, and the loop ends
            // once the time passes range[1].
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return festivalNames;
    }

}
