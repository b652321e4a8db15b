/*
 * Holds the numbers of one monthly report: activity counts, a map of reflections, two chart
 * distributions and a map of five-dimension scores. There is no validation or defaulting. Int
 * fields read 0 and object fields read null until set. The getters return the stored references,
 * so a caller changing a returned map changes this report's data.
 */
package com.nd.rmpersonal.ui.statistics.month_report.model;

import com.nd.rmpersonal.dao.model.ChartDataModel;

import java.util.Map;

/**
 * 月报里面的数据结构
 */
public class MonthReportData {

    /**
     * Stored as given; no range check is done.
     */
    private int month;// 月份
    private int useRmDays; // 使用本APP天数
    private int completeTodoCounts; // 完成待办数
    private int addTodoCounts; // 添加待办数
    private int sendBlessCounts; // 发送的祝福数
    private int festivalCounts; // 节日数
    private int contactBirthCounts; // 联系人生日数
    /**
     * Read and written only through getmReflectionMap and setmReflectionMap.
     */
    private Map<String, String> reflectionMap; // 反思
    private ChartDataModel<String> contactIndustryData; // 联系人行业分布
    private ChartDataModel<String> eventThemeData; // 事件主题分布
    private int newADDContactCount; // 新增联系人
    private int newAddEventCount; // 新增事件数
    /**
     * Keys are Strings with Integer values, kept by reference exactly as passed to the setter.
     */
    private Map<String, Integer> fiveDimensionData; // 五维量化指标

    /**
     * 获取五维量化指标
     */
    public Map<String, Integer> getFiveDimensionData() {
        // Returns the same map instance that was set, or null if none was.
        return fiveDimensionData;
    }

    public void setFiveDimensionData(Map<String, Integer> fiveDimensionData) {
        this.fiveDimensionData = fiveDimensionData;
    }

    /**
     * 获取新增事件数
     */
    public int getNewAddEventCount() {
        return newAddEventCount;
    }

    public void setNewAddEventCount(int newAddEventCount) {
        this.newAddEventCount = newAddEventCount;
    }

    /**
     * 获取新增加的联系人数
     */
    public int getNewADDContactCount() {
        // Returns 0 if the count was never set.
        return newADDContactCount;
    }

    public void setNewADDContactCount(int newADDContactCount) {
        this.newADDContactCount = newADDContactCount;
    }

    /**
     * 获取联系人行业分布数据
     */
    public ChartDataModel<String> getContactIndustryData() {
        // Null until setContactIndustryData is called; callers drawing charts need to handle that.
        return contactIndustryData;
    }

    public void setContactIndustryData(ChartDataModel<String> contactIndustryData) {
        this.contactIndustryData = contactIndustryData;
    }

    /**
     * 获取事件主题分布数据
     */
    public ChartDataModel<String> getEventThemeData() {
        return eventThemeData;
    }

    public void setEventThemeData(ChartDataModel<String> eventThemeData) {
        this.eventThemeData = eventThemeData;
    }

    /**
     * 获取反思数据
     */
    public Map<String, String> getmReflectionMap() {
        // The "m" in the accessor names does not match the field name reflectionMap; both
        // accessors work on that field.
        return reflectionMap;
    }

    public void setmReflectionMap(Map<String, String> reflectionMap) {
        this.reflectionMap = reflectionMap;
    }

    /**
     * Returns 0 when no month was set.
     */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getUseRmDays() {
        return useRmDays;
    }

    public void setUseRmDays(int useRmDays) {
        this.useRmDays = useRmDays;
    }

    public int getCompleteTodoCounts() {
        return completeTodoCounts;
    }

    public void setCompleteTodoCounts(int completeTodoCounts) {
        this.completeTodoCounts = completeTodoCounts;
    }

    public int getAddTodoCounts() {
        return addTodoCounts;
    }

    public void setAddTodoCounts(int addTodoCounts) {
        this.addTodoCounts = addTodoCounts;
    }

    public int getSendBlessCounts() {
        return sendBlessCounts;
    }

    public void setSendBlessCounts(int sendBlessCounts) {
        this.sendBlessCounts = sendBlessCounts;
    }

    public int getFestivalCounts() {
        return festivalCounts;
    }

    public void setFestivalCounts(int festivalCounts) {
        this.festivalCounts = festivalCounts;
    }

    public int getContactBirthCounts() {
        return contactBirthCounts;
    }

    public void setContactBirthCounts(int contactBirthCounts) {
        this.contactBirthCounts = contactBirthCounts;
    }

}
