/*
 * Date choice row for an event, with four tabs (day before yesterday, yesterday, today, another
 * date) and labels for the chosen date and time. Construction inflates the layout, attaches a
 * click listener to each tab and selects today. The tab listeners and the picker's DateSetListener
 * are each given this view. DateChangeCallback reports a chosen day, and checkSelectedDateByValue
 * matches the highlighted tab to a date string set from outside.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.datepicker.DateTimePickerDialog;
import com.nd.rmpersonal.utils.DateUtils;

import java.util.Calendar;

public class EventTimeSelectedView extends LinearLayout {

    TextView dateSelectedView;
    TextView beforeYesterdayView;
    TextView yesterdayView;
    TextView todayView;
    TextView otherTimeView;
    /**
     * Null until setTimeSelectedCallback is called, and date changes are reported only after that.
     */
    DateChangeCallback callback;
    private TextView timeSelectedView;
    private TextView dateTitleView;
    private View rootView;
    private Context context;
    private DateTimePickerDialog datePicker;
    private View.OnClickListener beforeYesterdayClickListener = new DayBeforeYesterdayClickListener(this);
    private View.OnClickListener yesterdayClickListener = new YesterdayClickListener(this);
    private View.OnClickListener todayClickListener = new TimeActionClickListener(this);
    private View.OnClickListener otherTimeClickListener = new NoneSelectedClickListener(this);

    public EventTimeSelectedView(Context context) {
        super(context);

        initViews();
    }

    public EventTimeSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public EventTimeSelectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EventTimeSelectedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews();
    }

    /**
     * Called by every constructor; the inflated layout must contain all seven text view ids,
     * because each is used right after lookup.
     */
    private void initViews() {
        context = getContext();

        rootView = View.inflate(context, R.layout.event_time_select_view, this);
        dateSelectedView = (TextView) rootView.findViewById(R.id.tvDateSelected);
        timeSelectedView = (TextView) rootView.findViewById(R.id.tvTimeSelected);
        yesterdayView = (TextView) rootView.findViewById(R.id.tvYestory);
        beforeYesterdayView = (TextView) rootView.findViewById(R.id.tvBeforeYestory);
        todayView = (TextView) rootView.findViewById(R.id.tvToday);
        otherTimeView = (TextView) rootView.findViewById(R.id.tvOtherTime);
        dateTitleView = (TextView) rootView.findViewById(R.id.tvDateTitle);

        dateTitleView.setText(R.string.event_detail_time);

        beforeYesterdayView.setOnClickListener(beforeYesterdayClickListener);
        yesterdayView.setOnClickListener(yesterdayClickListener);
        todayView.setOnClickListener(todayClickListener);
        otherTimeView.setOnClickListener(otherTimeClickListener);

        // Runs before any callback can be set, so today's initial selection updates only the label
        // and notifies no one.
        selectToday();
    }

    final void selectToday() {
        beforeYesterdayView.setSelected(false);
        yesterdayView.setSelected(false);
        todayView.setSelected(true);
        otherTimeView.setSelected(false);

        // Offset 0 asks DateUtils for today, and a result of -1 or less leaves both the label and
        // the callback untouched.
        long currentTime = DateUtils.getAppointDay(0);

        if (currentTime > -1) {
            dateSelectedView.setText(DateUtils.formatDateForYearMonthDay(currentTime));
            if (null != callback) {
                callback.changeDate(currentTime);
            }
        }
    }

    final void showDatePicker(){
        // The dialog and its date listener are created on first use and then reused.
        if (null == datePicker) {
            datePicker = new DateTimePickerDialog(context, true);
            datePicker.setOnDateSetListener(new DateSetListener(this));
        }

        // Nothing happens while the dialog is already open. On each opening the start time is
        // reset after show() to now minus 259200000 ms, which is 3 × 24 × 3600 × 1000.
        if (!datePicker.isShowing()) {
            datePicker.show();
            // 默认定位到三天前
            datePicker.setCurrentTime(System.currentTimeMillis() - 259200000L);
        }
    }

    public void setDateSelected(String dateTime) {
        dateSelectedView.setText(dateTime);
    }

    public void setTimeSelected(String time) {
        timeSelectedView.setText(time);
    }

    public void setTimeSelectedCallback(DateChangeCallback callback) {
        this.callback = callback;
    }

    /**
     * Matching is exact string equality with yyyy-MM-dd dates: today selects tab 0, yesterday tab
     * 1 and the day before tab 2. Any other string, including another format, selects tab 3, and
     * time must not be null.
     */
    public void checkSelectedDateByValue(String time) {
        Calendar calendar = Calendar.getInstance();
        String currentDate = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd").trim();
        // The same Calendar is moved back one day twice, giving yesterday first and then the day
        // before.
        calendar.add(Calendar.DATE, -1);
        String yesterdayDate = DateUtils.formatDate(calendar.getTimeInMillis(), "yyyy-MM-dd").trim();
        calendar.add(Calendar.DATE, -1);
        String beforeYesterdayDate = DateUtils.formatDate(calendar.getTimeInMillis(), "yyyy-MM-dd").trim();

        int tabIndex = 0;
        if (time.equals(currentDate)) {
            tabIndex = 0;
        }else if (time.equals(yesterdayDate)) {
            tabIndex = 1;
        }else if (time.equals(beforeYesterdayDate)) {
            tabIndex = 2;
        }else {
            tabIndex = 3;
        }
        updateSelectedTab(tabIndex);
    }

    /**
     * All four tabs are cleared first so that only one is highlighted; a position outside 0 to 3
     * leaves none selected.
     */
    private void updateSelectedTab(int position){
        beforeYesterdayView.setSelected(false);
        yesterdayView.setSelected(false);
        todayView.setSelected(false);
        otherTimeView.setSelected(false);
        switch (position){
            case 0:
                todayView.setSelected(true);
                break;
            case 1:
                yesterdayView.setSelected(true);
                break;
            case 2:
                beforeYesterdayView.setSelected(true);
                break;
            case 3:
                otherTimeView.setSelected(true);
                break;
        }
    }

    /**
     * Receives the chosen day as the same long timestamp that DateUtils formats for the date
     * label.
     */
    public interface DateChangeCallback {
        void changeDate(long currentTime);
    }
}
