/*
 * Builds a five-dimension chart from six monthly ranking lists. getSourceModels gets each list's
 * rank model from the stored statistics record when a RANK: entry exists there; otherwise it
 * computes the model through StatisticsDataHelper and writes it back to the record. countRanks
 * turns each model into a rank value and averages the type 3 and type 201 values into one busy
 * dimension under the busyType key. It then maps the four other labelled types plus that dimension
 * to their label strings, and the result uses a percent unit.
 */
package com.nd.rmpersonal.statistics.chart.provider;

import android.text.TextUtils;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.ChartDataModel;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.statistics.StatisticsDataHelper;
import com.nd.rmpersonal.statistics.report.StatisticsManager;
import com.nd.rmpersonal.statistics.report.StatisticsManagerProvider;
import com.nd.rmpersonal.statistics.app.AppContextProvider;
import com.nd.rmpersonal.statistics.chart.ChartDataProvider;
import com.nd.rmpersonal.statistics.chart.ChartQuery;
import com.nd.rmpersonal.statistics.server.StatisticsRankModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 五维图的数据提供
 */

public class RankChartProvider extends AppContextProvider implements ChartDataProvider<StatisticsRankModel, String> {

    //其中两张榜单较为特殊，需要合并为一个维度，因此6张榜单只得出5个维度
    private static int[] rankTypes = {
            102,
            103,
            303,
            3,   //特殊
            201, //特殊
            304,
    };
    /**
     * Synthetic key for the merged busy dimension; it is not in rankTypes, so only countRanks ever
     * produces it.
     */
    private int busyType = 654321;
    /**
     * One label per output dimension; types 3 and 201 have no entry, so they appear only through
     * the busy average.
     */
    private HashMap<Integer, String> labels;

    public RankChartProvider() {
        labels = new HashMap<>();
        labels.put(102, getAppContext().getString(R.string.five_dimension_make_friends));
        labels.put(103, getAppContext().getString(R.string.five_dimension_maintain_friends));
        labels.put(303, getAppContext().getString(R.string.five_dimension_using_time));
        labels.put(304, getAppContext().getString(R.string.five_dimension_active));
        labels.put(busyType, getAppContext().getString(R.string.five_dimension_how_busy));
    }

    @Override
    public List<StatisticsRankModel> getSourceModels(int year, int month) {
        //总共6张榜单，优先读取本地记录中保存的榜单数据，没有时再通过StatisticsDataHelper获取并写回本地记录
        List<StatisticsRankModel> rankModels = new ArrayList<>();
        StatisticsDataHelper statisticsDataHelper = new StatisticsDataHelper();
        StatisticsRankModel statisticsRankModel;
        StatisticsManager statisticsManager;
        StatisticsRecordModel statisticsRecordModel;
        List<String> extraInfo;
        for (int i = 0; i < rankTypes.length; i++) {
            statisticsRankModel = null;
            statisticsManager = StatisticsManagerProvider.getInstance(getAppContext());
            // The manager is fetched from StatisticsManagerProvider on each pass; the returned
            // record, when present, is both the cache source and the write-back target.
            statisticsRecordModel = statisticsManager.getRecord(rankTypes[i], year, month, true);
            if (statisticsRecordModel != null) {
                extraInfo = statisticsRecordModel.getExtraInfo();
                if (extraInfo != null && !extraInfo.isEmpty()) {
                    String rankStr = null;
                    for (String info : extraInfo) {
                        // Only the first non-empty entry containing RANK: is parsed; later
                        // matching entries are ignored.
                        if (!TextUtils.isEmpty(info) && info.contains("RANK:")) {
                            rankStr = info;
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(rankStr)) {
                        statisticsRankModel = StatisticsDataHelper.parseRankModelFromString(rankStr);
                    }
                }
            }
            if (statisticsRankModel != null) {
                rankModels.add(statisticsRankModel);
            } else {
                statisticsRankModel = statisticsDataHelper.getRankModel(rankTypes[i], year, month);
                if (statisticsRankModel != null) {
                    rankModels.add(statisticsRankModel);
                    // Persisting the computed rank lets the next call take the cached path; with
                    // no record, the computed model is returned but not stored.
                    if (statisticsRecordModel != null) {
                        extraInfo = statisticsRecordModel.getExtraInfo();
                        extraInfo = extraInfo == null ? new ArrayList<String>() : extraInfo;
                        extraInfo.add(StatisticsDataHelper.buildRankString(statisticsRankModel));
                        statisticsRecordModel.setExtraInfo(extraInfo);
                        statisticsManager.saveOrUpdateRecord(statisticsRecordModel);
                    }
                }
            }
        }
        // Holds one model per type that yielded one, in rankTypes order; a type with no cached or
        // computed model is simply absent, so the list may be shorter than six.
        return rankModels;
    }

    @Override
    public ChartDataModel<String> computeData(ChartQuery<StatisticsRankModel, String> query, int year, int month) {
        List<StatisticsRankModel> statisticsRankModels = getSourceModels(year, month);

        ChartDataModel<String> dataModel = new ChartDataModel<>();

        if (statisticsRankModels != null && !statisticsRankModels.isEmpty()) {
            HashMap<String, Integer> dataMap = new HashMap<>();
            countRanks(statisticsRankModels, dataMap);

            dataModel.setDataMap(dataMap);
            // Each value is a rank from calcRank shown with the percent unit; when no models come
            // back, no data map is set.
            dataModel.setUnit(getAppContext().getString(R.string.unit_percent));

            //排序
            dataModel.sort();
        }
        return dataModel;
    }

    private void countRanks(List<StatisticsRankModel> statisticsRankModels, HashMap<String, Integer> dataMap) {
        //类型3与类型201两张榜单取平均值，作为繁忙程度
        HashMap<Integer, Integer> docDataMap = new HashMap<>();
        int rankAlarm = 0;
        int rankUsingTime = 0;
        for (StatisticsRankModel statisticsRankModel : statisticsRankModels) {
            if (statisticsRankModel.getType() == 3) {
                rankUsingTime = StatisticsDataHelper.calcRank(statisticsRankModel);
            } else if (statisticsRankModel.getType() == 201) {
                rankAlarm = StatisticsDataHelper.calcRank(statisticsRankModel);
            } else {
                docDataMap.put(statisticsRankModel.getType(), StatisticsDataHelper.calcRank(statisticsRankModel));
            }
        }
        // Integer average, with a missing list counting as 0: 70 and 85 give 77, while 80 alone
        // gives 40.
        docDataMap.put(busyType, (rankAlarm + rankUsingTime) / 2);

        // Output keys come from labels only, so each dimension appears once; a type with no model
        // counts as 0.
        for (Map.Entry<Integer, String> item : labels.entrySet()) {
            Integer rank = docDataMap.get(item.getKey());
            dataMap.put(item.getValue(), rank == null ? 0 : rank);
        }
    }

}
