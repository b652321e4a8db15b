package com.nd.rmpersonal.statistics.report;

import com.nd.rmpersonal.dao.model.ChartDataModel;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.statistics.chart.ChartQuery;

/**
 * Monthly report statistics. Each count is a record keyed by type, year and month. All-time totals
 * use -1 for both year and month.
 */
public interface StatisticsManager {

    //-----------事件---------

    /**
     * 总共的人脉事件数
     */
    StatisticsRecordModel getTotalEventCount();

    /**
     * 本月创建的人脉事件数
     * @param year
     * @param month
     */
    StatisticsRecordModel getCreateEventCount(int year, int month);

    //-----------联系人--------
    /**
     * 总共认识的人
     */
    StatisticsRecordModel getTotalContactCount();

    /**
     * 本月认识的人
     * @param year
     * @param month
     */
    StatisticsRecordModel getCreateContactCount(int year, int month);

    /**
     * 本月创建的待办数
     * @param year
     * @param month
     */
    StatisticsRecordModel getCreateTodoCount(int year, int month);

    /**
     * 本月完成的待办数
     * @param year
     * @param month
     */
    StatisticsRecordModel getCompleteTodoCount(int year, int month);

    /**
     * 本月事件中涉及的联系人数
     * @param year
     * @param month
     */
    StatisticsRecordModel getContactsInEventCount(int year, int month);

    /**
     * 本月生日数
     * @param year
     * @param month
     */
    StatisticsRecordModel getBirthdayCount(int year, int month);

    //-----------成就---------

    /**
     * 获得徽章
     * @param year
     * @param month
     */
    StatisticsRecordModel getObtainMedalCount(int year, int month);

    //---------祝福--------
    /**
     * 本月祝福数
     * @param year
     * @param month
     */
    StatisticsRecordModel getBlessingCount(int year, int month);

    /**
     * 本月节日数
     * @param year
     * @param month
     */
    StatisticsRecordModel getFestivalCount(int year, int month);

    //---------进入APP数------
    /**
     * 本月启动APP次数
     * @param year
     * @param month
     */
    StatisticsRecordModel getStartAppCount(int year, int month);

    /**
     * 本月使用天数
     * @param year
     * @param month
     */
    StatisticsRecordModel getUsingDaysCount(int year, int month);

    /**
     * 本月使用人脉时长
     * @param year
     * @param month
     */
    StatisticsRecordModel getUsingTime(int year, int month);



    //-----各种chart数据------

    /**
     * 事件主题
     * @param year
     * @param month
     */
    ChartDataModel<String> getEventThemeChartData(int year, int month);

    /**
     * 联系人职务
     * @param year
     * @param month
     */
    ChartDataModel<String> getContactIndustryChartData(int year, int month);

    /**
     * 联系人住址
     * @param year
     * @param month
     */
    ChartDataModel<String> getContactLifeAddressChartData(int year, int month);
    /**
     * 联系人重要性
     * @param year
     * @param month
     */
    ChartDataModel<String> getContactImportanceChartData(int year, int month);

    /**
     * 获得徽章
     * @param year
     * @param month
     */
    ChartDataModel<String> getObtainMedalChartData(int year, int month);

    /**
     * 用户排名
     * @param year
     * @param month
     */
    ChartDataModel<String> getFiveDimensionChartData(int year, int month);

    /**
     * Reads only the stored record. Returns null when none is stored and never computes.
     */
    StatisticsRecordModel getRecordFromDb(int type, int year, int month);

    /**
     * Computes the record and stores it, replacing any stored value for the same key. Returns null
     * when the type has no computer.
     */
    StatisticsRecordModel getRecordByComputer(int type, int year, int month);

    /**
     * When fromDb is true, a stored record is returned and nothing is computed. When false, the
     * value is always recomputed and saved.
     */
    StatisticsRecordModel getRecord(int type, int year, int month, boolean fromDb);

    <K,V> ChartDataModel<V> getChartData(ChartQuery<K,V> query, int year, int month);

    /**
     * True until usage records exist from before the current month.
     */
    boolean isFirstMonth();

    /**
     * Fills in every registered count for the month, then marks the month as done.
     */
    void initMonthReport(int year, int month);
    /**
     * True once initMonthReport has completed for this month.
     */
    boolean isMonthReportInited(int year, int month);
    /**
     * Returns the id of the stored record.
     */
    String saveOrUpdateRecord(StatisticsRecordModel model);
}
