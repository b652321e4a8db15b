/*
 * Pages a ViewPager through weeks, each page one row of seven day cells from Sunday to Saturday. A
 * position counts whole weeks from the Sunday on or before 1 January of STARTYEAR, and the last
 * page is the week holding 31 December of ENDYEAR - 1. The selection is held here and shared by
 * all pages; a click selects the cell's date, rebuilds every live page through WeekCalendarTask,
 * then calls the listener with type 1. Live pages are tracked in pages from instantiateItem until
 * destroyItem.
 */
package com.nd.rmpersonal.ui.remind.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.remind.adapter.calendar.CalendarConstants;
import com.nd.rmpersonal.ui.remind.adapter.calendar.WeekCalendarHelper;
import com.nd.rmpersonal.ui.remind.calendar.CalendarMonth;
import com.nd.rmpersonal.ui.remind.model.CalendarModel;
import com.nd.rmpersonal.ui.remind.picker.DateSelectListener;

import java.util.Calendar;
import java.util.List;

/**
 * 周历: 每页一周(周日到周六), 页号同 WeekCalendarHelper. 点日期选中并回调 doSelectDate(type 1).
 * 月份从0开始.
 */
public class WeekCalendarAdapter extends PagerAdapter implements View.OnClickListener {

    final Context mContext;
    final WeekCalendarHelper weekHelper = new WeekCalendarHelper();
    private final CalendarModel model;
    /**
     * Live pages keyed by position, so refreshPages rebuilds only attached views.
     */
    private final SparseArray<LinearLayout> pages = new SparseArray<>();
    private DateSelectListener listener;

    /**
     * Selected date with a zero-based month; starts as today.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /** 选中日期的格 */
    RelativeLayout mSelectedViewRelativeLayout;

    public WeekCalendarAdapter(Context context, CalendarModel model) {
        this.mContext = context;
        this.model = model;
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH);
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
        // 选中的格还未建出时的占位
        mSelectedViewRelativeLayout = new RelativeLayout(context);
    }

    public WeekCalendarHelper getHelper() {
        return weekHelper;
    }

    public void setOncCalendarClickListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectView(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        // Rebuilds live pages so the highlight follows the new selection.
        refreshPages();
    }

    /**
     * 有待办的日期 (yyyyMMdd, 月从1开始), 刷新已建的页.
     */
    public void setTodoDays(List<Integer> days) {
        model.setTodoDays(days);
        refreshPages();
    }

    /**
     * 某周里的选中日期: 选中日期在这周时即为它, 否则为这周里与它同星期的那天. 返回 {年, 月, 日}.
     */
    public int[] getSelectedDateByPosition(int position) {
        Calendar calendar = weekStart(position);
        // Weekday of the selected date, 1 for Sunday through 7 for Saturday.
        int weekday = new CalendarMonth(selectedYear, selectedMonth).getDayWeek(selectedDay);
        // Example: a Wednesday selection (4) gives the week's Sunday plus 3 days; Calendar.add
        // carries over month and year ends.
        calendar.add(Calendar.DAY_OF_MONTH, weekday - 1);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * @param dayIndex 从 startYear 年 startMonth 月 1 日数起的第几天(从1开始), 按每周从该日开始计的周首;
     *                 实际从其所在周的周日画起.
     */
    void fillWeekLayout(LinearLayout layout, int startYear, int startMonth, int dayIndex) {
        layout.removeAllViews();
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields so the date is built with no leftover time of day.
        calendar.clear();
        calendar.set(startYear, startMonth, 1);
        int offset = new CalendarMonth(startYear, startMonth).getFirstDayWeek() - 1;
        // Example: a month whose 1st is a Tuesday (offset 2) with dayIndex 1 starts two days
        // before the 1st, on that week's Sunday.
        calendar.add(Calendar.DAY_OF_MONTH, dayIndex - 1 - offset);
        LinearLayout row = DayCellFactory.newRow(mContext);
        layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Unlike the month grid, all seven positions are dated cells, including days from the
        // neighbouring month or year.
        for (int i = 0; i < 7; i++) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            RelativeLayout cell = DayCellFactory.newDayCell(mContext, row, model, year, month, day, true, this);
            if (year == selectedYear && month == selectedMonth && day == selectedDay) {
                cell.setBackgroundResource(R.drawable.todo_selected_bg);
                // The remembered cell only changes when this week holds the selected date.
                mSelectedViewRelativeLayout = cell;
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private Calendar weekStart(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(CalendarConstants.STARTYEAR, 0, 1);
        int offset = new CalendarMonth(CalendarConstants.STARTYEAR, 0).getFirstDayWeek() - 1;
        // Example: if 1 January is a Tuesday, offset is 2, so position 0 is 30 December of the
        // year before and position 1 the Sunday after it.
        calendar.add(Calendar.DAY_OF_MONTH, position * 7 - offset);
        return calendar;
    }

    private void refreshPages() {
        for (int i = 0; i < pages.size(); i++) {
            // Each live page is rebuilt with its own position.
            new WeekCalendarTask(this, pages.valueAt(i), pages.keyAt(i)).run();
        }
    }

    @Override
    public void onClick(View v) {
        int[] date = (int[]) v.getTag();
        setSelectView(date[0], date[1], date[2]);
        if (listener != null) {
            listener.doSelectDate(v, date[0], date[1], date[2], 1);
        }
    }

    @Override
    public int getCount() {
        // Page index that getWeekPosition gives the last day shown, plus one to turn an index into
        // a count.
        return weekHelper.getWeekPosition(CalendarConstants.ENDYEAR - 1, 11, 31) + 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout layout = new LinearLayout(mContext);
        // run() is called directly, so the task finishes on this thread before the page is
        // attached and stored.
        new WeekCalendarTask(this, layout, position).run();
        container.addView(layout);
        pages.put(position, layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pages.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
