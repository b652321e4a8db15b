/*
 * Pages a ViewPager through months, one page per month, each page a grid of day cells. A page
 * position maps to a month as STARTYEAR plus position / 12 years and month position % 12. Pages
 * that are currently attached are kept in pages, so changing the selection or the to-do dates
 * rebuilds just those pages. The selected date lives in the adapter and is shared by every page; a
 * click on a cell updates it, redraws, then notifies the listener.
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
import com.nd.rmpersonal.ui.remind.adapter.calendar.MonthCalendarHelper;
import com.nd.rmpersonal.ui.remind.calendar.CalendarMonth;
import com.nd.rmpersonal.ui.remind.model.CalendarModel;
import com.nd.rmpersonal.ui.remind.picker.DateSelectListener;

import java.util.List;

/**
 * 月历: 每页一个月 (STARTYEAR 1 月到 ENDYEAR 前一年 12 月), 每页 CalendarModel.getRowCount() 行 7 列,
 * 每周从周日开始. 点日期选中并回调 doSelectDate(type 1). 月份从0开始.
 */
public class MonthCalendarAdapter extends PagerAdapter implements View.OnClickListener {

    final Context mContext;
    final MonthCalendarHelper monthHelper = new MonthCalendarHelper();
    private final CalendarModel model;
    /**
     * Live pages keyed by position: added in instantiateItem and removed in destroyItem, so
     * refreshes only touch attached views.
     */
    private final SparseArray<LinearLayout> pages = new SparseArray<>();
    private DateSelectListener listener;

    int mSelectedYear;
    int mSelectedMonth;
    /** 选中的日 */
    public int mSelcetedDay;
    /** 选中日期所在行(从0开始) */
    public int mSelectedRow;
    /** 选中日期的格 */
    RelativeLayout mSelectedViewRelativeLayout;

    public MonthCalendarAdapter(Context context, CalendarModel model) {
        this.mContext = context;
        this.model = model;
        java.util.Calendar today = java.util.Calendar.getInstance();
        mSelectedYear = today.get(java.util.Calendar.YEAR);
        mSelectedMonth = today.get(java.util.Calendar.MONTH);
        mSelcetedDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        // Start with today selected; the row is zero-based within its month.
        mSelectedRow = rowOf(mSelectedYear, mSelectedMonth, mSelcetedDay);
        // 选中的格还未建出时的占位
        mSelectedViewRelativeLayout = new RelativeLayout(context);
    }

    public MonthCalendarHelper getHelper() {
        return monthHelper;
    }

    public void setOncCalendarClickListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 选中某天并刷新已建的页.
     */
    public void setSelectView(int year, int month, int day) {
        mSelectedYear = year;
        mSelectedMonth = month;
        mSelcetedDay = day;
        // Keeps the row in step with the new day.
        mSelectedRow = rowOf(year, month, day);
        for (int i = 0; i < pages.size(); i++) {
            // Each live page is rebuilt from scratch, which moves the highlight, and
            // mSelectedViewRelativeLayout, to the new day when that day is on one of them.
            fillMonthLayout(pages.valueAt(i), CalendarConstants.STARTYEAR, pages.keyAt(i));
        }
    }

    /**
     * 有待办的日期 (yyyyMMdd, 月从1开始), 刷新已建的页.
     */
    public void setTodoDays(List<Integer> days) {
        model.setTodoDays(days);
        for (int i = 0; i < pages.size(); i++) {
            fillMonthLayout(pages.valueAt(i), CalendarConstants.STARTYEAR, pages.keyAt(i));
        }
    }

    /**
     * 某页的 {年, 月, 日}: 日为选中的日, 超过当月天数时取最后一天.
     */
    public int[] getDate(int position) {
        int[] date = monthHelper.getDateByPosition(position);
        int days = new CalendarMonth(date[0], date[1]).getDays();
        // Example: selected day 31 on the page for February of a non-leap year gives 28.
        return new int[]{date[0], date[1], Math.min(mSelcetedDay, days)};
    }

    void fillMonthLayout(LinearLayout layout, int startYear, int position) {
        layout.removeAllViews();
        // Example: position 14 gives STARTYEAR + 1 and month 2, that is March.
        int year = startYear + position / 12;
        int month = position % 12;
        CalendarMonth calendarMonth = new CalendarMonth(year, month);
        // Count of leading blank cells: if the 1st is a Wednesday (DAY_OF_WEEK 4), offset is 3, so
        // row 0, column 3 gives day 0 + 3 - 3 + 1 = 1.
        int offset = calendarMonth.getFirstDayWeek() - 1;
        for (int row = 0; row < model.getRowCount(); row++) {
            LinearLayout rowLayout = DayCellFactory.newRow(mContext);
            layout.addView(rowLayout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            for (int col = 0; col < 7; col++) {
                int day = row * 7 + col - offset + 1;
                // Positions before the 1st or after the last day get a cell from newCell instead
                // of a dated cell, keeping seven columns in every row.
                if (day < 1 || day > calendarMonth.getDays()) {
                    DayCellFactory.newCell(mContext, rowLayout);
                    continue;
                }
                RelativeLayout cell = DayCellFactory.newDayCell(mContext, rowLayout, model, year, month, day, true, this);
                if (year == mSelectedYear && month == mSelectedMonth && day == mSelcetedDay) {
                    cell.setBackgroundResource(R.drawable.todo_selected_bg);
                    // Only a cell drawn for the selected date replaces the remembered view; if no
                    // live page shows the selection, the previous view stays.
                    mSelectedViewRelativeLayout = cell;
                }
            }
        }
    }

    private static int rowOf(int year, int month, int day) {
        // Example: with the 1st on a Saturday, day 2 is in week 2, so row 1.
        return new CalendarMonth(year, month).getWeekOfMonth(day) - 1;
    }

    @Override
    public void onClick(View v) {
        // The clicked cell's tag is read as {year, month, day} with a zero-based month.
        int[] date = (int[]) v.getTag();
        // Selection and redraw happen before the listener runs, so it sees refreshed pages.
        setSelectView(date[0], date[1], date[2]);
        if (listener != null) {
            listener.doSelectDate(v, date[0], date[1], date[2], 1);
        }
    }

    @Override
    public int getCount() {
        // The last page is December of ENDYEAR - 1.
        return (CalendarConstants.ENDYEAR - CalendarConstants.STARTYEAR) * 12;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        // run() is called directly, so the task finishes on this thread before the page is
        // attached and stored.
        new MonthCalendarTask(this, layout, position).run();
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
