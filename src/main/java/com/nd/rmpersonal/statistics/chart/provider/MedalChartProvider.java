/*
 * Builds a medal chart for one month and records the month's medal count as a side effect.
 * computeData loads medals awarded in the month and first saves their count as a type-301
 * statistics record. It then puts one entry per medal name into a ChartDataModel with the ge unit,
 * labelled with the name and its resource text from ReflectionItemHelper. A null or empty medal
 * list skips both the record and the chart data.
 */
package com.nd.rmpersonal.statistics.chart.provider;

import android.text.TextUtils;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.MedalDao;
import com.nd.rmpersonal.dao.alarm.StatisticsRecordDao;
import com.nd.rmpersonal.dao.model.ChartDataModel;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.dao.model.UiMedalModel;
import com.nd.rmpersonal.statistics.app.AppContextProvider;
import com.nd.rmpersonal.statistics.chart.ChartDataProvider;
import com.nd.rmpersonal.statistics.chart.ChartQuery;
import com.nd.rmpersonal.ui.reflection.resource.ReflectionItemHelper;
import com.nd.rmpersonal.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 勋章图表的数据提供
 */

public class MedalChartProvider extends AppContextProvider implements ChartDataProvider<UiMedalModel, String> {

    private MedalDao medalDao;

    public MedalChartProvider() {
        // Built directly with the app context instead of through ServiceFactory.
        medalDao = new MedalDao(getAppContext());
    }

    @Override
    public List<UiMedalModel> getSourceModels(int year, int month) {
        long[] range = DateUtils.getStartAndEndTimeOfMonth(year, month);
        // The range bounds are the month's start and end; the query returns medals with their
        // award times in that span.
        return medalDao.getModelsWithAwardTimeByTime(range[0], range[1]);
    }

    @Override
    public ChartDataModel<String> computeData(ChartQuery<UiMedalModel, String> query, int year, int month) {
        List<UiMedalModel> uiMedalModels = getSourceModels(year, month);

        ChartDataModel<String> dataModel = new ChartDataModel<>();

        if (uiMedalModels != null && !uiMedalModels.isEmpty()) {
            //首先保存当月勋章数量
            saveMedalRecord(year, month, uiMedalModels.size());
            HashMap<String, Integer> dataMap = new HashMap<String, Integer>();
            countMedals(uiMedalModels, dataMap);

            dataModel.setDataMap(dataMap);
            dataModel.setUnit(getAppContext().getString(R.string.unit_ge));

            //排序
            dataModel.sort();
        }
        return dataModel;
    }

    private void countMedals(List<UiMedalModel> uiMedalModels, HashMap<String, Integer> dataMap) {
        Map[] allResMap = new ReflectionItemHelper().getAllResMap();
        for (UiMedalModel uiMedalModel : uiMedalModels) {
            String medal = uiMedalModel.getName();
            if (!TextUtils.isEmpty(medal)) {
                // Keys combine the name and the first resource map's entry for it, separated by a
                // space; every entry is set to 1, so a name seen twice still shows 1.
                dataMap.put(medal + " " + (String) allResMap[0].get(medal), 1);
            }
        }
    }

    /**
     * 保存当月获得的勋章数量记录
     */
    private void saveMedalRecord(int year, int month, int medalNum) {
        StatisticsRecordDao statisticsRecordDao = new StatisticsRecordDao(getAppContext());
        // Type 301 marks the monthly medal count; an existing record for the same year and month
        // is updated instead of a second one being added.
        StatisticsRecordModel statisticsRecordModel = statisticsRecordDao.getRecordByTypeAndTime(301, year, month);
        if (statisticsRecordModel == null) {
            statisticsRecordModel = new StatisticsRecordModel.Builder()
                    .setType(301)
                    .setDate(year, month) //该条数据属于哪一个月
                    .setCount(medalNum)   //当月勋章统计数字
                    .build();
        } else {
            if (statisticsRecordModel.getCount() != medalNum) {
                statisticsRecordModel.setCount(medalNum);
            }
        }
        statisticsRecordDao.saveOrUpdate(statisticsRecordModel);
    }

}
