/*
 * Builds an event-theme chart for one month. Events created in the month are loaded, their
 * space-separated themes are tallied, and the result carries a times unit plus a range string that
 * runs from a start time to the moment of computation. The start time is the earliest using-time
 * record when that value is positive and earlier than the first event's creation time; otherwise
 * the first event's time is used.
 */
package com.nd.rmpersonal.statistics.chart.provider;

import android.text.TextUtils;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.alarm.UsingTimeRecordDao;
import com.nd.rmpersonal.dao.model.ChartDataModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.schema.Table;
import com.nd.rmpersonal.statistics.app.AppContextProvider;
import com.nd.rmpersonal.statistics.chart.ChartDataProvider;
import com.nd.rmpersonal.statistics.chart.ChartQuery;
import com.nd.rmpersonal.utils.DateUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 事件主题图表的数据提供
 */

public class EventThemeChartProvider extends AppContextProvider implements ChartDataProvider<EventModel, String> {

    private EventDao eventDao;
    /**
     * Used only to read the earliest recorded using time for the range start.
     */
    private UsingTimeRecordDao recordDao;

    public EventThemeChartProvider() {
        eventDao = (EventDao)ServiceFactory.getService(getAppContext(), ServiceFactory.SERVICE_EVENT);
        recordDao = (UsingTimeRecordDao)ServiceFactory.getService(getAppContext(), ServiceFactory.SERVICE_USING_TIME_RECORD);
    }

    @Override
    public List<EventModel> getSourceModels(int year, int month) {
        long[] range = DateUtils.getStartAndEndTimeOfMonth(year, month);
        String orderBy = Table.CREATE_TIME;
        return eventDao.getEventModelsByTime(range[0], range[1], "event_theme", orderBy);
    }

    @Override
    public ChartDataModel<String> computeData(ChartQuery<EventModel, String> query, int year, int month) {
        List<EventModel> eventModels = getSourceModels(year, month);

        ChartDataModel<String> dataModel = new ChartDataModel<>();

        if (eventModels != null && !eventModels.isEmpty()) {
            HashMap<String, Integer> dataMap = new HashMap<String, Integer>();
            countEventThemes(eventModels, dataMap);
            //统计时间区间：[statisticStartTime]-[curTime]
            long statisticEndTime = eventModels.get(0).getCreateTime();
            long statisticStartTime = recordDao.getEarliestRecordTime();
            // Falls back when there is no positive earliest record or it is not before the event
            // time; e.g. record 500 with event 300 gives a start of 300, while record 200 with
            // event 300 keeps 200.
            if (statisticStartTime <= 0l || statisticStartTime >= statisticEndTime) {
                statisticStartTime = statisticEndTime;
            }
            long curTime = System.currentTimeMillis();
            // Unlike the other charts, the range ends at the current clock time rather than at a
            // stored model time.
            String extraInfo = String.valueOf(statisticStartTime) + " " + String.valueOf(curTime);

            dataModel.setDataMap(dataMap);
            dataModel.setUnit(getAppContext().getString(R.string.unit_times));
            dataModel.setExtraInfo(extraInfo);

            //排序
            dataModel.sort();
        }
        return dataModel;
    }

    private void countEventThemes(List<EventModel> eventModels, HashMap<String, Integer> dataMap) {
        for (EventModel eventModel : eventModels) {
            String eventThemeStr = eventModel.getEventTheme();
            if (!TextUtils.isEmpty(eventThemeStr)) {
                // Each token counts once per occurrence, so "study work study" adds 2 to study and
                // 1 to work.
                String[] eventThemes = eventThemeStr.split(" ");
                for (String eventTheme : eventThemes) {
                    if (dataMap.containsKey(eventTheme)) {
                        dataMap.put(eventTheme, dataMap.get(eventTheme) + 1);
                    } else {
                        dataMap.put(eventTheme, 1);
                    }
                }
            }
        }
    }

}
