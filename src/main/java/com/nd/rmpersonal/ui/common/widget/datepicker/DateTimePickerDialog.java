/*
 * Shows a bottom-anchored dialog of five looping numeric wheels (year 1970–2036, month, day, hour,
 * minute) and reports the picked values through DateTimeSetListener when the complete view is
 * tapped. onCreate loads the layout and calls setCurrentTime, which runs initViews to find and
 * style the wheels and then initFields to turn a millisecond time into wheel positions. The index
 * fields hold the current positions. onScrollingFinished keeps them in step, rebuilds the day
 * wheel when year or month changes so its length fits the month, and refreshes the weekday label.
 * With weekOnly the hour and minute rows are hidden and a weekday label is shown instead.
 */
package com.nd.rmpersonal.ui.common.widget.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.wheel_widget.NumericWheelAdapter;
import com.nd.rmpersonal.ui.common.wheel_widget.OnWheelScrollListener;
import com.nd.rmpersonal.ui.common.wheel_widget.WheelView;
import com.nd.rmpersonal.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateTimePickerDialog extends Dialog implements
        OnClickListener, OnWheelScrollListener {

	private DateTimeSetListener listener;
	
	private TextView completeView,weekView;
	
	private WheelView yearWheel, monthWheel, dayWheel,hourWheel,minuteWheel;
	
	private Context context;
	
	/**
	 * Text sizes handed to every wheel: the centred item is drawn at 26, the others at 18.
	 */
	private final int selectedTextSize = 26;
	private final int normalTextSize = 18;
	
	/**
	 * These are wheel positions, not values: month 0 is January, day 0 is the 1st and year 0 is
	 * yearList's first entry. Hour and minute positions equal their values because those wheels
	 * start at 0.
	 */
	private int monthIndex = 0;
	private int dayIndex = 0;
	private int yearIndex = 0;
	private int minuteIndex = 0;
	private int hourIndex = 0;

    /**
     * Time the wheels were last positioned from; setCurrentTime replaces -1 with the clock time.
     */
    private long currentTime;
    
    /**
     * Reused by initFields to split currentTime into fields in the default time zone.
     */
    Calendar calendar = Calendar.getInstance();
    
    /**
     * Year values behind the year wheel positions, with 1970 at position 0; getItemIndex searches
     * it and the click and scroll handlers read values back from it.
     */
    List<Integer> yearList = new ArrayList<Integer>();
    
    private boolean weekOnly = false;
	
	/**
	 * The context is cast to Activity for setOwnerActivity, so passing any other Context throws
	 * ClassCastException.
	 */
	public DateTimePickerDialog(Context context,boolean weekOnly) {
		super(context);
		setOwnerActivity((Activity)context);
		this.context = context;
		this.weekOnly = weekOnly;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wheel_date_picker);
		
		// Positions the wheels on the current clock time; this has to follow setContentView
		// because initViews looks up views in that layout.
		setCurrentTime(System.currentTimeMillis());
	}
	
	/**
	 * 界面初始化
	 */
	private void initViews(){
		
		// Stretches the window to full width, removes the decor padding and pins the window to the
		// bottom edge of the screen.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.BOTTOM);
		
		yearWheel = (WheelView) findViewById(R.id.wheel_year);
		yearWheel.setNormalTextSize(normalTextSize);
		yearWheel.setSelectedTextSize(selectedTextSize);
		
		monthWheel = (WheelView) findViewById(R.id.wheel_month);
		monthWheel.setNormalTextSize(normalTextSize);
		monthWheel.setSelectedTextSize(selectedTextSize);
		
		dayWheel = (WheelView) findViewById(R.id.wheel_day);
		dayWheel.setNormalTextSize(normalTextSize);
		dayWheel.setSelectedTextSize(selectedTextSize);
		
		hourWheel = (WheelView) findViewById(R.id.wheel_hour);
		hourWheel.setNormalTextSize(normalTextSize);
		hourWheel.setSelectedTextSize(selectedTextSize);
		
		minuteWheel = (WheelView) findViewById(R.id.wheel_minute);
		minuteWheel.setNormalTextSize(normalTextSize);
		minuteWheel.setSelectedTextSize(selectedTextSize);
		
		completeView = (TextView) findViewById(R.id.tvComplete);
		completeView.setOnClickListener(this);
		
		weekView = (TextView) findViewById(R.id.tvWeek);
		
		// In week mode the weekday label replaces the hour and minute rows; the hidden wheels
		// still hold positions and onClick still reports them.
		if(weekOnly){//选择星期
			findViewById(R.id.rlHour).setVisibility(View.GONE);
			findViewById(R.id.rlMinute).setVisibility(View.GONE);
			findViewById(R.id.rlWeek).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.rlHour).setVisibility(View.VISIBLE);
			findViewById(R.id.rlMinute).setVisibility(View.VISIBLE);
			findViewById(R.id.rlWeek).setVisibility(View.GONE);
		}
		
	}
	
	private void initFields() {

		fillYearList();
		
        calendar.setTimeInMillis(currentTime);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

		// Example: year 2000 gives position 30 (2000 - 1970); a year outside the list gives -1.
		yearIndex = this.getItemIndex(year);
		monthIndex = month;
		dayIndex = day-1;
		
		hourIndex = hour;
		minuteIndex = minute;
		
		setYearWheel(yearIndex);
		setMonthWheel(monthIndex);
		// The day wheel is built after the year and month positions are known, because its length
		// comes from getDaysByYearMonth for that year and month.
		setDayWheel(yearList.get(yearIndex), monthIndex);
		
		// updateWeekText reads yearIndex, monthIndex and dayIndex, so it runs only once all three
		// are set.
		updateWeekText();
		setHourWheel(hourIndex);

		setMinuteWheel(minuteIndex);
	}
	
	private void fillYearList(){
		
			// Fills 1970 through 2036, the same range setYearWheel gives the year wheel, so a
			// position means the same year in both.
			for (int i = 0; i < 67; i++) {
				yearList.add(1970 + i);
			}
		
	}
	
	
	private void setYearWheel(int startYear) {
		setNumericWheel(yearWheel, 1970, 2036, true);
		yearWheel.setCurrentItem(startYear);
	}

	private void setMonthWheel(int startMonth) {
		// The month wheel shows 1 to 12 while monthIndex stays 0-based, so position 0 shows "01"
		// and onClick adds 1.
		setNumericWheel(monthWheel, 1, 12, true);
		monthWheel.setCurrentItem(startMonth);
	}

	private void setDayWheel(int startYear, int startMonth) {
		// If the remembered day does not exist in the new month, it drops back to the 1st rather
		// than to the last day. Day 31 (index 30) moved into a 30-day month gives num 30 <= 30, so
		// dayIndex becomes 0.
		int num = getDaysByYearMonth(startYear, startMonth);
		setNumericWheel(dayWheel, 1, num, true);
		if(num <= dayIndex){
			dayIndex=0;
		}
		dayWheel.setCurrentItem(dayIndex);
	}
	
	
	private void setHourWheel(int startHour) {
		setNumericWheel(hourWheel, 0, 23, true);
		hourWheel.setCurrentItem(startHour);
	}
	
	private void setMinuteWheel(int startMinute) {
		setNumericWheel(minuteWheel, 0, 59, true);
		minuteWheel.setCurrentItem(startMinute);
	}
	
	private NumericWheelAdapter setNumericWheel(WheelView wheel, int start,
            int end, boolean isLoop) {
        // Every wheel is cyclic, shows three rows and formats values as two digits, so 5 shows as
        // "05". The dialog registers itself for scroll events so that onScrollingFinished sees
        // each change.
        NumericWheelAdapter adapter = new NumericWheelAdapter(start, end,
                "%02d");
        wheel.setAdapter(adapter);
        wheel.setCyclic(isLoop);
        wheel.setVisibleItems(3);
        wheel.addScrollingListener(this);
        return adapter;
    }

	public void setCurrentTime(long time){
		// -1 stands for the current clock time.
		if(time!=-1){
			this.currentTime = time;
		}else{
			this.currentTime = System.currentTimeMillis();
		}
		// Rebuilds views and wheels on every call, so calling this after the dialog is shown moves
		// all wheels to the new time.
		initViews();
		initFields();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.tvComplete){
			if(listener!=null){
				// Positions are read from the wheels at tap time rather than taken from the
				// scroll-updated fields. They are then turned back into values: month and day gain
				// 1, and the year is looked up in yearList.
				yearIndex = yearWheel.getCurrentItem();
				monthIndex = monthWheel.getCurrentItem();
				dayIndex = dayWheel.getCurrentItem();

				hourIndex = hourWheel.getCurrentItem();

				minuteIndex = minuteWheel.getCurrentItem();
				listener.onDateSet(yearList.get(yearIndex), monthIndex+1, dayIndex+1,hourIndex,minuteIndex);
			}
			// The dialog is dismissed even when no listener is set.
			dismiss();
		}else{
			dismiss();
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Only a change of year or month alters the day count; the day, hour and minute wheels
		// just record their position. The weekday label is refreshed after every scroll.
		int id = wheel.getId();
		if(id==R.id.wheel_day){
			dayIndex = wheel.getCurrentItem();
		}else if(id==R.id.wheel_month){
			monthIndex = wheel.getCurrentItem();
			setDayWheel(yearList.get(yearIndex), monthIndex);
		}else if(id==R.id.wheel_year){
			yearIndex = wheel.getCurrentItem();
			setDayWheel(yearList.get(yearIndex), monthIndex);
		}else if(id==R.id.wheel_minute){
			minuteIndex = wheel.getCurrentItem();
		}else if(id==R.id.wheel_hour){
			hourIndex = wheel.getCurrentItem();
		}
		updateWeekText();
	}

	private void updateWeekText(){
		// getWhichWeek receives the 0-based month and the 1-based day. Its result minus 1 indexes
		// DateUtils.weekArray, and a result below 1 falls back to index 0.
		int whichWeek = DateUtils.getWhichWeek(yearList.get(yearIndex), monthIndex, dayIndex+1)-1;
		if(whichWeek<0){
			whichWeek = 0;
		}
		weekView.setText(DateUtils.weekArray[whichWeek]);
	}
	
	
	/**
	 * Linear search that returns the position of year in yearList, or -1 when the year is not
	 * listed; it fills the list first if the list is still empty.
	 */
	public int getItemIndex(int year){
		if(yearList.size()==0){
			fillYearList();
		}
		for(int i=0;i<yearList.size();i++){
			if(yearList.get(i)==year){
				return i;
			}
		}
		return -1;
	}
	
	
	/**
	 * Get the num of days by the year and month
	 * @param year
	 * @param month
	 * @return
	 */
	public int getDaysByYearMonth(int year, int month) {
		 // The day is fixed at 1 before any field is computed. Rolling DATE by -1 then wraps from
		 // the 1st to the last day of the same month without changing the month. Month 1
		 // (February) of 2024 gives 29; of 2023 it gives 28.
		 Calendar a = Calendar.getInstance();   
	     a.set(Calendar.YEAR, year);   
	     a.set(Calendar.MONTH, month);	//0-11
	     a.set(Calendar.DATE, 1);//set the day is 1
	     a.roll(Calendar.DATE, -1);
	     int maxDate = a.get(Calendar.DATE);
	     return maxDate;   
	}
	
	public void setOnDateSetListener(DateTimeSetListener listener){
		this.listener = listener;
	}
	
	/**
	 * 点击日历中的确定
	 */
	public interface DateTimeSetListener{
		/**
		 * month is 1 to 12, day starts at 1, hour is 0 to 23 and minute is 0 to 59.
		 */
		void onDateSet(int year, int month, int day, int hour, int minute);
	}
	
	
	
	
	
	
}
