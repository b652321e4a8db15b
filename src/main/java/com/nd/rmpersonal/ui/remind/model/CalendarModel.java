/*
 * Holds what the month and week calendars share: the row count, today's date once initDate has
 * run, and the set of yyyyMMdd keys that have to-dos.
 */
package com.nd.rmpersonal.ui.remind.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历和周历共用的数据: 今天的日期, 月历最大行号(行从0开始), 有待办的日期.
 */
public class CalendarModel {
    private final int maxRowIndex;
    private int[] today;
    private final List<Integer> todoDays = new ArrayList<>();

    /**
     * @param maxRowIndex 月历最后一行的行号, 如 5 即 6 行
     */
    public CalendarModel(int maxRowIndex) {
        this.maxRowIndex = maxRowIndex;
    }

    /** 取今天的日期 */
    public void initDate() {
        Calendar calendar = Calendar.getInstance();
        today = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)};
    }

    public int getRowCount() {
        return maxRowIndex + 1;
    }

    /** 月从0开始 */
    public boolean isToday(int year, int month, int day) {
        // Before initDate is called today is null, so no date counts as today.
        return today != null && today[0] == year && today[1] == month && today[2] == day;
    }

    /**
     * @param days yyyyMMdd 形式 (月从1开始)
     */
    public void setTodoDays(List<Integer> days) {
        // Contents are copied in, so a null list just clears the set.
        todoDays.clear();
        if (days != null) {
            todoDays.addAll(days);
        }
    }

    /** 月从0开始 */
    public boolean hasTodo(int year, int month, int day) {
        // Key as in RemindAssembler.toKey: (2024, 2, 15) looks up 20240315.
        return todoDays.contains(year * 10000 + (month + 1) * 100 + day);
    }
}
