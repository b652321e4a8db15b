/*
 * Serves monthly and all-time statistics to the report screens by mapping integer type codes to
 * StatisticsComputer instances and chart queries to ChartDataProvider instances. The count getters
 * all go through getRecord. getRecord either reads a stored StatisticsRecordModel from
 * StatisticsRecordDao or computes one and saves it, so a computed value becomes the stored value
 * for later database-first reads. The chart getters go through getChartData and are computed on
 * each call without being stored. initMonthReport walks every registered type to fill the store
 * for a month, then writes a type 401 marker that isMonthReportInited checks.
 */
package com.nd.rmpersonal.statistics.report;

import android.content.Context;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.StatisticsRecordDao;
import com.nd.rmpersonal.dao.alarm.UsingTimeRecordDao;
import com.nd.rmpersonal.dao.model.ChartDataModel;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.statistics.StatisticsDataHelper;
import com.nd.rmpersonal.statistics.chart.ChartDataProvider;
import com.nd.rmpersonal.statistics.chart.ChartQuery;
import com.nd.rmpersonal.statistics.chart.provider.DutyChartProvider;
import com.nd.rmpersonal.statistics.chart.provider.EventThemeChartProvider;
import com.nd.rmpersonal.statistics.chart.provider.ImportanceChartProvider;
import com.nd.rmpersonal.statistics.chart.provider.LifeAddressChartProvider;
import com.nd.rmpersonal.statistics.chart.provider.MedalChartProvider;
import com.nd.rmpersonal.statistics.chart.provider.RankChartProvider;
import com.nd.rmpersonal.statistics.compute.StatisticsComputer;
import com.nd.rmpersonal.statistics.compute.impl.BirthdayStatistics;
import com.nd.rmpersonal.statistics.compute.impl.BlessingStatistics;
import com.nd.rmpersonal.statistics.compute.impl.CompletedTodoStatistics;
import com.nd.rmpersonal.statistics.compute.impl.ContactCountStatistics;
import com.nd.rmpersonal.statistics.compute.impl.ContactStatistics;
import com.nd.rmpersonal.statistics.compute.impl.EventContactStatistics;
import com.nd.rmpersonal.statistics.compute.impl.EventCountStatistics;
import com.nd.rmpersonal.statistics.compute.impl.EventStatistics;
import com.nd.rmpersonal.statistics.compute.impl.FestivalStatistics;
import com.nd.rmpersonal.statistics.compute.impl.MedalStatistics;
import com.nd.rmpersonal.statistics.compute.impl.RecordStatistics;
import com.nd.rmpersonal.statistics.compute.impl.TodoStatistics;
import com.nd.rmpersonal.statistics.compute.impl.UsageDayStatistics;
import com.nd.rmpersonal.statistics.compute.impl.UsageDurationStatistics;
import com.nd.rmpersonal.ui.common.CommonConstants;
import com.nd.rmpersonal.utils.Logger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class StatisticsManagerImpl implements StatisticsManager {

    private StatisticsRecordDao recordDao;
    private UsingTimeRecordDao recordTimeDao;
    /**
     * Keys are the type codes the getters pass to getRecord. A code not registered here, such as
     * the 401 marker, cannot be computed, so getRecordByComputer returns null for it.
     */
    private Map<Integer, StatisticsComputer> computers;
    /**
     * Raw-typed map: getChartComputer casts each entry back to the query's K,V, so each provider
     * must match the generic types of the query it is registered under.
     */
    private Map<ChartQuery, ChartDataProvider> chartComputers;

    public StatisticsManagerImpl(Context context) {
        recordDao = new StatisticsRecordDao(context);
        // Only isFirstMonth reads this DAO.
        recordTimeDao = (UsingTimeRecordDao)ServiceFactory.getService(context, ServiceFactory.SERVICE_USING_TIME_RECORD);

        // 按统计类型注册对应的计算器
        computers = new HashMap<>();
        computers.put(1, new EventCountStatistics());
        computers.put(3, new EventStatistics());
        computers.put(101, new ContactCountStatistics());
        computers.put(102, new ContactStatistics());
        computers.put(103, new EventContactStatistics());
        computers.put(107, new BirthdayStatistics());
        computers.put(201, new TodoStatistics());
        computers.put(202, new CompletedTodoStatistics());
        computers.put(301, new MedalStatistics());
        computers.put(302, new UsageDayStatistics());
        computers.put(303, new UsageDurationStatistics());
        computers.put(304, new RecordStatistics());
        computers.put(305, new BlessingStatistics());
        computers.put(306, new FestivalStatistics());


        chartComputers = new HashMap<>();
        chartComputers.put(CommonConstants.COMPUTER_TYPE_EVENT_THEME, new EventThemeChartProvider());
        chartComputers.put(CommonConstants.COMPUTER_TYPE_EVENT_THEME, new EventThemeChartProvider());
        chartComputers.put(CommonConstants.COMPUTER_TYPE_CONTACT_INDUSTRY, new DutyChartProvider());
        chartComputers.put(CommonConstants.COMPUTER_TYPE_CONTACT_IMPORTANCE, new ImportanceChartProvider());
        chartComputers.put(CommonConstants.COMPUTER_TYPE_CONTACT_LIFE_ADDRESS, new LifeAddressChartProvider());
        chartComputers.put(CommonConstants.COMPUTER_TYPE_OBTAIN_MEDAL, new MedalChartProvider());
        chartComputers.put(CommonConstants.COMPUTER_TYPE_FIVE_DIMENSION, new RankChartProvider());
    }



    /**
     * A query with no registered provider yields null, which getChartData passes back to the
     * caller unchanged.
     */
    private <K,V> ChartDataProvider<K,V> getChartComputer(ChartQuery<K,V> query){
        return (ChartDataProvider)chartComputers.get(query);
    }

    //---------基本数据计算

    @Override
    public StatisticsRecordModel getRecordFromDb(int type, int year, int month) {
        return recordDao.getRecordByTypeAndTime(type, year, month);
    }

    @Override
    public StatisticsRecordModel getRecordByComputer(int type, int year, int month) {

        StatisticsComputer computer = computers.get(type);
        StatisticsRecordModel recordModel = null;

        if(computer != null) {
            // The computed model is written back at once and takes the id returned by the save, so
            // a later database-first getRecord for the same type, year and month finds it instead
            // of computing again.
            recordModel = computer.computeData(type, year, month);
            recordModel.setId(saveOrUpdateRecord(recordModel));
        }

        return recordModel;
    }

    @Override
    public StatisticsRecordModel getRecord(int type, int year, int month, boolean orderByMonth) {
        StatisticsRecordModel recordModel = null;
        // With the flag true, a stored record wins and no computation runs. With it false, the
        // database read is skipped and the value is recomputed and overwritten on every call. A
        // database miss also falls through to computing, which saves the result.
        if(orderByMonth){//优先从数据库中查找
            recordModel = getRecordFromDb(type, year, month);
            if(recordModel != null) return recordModel;
        }

        Logger.d("StatisticsManagerImpl", "type = " + type + " month = " + month +" by compute");
        // Reached on a database miss or when the flag is false; it returns null for a type with no
        // registered computer.
        recordModel = getRecordByComputer(type, year, month);

        return recordModel;

    }

    @Override
    public StatisticsRecordModel getTotalEventCount() {
        // A year and month of -1 key the all-time record, so it is read and stored apart from any
        // single month.
        return getRecord(1, -1, -1, true);
    }

    @Override
    public StatisticsRecordModel getTotalContactCount() {
        return getRecord(101, -1, -1, true);
    }

    @Override
    public StatisticsRecordModel getCreateEventCount(int year, int month) {
        return getRecord(3, year, month, true);
    }

    @Override
    public StatisticsRecordModel getCreateContactCount(int year, int month) {
        return getRecord(102, year, month, true);
    }

    @Override
    public StatisticsRecordModel getCreateTodoCount(int year, int month) {
        return getRecord(201, year, month, true);
    }

    @Override
    public StatisticsRecordModel getCompleteTodoCount(int year, int month) {
        return getRecord(202, year, month, true);
    }

    @Override
    public StatisticsRecordModel getObtainMedalCount(int year, int month) {
        return getRecord(301, year, month, true);
    }

    @Override
    public StatisticsRecordModel getContactsInEventCount(int year, int month) {
        return getRecord(103, year, month, true);
    }

    /**
     * The six getters from here on pass false, so blessing, app-start, usage-time, usage-day,
     * birthday and festival figures are recomputed and re-saved on each call rather than served
     * from an earlier stored value.
     */
    @Override
    public StatisticsRecordModel getBlessingCount(int year, int month) {
        return getRecord(305, year, month, false);
    }

    @Override
    public StatisticsRecordModel getStartAppCount(int year, int month) {
        return getRecord(304, year, month, false);
    }

    @Override
    public StatisticsRecordModel getUsingTime(int year, int month) {
        return getRecord(303, year, month, false);
    }

    @Override
    public StatisticsRecordModel getUsingDaysCount(int year, int month) {
        return getRecord(302, year, month, false);
    }
    @Override
    public StatisticsRecordModel getBirthdayCount(int year, int month) {
        return getRecord(107, year, month, false);
    }

    @Override
    public StatisticsRecordModel getFestivalCount(int year, int month) {
        return getRecord(306, year, month, false);
    }

    //--------各种图表数据

    @Override
    public ChartDataModel<String> getEventThemeChartData(int year, int month) {
        return getChartData(CommonConstants.COMPUTER_TYPE_EVENT_THEME, year, month);
    }

    @Override
    public ChartDataModel<String> getContactIndustryChartData(int year, int month) {
        return getChartData(CommonConstants.COMPUTER_TYPE_CONTACT_INDUSTRY, year, month);
    }

    @Override
    public ChartDataModel<String> getContactLifeAddressChartData(int year, int month) {
        return getChartData(CommonConstants.COMPUTER_TYPE_CONTACT_LIFE_ADDRESS, year, month);
    }

    @Override
    public ChartDataModel<String> getContactImportanceChartData(int year, int month) {
        return getChartData(CommonConstants.COMPUTER_TYPE_CONTACT_IMPORTANCE, year, month);
    }

    @Override
    public ChartDataModel<String> getObtainMedalChartData(int year, int month) {
        return getChartData(CommonConstants.COMPUTER_TYPE_OBTAIN_MEDAL, year, month);
    }

    @Override
    public ChartDataModel<String> getFiveDimensionChartData(int year, int month) {
        return getChartData(CommonConstants.COMPUTER_TYPE_FIVE_DIMENSION, year, month);
    }


    @Override
    public <K,V> ChartDataModel<V> getChartData(ChartQuery<K,V> query, int year, int month) {

        ChartDataProvider<K,V> chartComputer = getChartComputer(query);
        ChartDataModel<V> chart = null;

        if(chartComputer != null) {
            // Chart data is not persisted, so each call runs the provider again.
            chart = chartComputer.computeData(query, year, month);
        }

        return chart;
    }



    @Override
    public boolean isFirstMonth() {
        // Builds the local-time instant of the first day of the current month at midnight. For
        // example, any moment in March gives March 1 at 00:00:00.000.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long monthBeginMills = calendar.getTimeInMillis();

        Logger.d("StatisticsManagerImpl", "month = " + calendar.get(Calendar.MONTH) + "   day = " + calendar.get(Calendar.DAY_OF_MONTH));

        long time = recordTimeDao.getEarliestRecordTime();

        // An earliest usage time of 0, or one on or after that instant, counts as the first month.
        // For example, an earliest record on March 5 returns true, and one on February 20 returns
        // false.
        if(time == 0 || time >= monthBeginMills){
            return true;
        }

        return false;
    }

    @Override
    public void initMonthReport(int year, int month) {
        // Uses the database-first path, so types already stored for the month are left as they are
        // and only missing ones are computed and saved.
        for(Integer key : computers.keySet()){

            // Types flagged by StatisticsDataHelper.isTypeIgnoreTime are filled under the -1/-1
            // all-time key instead of the requested month.
            if(StatisticsDataHelper.isTypeIgnoreTime((key))) {
                getRecord(key, -1, -1, true);
            } else {
                getRecord(key, year, month, true);
            }
        }

        // 记录该月报告已生成
        StatisticsRecordModel model = new StatisticsRecordModel.Builder()
                .setType(401)
                .setCount(1)
                .setDate(year, month)
                .build();

        // Written only after every type above has been resolved. If a computation throws, no
        // marker is saved and isMonthReportInited keeps returning false for that month.
        saveOrUpdateRecord(model);
    }

    @Override
    public boolean isMonthReportInited(int year, int month) {
        // Depends only on the type 401 marker, not on the individual type records being present.
        return getRecordFromDb(401, year, month) != null;
    }

    @Override
    public String saveOrUpdateRecord(StatisticsRecordModel model) {
        // The returned id is what getRecordByComputer assigns to a freshly computed model.
        return recordDao.saveOrUpdate(model);
    }

}
