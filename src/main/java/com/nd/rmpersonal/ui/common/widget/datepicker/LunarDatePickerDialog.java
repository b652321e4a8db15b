/*
 * Shows a bottom-anchored dialog with year, month and day wheels that switch between Gregorian and
 * lunar dates. It reports the choice, together with the year-visibility and leap-month flags,
 * through LunarDateSetListener. The same three WheelViews serve both modes: dateType decides which
 * adapters are loaded and whether the scroll and click handlers work on
 * yearIndex/monthIndex/dayIndex or on the mLunar indexes. Tapping the switch converts the current
 * selection to milliseconds (directly for Gregorian, through BirthdayUtils.lunarToSolar for lunar)
 * and rebuilds the wheels in the other mode from that time. getYearValue maps year positions to
 * years according to offsetYears, and the Gregorian side shifts 1970's month and day positions
 * because those lists start later.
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
import com.nd.rmpersonal.ui.common.wheel_widget.ArrayWheelAdapter;
import com.nd.rmpersonal.ui.common.wheel_widget.OnWheelScrollListener;
import com.nd.rmpersonal.ui.common.wheel_widget.WheelView;
import com.nd.rmpersonal.utils.CalendarUtil.BirthdayUtils;
import com.nd.rmpersonal.utils.CalendarUtil.FestivalUtil;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 *         农历，公历选择器
 */
public class LunarDatePickerDialog extends Dialog implements OnClickListener,OnWheelScrollListener{

	private WheelView yearWheel, monthWheel, dayWheel;
	private TextView lunarSwitchView,completeView,yearDesView,hiddenYearView;
	
	/**
	 * Gregorian month labels; the wheel position is the 0-based month.
	 */
	public static final String[] monthArray = {"1", "2", "3", "4", "5",
			"6", "7", "8", "9", "10", "11", "12"};
	/**
	 * Fixed lunar month list used for 2036 in place of FestivalUtil.getLunarAllMonth; it has
	 * twelve entries with the leap month at position 6.
	 */
	public static final String[] monthArray2036 = { "正", "二", "三", "四", "五", "六", "闰六", "七", "八", "九", "十", "十一" };
	/**
	 * The first fifteen lunar day names, which loadLunarDays uses for position 11 of 2036.
	 */
	public static final String[] dayArray2036 = { "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十", "十一", "十二", "十三", "十四", "十五" };
	/**
	 * Single day "31" shown for month position 0 of 1900.
	 */
	public static final String[] dayArray1900 = { "31" };
	/**
	 * 1970 Gregorian month list from February to December, so position p means month p+1.
	 */
	public static final String[] monthArray1970 = {"2", "3", "4", "5",
		"6", "7", "8", "9", "10", "11", "12"};
	/**
	 * Days 6 to 28 shown for February of 1970, so position p means day p+6.
	 */
	public static final String[] dayArray1970 = { "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28" };
	
	private final int selectedTextSize =26;
	private final int normalTextSize = 18;

	private Context context;
	private LunarDateSetListener dateSetListener;
	
	/**
	 * Lunar date derived from currentTime by setLunarCalendar; initLunar reads its year.
	 */
	private FestivalUtil lunarCalendar;
	
	 /**
	  * true limits both year lists to 1970 through 2036 (67 entries); false spans 1900 through
	  * 2036 (137 entries). getYearValue and setLunarCalendar apply the same offset, so positions
	  * and years agree.
	  */
	 boolean offsetYears = false;
	 
	/**
	 * Gregorian wheel positions; for 1970, monthIndex and dayIndex are positions in the shortened
	 * lists, not calendar fields.
	 */
	private int monthIndex = 0;
	private int dayIndex = 0;
	private int yearIndex = 0;
	/**
	 * Lunar wheel positions; getCurrentSelected overwrites mLunarMonthIndex with the month number,
	 * not the position.
	 */
	private int mLunarMonthIndex = 0;
	private int mLunarDayIndex = 0;
	private int mLunarYearIndex = 0;
	

	
	/**
	 * Display strings for the two year wheels, built from the same range so a position means the
	 * same year in either mode.
	 */
	List<String> yearList = new ArrayList<String>();
	List<String> lunarYearList = new ArrayList<String>();
	
	/**
	 * Starts at -1 and is set only by setCurrentTime and the mode switch; initLunar builds the
	 * lunar date from it.
	 */
	private long currentTime = -1;
	
	/**1:is lunar; 0:is Greogorian*/
	 private int dateType = 0;
	// 0:visible ; 1:hidden
	private int yearVisible = 0;
	/**1:is Lunar leapMonth ; 0:is not Lunar leapMonth*/
	private int lunarLeapFlag = 0;
	
	/**
	 * context must be an Activity because of the cast for setOwnerActivity. dataType 0 opens in
	 * Gregorian mode and 1 in lunar; yearVisible 0 shows the year wheel; lunarLeapFlag 1 treats
	 * the starting lunar month as the leap month.
	 */
	public LunarDatePickerDialog(Context context,int dataType,int yearVisible,int lunarLeapFlag,boolean offsetYears) {
		super(context);
		this.context = context;
		setOwnerActivity((Activity)context);
		this.yearVisible = yearVisible;
		this.dateType = dataType;
		this.lunarLeapFlag = lunarLeapFlag;
		this.offsetYears = offsetYears;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lanur_gregorian_calendar_popup);
		
		// Views are found first because the later setup writes adapters into the wheels, and both
		// year lists are filled before either mode is built.
		initViews();
		fillLunarYearList();
		fillYearList();
		if(dateType == 0){//gregorian
			setDateFromMillis(System.currentTimeMillis());
			initGregorian();
			// setupYearWheel and setupMonthWheel do not apply yearIndex and monthIndex themselves,
			// so syncWheels moves the wheels to the computed positions.
			syncWheels();
		}else{ //lunar
			initLunar();
		}
		
	}
	
	private void initViews(){
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.BOTTOM);
		
		yearWheel = (WheelView) findViewById(R.id.wheel_which_year);
		yearWheel.setNormalTextSize(normalTextSize);
		yearWheel.setSelectedTextSize(selectedTextSize);
		yearWheel.invalidate();
		
		monthWheel = (WheelView) findViewById(R.id.wheel_which_month);
		monthWheel.setNormalTextSize(normalTextSize);
		monthWheel.setSelectedTextSize(selectedTextSize);
		
		dayWheel = (WheelView) findViewById(R.id.wheel_which_day);
		dayWheel.setNormalTextSize(normalTextSize);
		dayWheel.setSelectedTextSize(selectedTextSize);
		
		yearDesView = (TextView) findViewById(R.id.tvYearDes);
		
		lunarSwitchView = (TextView) findViewById(R.id.tvLanur);
		lunarSwitchView.setOnClickListener(this);
		
		completeView = (TextView) findViewById(R.id.tvComplete);
		completeView.setOnClickListener(this);
		
		hiddenYearView = (TextView) findViewById(R.id.tvHiddenYear);
		hiddenYearView.setOnClickListener(this);
		
		if(dateType == 0){//gregorian
			lunarSwitchView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.checkbox_unchecked), null, null, null);
			lunarSwitchView.setText(R.string.switchto_lanur);
		}else{
			lunarSwitchView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.checkbox_checked), null, null, null);
			lunarSwitchView.setText(R.string.switchto_gregorian);
		}
		
		if(yearVisible == 0){
			showYearViews();
		}else{
			hideYearViews();
		}
		
	}
	
	public void setOnDateSetListener(LunarDateSetListener listener){
		this.dateSetListener = listener;
	}
	
	

	
	
	
	//Gregorian Calendar  **********************************
	
	private void initGregorian(){
		// The month wheel is set up after the year position because 1970 gets a different month
		// list, and the day list depends on both.
		setupYearWheel();
		setupMonthWheel();
		loadDays(getYearValue(yearIndex), monthIndex);
	}
	
	private void fillYearList(){
		
		if(offsetYears){
			for (int i = 1970; i < 2037; i++) {
				yearList.add(String.valueOf(i));
			}
		}else{
			for (int i = 0; i < 137; i++) {
				yearList.add(String.valueOf(i + 1900));
			}
		}
		
	}
	
	
	
	private void setupYearWheel() {
		// The starting position is the current calendar year, not yearIndex; syncWheels or a later
		// setCurrentItem moves it.
		ArrayWheelAdapter<Object> dayAdapter = new ArrayWheelAdapter<Object>(
				yearList.toArray());
		yearWheel.setAdapter(dayAdapter);
		int year = Calendar.getInstance().get(Calendar.YEAR);

		int index = this.getItemIndex(year);
		yearWheel.setCurrentItem(index);
		yearWheel.setVisibleItems(3);
		yearWheel.addScrollingListener(this);
		
	}

	/**
	 * Compares as strings and returns -1 when the year lies outside the list, for example 1969
	 * when offsetYears is set.
	 */
	public int getItemIndex(int year) {
		if (yearList.size() <= 0) {
			fillYearList();
		}
		for (int i = 0; i < yearList.size(); i++) {
			if (yearList.get(i).equals(String.valueOf(year))) {
				return i;
			}
		}
		return -1;
	}
	
	public int getYearValue(int index){
		// Inverse of the list layout: position 0 is 1970 with offsetYears and 1900 without, so
		// position 70 without the offset is 1970.
		return offsetYears?index+1900+70:index+1900;
	}
	

	/**
	 * Loads days according given month and year 
	 * @param year
	 * @param month
	 */
	private void loadDays(int year, int month) {

		
		Logger.e("initDay year" + year+" month:"+month);

		ArrayWheelAdapter<Object> dayAdapter;
		//the first month of 1970 and of 1900 only offers a fixed day list
		if(getYearValue(yearIndex)==1970 && month==0){
			dayAdapter = new ArrayWheelAdapter<Object>( dayArray1970);
			dayIndex = 0;
		}else if(getYearValue(yearIndex)==1900 && month==0){
			dayAdapter = new ArrayWheelAdapter<Object>( dayArray1900);
			dayIndex = 0;
		}else{
			//1970's month list starts at February, so its wheel index is one below the month
			List<String> mDayArray = buildDaysOfMonth(year, getYearValue(yearIndex)==1970 ? month+1 : month);
			dayAdapter = new ArrayWheelAdapter<Object>(mDayArray.toArray());
		}

		// The day position carries over across month changes, except in the two fixed-list cases
		// above, which reset it to the first entry.
		dayWheel.setAdapter(dayAdapter);
		dayWheel.setCurrentItem(dayIndex);
		dayWheel.setVisibleItems(3);
		dayWheel.addScrollingListener(this);
		
	}

	private List<String> buildDaysOfMonth(int year, int month) {
		// Year, month and day 1 are set before getActualMaximum so that it reports the length of
		// the requested month.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		
		calendar.set(Calendar.MONTH, month);	//0-11
		calendar.set(Calendar.DAY_OF_MONTH, 1);//reset the day is 1
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);//get the max day of the month
		List<String> dayStringList = new ArrayList<String>();
		
		// Starting on day 1 and rolling DAY_OF_YEAR by 1 per step yields "1" up to maxDay, for
		// example "1".."30" for a 30-day month. The first pass rolls by 0 so that day 1 is
		// included.
		for (int j = 0; j < maxDay; j++) {
			if(j==0){//reset the day is 1
				calendar.roll(Calendar.DAY_OF_YEAR, 0);
			}else{
				calendar.roll(Calendar.DAY_OF_YEAR, 1);
			}
			
			dayStringList
					.add(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		}
		
		return dayStringList;
	}

	private void setupMonthWheel() {
		Logger.e("initDay mYearIndex" + yearIndex+" month:"+monthIndex+" getYearValue(mYearIndex):"+getYearValue(yearIndex));
		
		ArrayWheelAdapter<Object> monAdapter;
		// 1970 gets the February-to-December list and every other year gets all twelve months; the
		// current item is not set here.
		if(getYearValue(yearIndex)==1970){
			monAdapter = new ArrayWheelAdapter<Object>( monthArray1970);
		}else{
			monAdapter = new ArrayWheelAdapter<Object>( monthArray);
		}
		
		monthWheel.setAdapter(monAdapter);
		monthWheel.setVisibleItems(3);
		monthWheel.addScrollingListener(this);
		
	}
	
	
	private void setDateFromMillis(long time){
		Calendar currentCal = Calendar.getInstance();
		currentCal.setTimeInMillis(time);
		int year = currentCal.get(Calendar.YEAR);
		int month = currentCal.get(Calendar.MONTH);
		int day = currentCal.get(Calendar.DAY_OF_MONTH);

		// Example: day 10 of February 1970 gives monthIndex 1, shifted to 0, and dayIndex 9,
		// shifted to 4, which is the position of "10" in dayArray1970.
		yearIndex = this.getItemIndex(year);
		monthIndex = month;
		dayIndex = day-1;
		
		//1970 starts with February, whose day list starts at the 6th
		if(getYearValue(yearIndex)==1970 && monthIndex>=1){
			monthIndex = monthIndex-1;
			if(monthIndex==0){
				dayIndex = dayIndex-5;
			}
		}
		
		// Rebuilds the month and day lists so they match the new year and month before the
		// positions are applied.
		initGregorian();
	}
	
	
	public void setCurrentTime(long time) {
		this.currentTime = time;
		// Gregorian mode rebuilds the lists and then syncs the wheels to the new positions; lunar
		// mode rebuilds from currentTime and syncs the mLunar positions.
		if(dateType == 0){//gregorian
			
			setDateFromMillis(time);
			
			syncWheels();
		}else{//lunar
			initLunar();	
			syncLunarWheels();
		}
		
	}
	
	
	/**
	 * set wheels current item value
	 */
	private void syncWheels(){
		// Applies the Gregorian positions; wheels that initViews has not yet looked up are still
		// null and are skipped.
		if (yearWheel != null) {
			yearWheel.setCurrentItem(yearIndex,false);
		}
		if(dayWheel!=null){
			dayWheel.setCurrentItem(dayIndex,false);
		}
		if(monthWheel!=null){
			monthWheel.setCurrentItem(monthIndex,false);
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The switch converts the visible selection to milliseconds and rebuilds the other mode
		// from that time, so the chosen date carries across.
		if(id==R.id.tvLanur){
			if(dateType == 0){
				currentTime = getGregorianDate();
				setDateType(1);
			}else{
				// The lunarToSolar result sets the Gregorian indexes before setDateType(0)
				// rebuilds the lists, and setCurrentTime then positions the wheels.
				currentTime = getLunarDate();
				setDateFromMillis(currentTime);
				setDateType(0);
				setCurrentTime(currentTime);
			}
		}else if(id==R.id.tvHiddenYear){
			// Toggles year visibility; the new yearVisible is the value that onDateSet reports.
			showYear(yearVisible);
		}else if(id==R.id.tvComplete){
			if(dateSetListener!=null){
				if(dateType == 0){
					// 1970 positions are turned back into calendar values: February's day position
					// gains 5 and every month position gains 1. Example: month 0 with day position
					// 4 becomes monthIndex 1 and dayIndex 9, reported as month 2, day 10.
					yearIndex = yearWheel.getCurrentItem();
					monthIndex = monthWheel.getCurrentItem();
					dayIndex = dayWheel.getCurrentItem();
					//1970 starts with February, whose day list starts at the 6th
					if(getYearValue(yearIndex)==1970){
						if(monthIndex==0){
							dayIndex = dayIndex + 5;
						}
						monthIndex = monthIndex + 1;
					}
					dateSetListener.onDateSet(getYearValue(yearIndex), monthIndex+1, dayIndex+1,yearVisible, dateType, 0);
				}else{
					// getCurrentSelected has already turned the month position into a month number
					// and set lunarLeapFlag, so only the day gains 1 here.
					getCurrentSelected();
					dateSetListener.onDateSet(getYearValue(mLunarYearIndex), mLunarMonthIndex,
							mLunarDayIndex+1,yearVisible, dateType, lunarLeapFlag);
				}
			}
			
			dismiss();
		}
	}
	
	
	/**
	 * 获取公历选择的日期
	 * @return
	 */
	private long getGregorianDate(){
		// Applies the same 1970 adjustment as the complete handler, then passes the date through a
		// yyyyMMdd string to get milliseconds.
		yearIndex = yearWheel.getCurrentItem();
		monthIndex = monthWheel.getCurrentItem();
		dayIndex = dayWheel.getCurrentItem();
		int day = dayIndex+1;
		
		//1970 starts with February, whose day list starts at the 6th
		if(getYearValue(yearIndex)==1970){
			if(monthIndex==0){
				day = day + 5;
			}
			monthIndex = monthIndex + 1;
		}
		String dateStr = DateUtils.date2YYYYMMDD(getYearValue(yearIndex), monthIndex+1, day);
		return DateUtils.yyyyMMDD2Date(dateStr);
	}
	
	/**
	 * 获取选择的农历日期
	 * @return
	 */
	private long getLunarDate(){
		getCurrentSelected();
		// lunarToSolar gets the month number from getCurrentSelected plus the leap flag, and its
		// result is used as year, month and day in that order.
		int[] solarDate = BirthdayUtils.lunarToSolar(getYearValue(mLunarYearIndex), mLunarMonthIndex, mLunarDayIndex+1, lunarLeapFlag==1);
		return DateUtils.yyyyMMDD2Date(DateUtils.date2YYYYMMDD(solarDate[0],solarDate[1],solarDate[2]));
	}
	
	
	private void getCurrentSelected(){
		// Maps wheel position p to a month number, with L the leap month from getLunarLeapMonth. p
		// < L gives p+1; p == L gives L and sets lunarLeapFlag to 1; p > L gives p, because the
		// leap entry occupies position L. With no leap month (L <= 0), p gives p+1. Example with L
		// 6: position 3 is month 4, position 6 is leap month 6 and position 9 is month 9.
		mLunarYearIndex = yearWheel.getCurrentItem();
		mLunarMonthIndex = monthWheel.getCurrentItem();
		mLunarDayIndex = dayWheel.getCurrentItem();
		
		int leapIndex = FestivalUtil.getLunarLeapMonth(getYearValue(mLunarYearIndex));
		if(leapIndex >0){
			if(mLunarMonthIndex == leapIndex){
				lunarLeapFlag = 1;
			}else{
				lunarLeapFlag = 0;
				if(mLunarMonthIndex < leapIndex){
					mLunarMonthIndex +=1;
				}
			}
		}else{
			mLunarMonthIndex +=1;
		}
		
		Logger.e("getCurrentSelected:mLunarYearIndex:"+mLunarYearIndex+"  mLunarMonthIndex:"+mLunarMonthIndex+"  mLunarDayIndex:"+mLunarDayIndex);
	}
	
	
	
	
	
	@Override
	public void onScrollingStarted(WheelView wheel) {
		
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Each scroll updates the index set selected by dateType. A month change reloads only the
		// days; a year change also reloads the months, because 1970 and leap years change the
		// month list.
		int wheelId = wheel.getId();
		if(wheelId==R.id.wheel_which_day){
			if(dateType==0){
				dayIndex = wheel.getCurrentItem();
			}else{
				mLunarDayIndex = wheel.getCurrentItem();
			}
		}else if(wheelId==R.id.wheel_which_month){
			if(dateType==0){
				monthIndex = wheel.getCurrentItem();
				loadDays(getYearValue(yearIndex), monthIndex);
			}else{
				mLunarMonthIndex = wheel.getCurrentItem();
				loadLunarDays(mLunarYearIndex, mLunarMonthIndex);
			}
			
		}else if(wheelId==R.id.wheel_which_year){
			if(dateType==0){
				yearIndex = wheel.getCurrentItem();
				// setupMonthWheel swaps in the 1970 list when needed, and monthIndex is kept as a
				// position.
				setupMonthWheel();
				loadDays(getYearValue(yearIndex), monthIndex);
			}else{
				mLunarYearIndex = wheel.getCurrentItem();
				// The previous month position is reapplied to the new year's list, and the days
				// are then rebuilt for that position.
				loadLunarMonths(getYearValue(mLunarYearIndex));
				monthWheel.setCurrentItem(mLunarMonthIndex,false);
				loadLunarDays(mLunarYearIndex, mLunarMonthIndex);
			}
			
		}
		
	}
	
	/**
	 * 点击日历中的确定
	 */
	public interface LunarDateSetListener{
		
		/**
		 * @param year
		 * @param month
		 * @param day
		 * @param yearVisible 0:visiable;1:invisible
		 * @param dateType 0:Gregorian,1:lunar
		 * @param leapMonth 1:is leapMonth;0:not leapMonth
		 */
		void onDateSet(int year, int month, int day,int yearVisible,int dateType,int leapMonth);
	}
	
	
	
	public void hiddenYearButton(boolean hidden){
		
		if(hidden){
			hiddenYearView.setVisibility(View.GONE);
		}else{
			hiddenYearView.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	/**
	 * toggles the year views
	 * @param is_visible 0:visible;1:invisible
	 */
	public void showYear(int is_visible){
		// Flips the given state: 0 (shown) hides the year wheel and its label and stores 1; any
		// other value shows them and stores 0.
		if(is_visible==0){
			yearVisible=1;
			hideYearViews();
		}else{
			yearVisible=0;
			showYearViews();
		}
	}
	
	private void showYearViews(){
		hiddenYearView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.checkbox_unchecked), null, null, null);
		yearWheel.setVisibility(View.VISIBLE);
		yearDesView.setVisibility(View.VISIBLE);
		hiddenYearView.setText(R.string.hidden_year);
	}
	
	private void hideYearViews(){
		
		hiddenYearView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.checkbox_checked), null, null, null);
		yearDesView.setVisibility(View.GONE);
		yearWheel.setVisibility(View.GONE);
		hiddenYearView.setText(R.string.show_year);
	}
	
	
	
	/**
	 * @param dateType 0:Gregorian;1:lunar
	 */
	public void setDateType(int dateType){
		// Switching to lunar positions all three wheels through initLunar. Switching to Gregorian
		// puts the year wheel on the current year and leaves the month wheel unpositioned, so
		// callers follow with setCurrentTime, as onClick does.
		this.dateType = dateType;
		
		if(this.dateType == 1){
			lunarSwitchView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.checkbox_checked), null, null, null);
			lunarSwitchView.setText(R.string.switchto_gregorian);
			initLunar();
		}else{
			lunarSwitchView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.checkbox_unchecked), null, null, null);
			lunarSwitchView.setText(R.string.switchto_lanur);
			initGregorian();
		}
	}
	
	
	
	//Lunar Calendar ****************************	
	
		private void initLunar(){
			
			// All three lunar positions are derived first, since the year, month and day loaders
			// each apply them.
			setLunarCalendar(currentTime);
			
			setupLunarYearWheel();
			loadLunarMonths(lunarCalendar.getYear());
			
			// Converts the lunar year to a position with the same offset as setLunarCalendar,
			// because loadLunarDays expects a position.
			if(offsetYears){
				loadLunarDays(lunarCalendar.getYear()-1900-70, mLunarMonthIndex);
			}else{
				loadLunarDays(lunarCalendar.getYear()-1900, mLunarMonthIndex);	
			}
			
		}
		
		
		public void setLunarCalendar(long date){
			lunarCalendar = new FestivalUtil(date);	
			if(offsetYears){
				// The year position is the lunar year minus the list start, raised to 0 when the
				// year lies before the start.
				mLunarYearIndex = lunarCalendar.getYear()-1900-70;
			}else{
				mLunarYearIndex = lunarCalendar.getYear()-1900;	
			}
			
			if(mLunarYearIndex<0){
				mLunarYearIndex = 0;
			}
			
			// Inverse of getCurrentSelected, with L the leap month. Month number m becomes
			// position m-1 when there is no leap month, when m < L, or when m == L and
			// lunarLeapFlag is not 1; otherwise the position is m itself. With L 6 and the flag
			// set, month 6 lands on position 6, the leap entry.
			int leapIndex = FestivalUtil.getLunarLeapMonth(lunarCalendar.getYear());
			mLunarMonthIndex = lunarCalendar.getMonth();
			if(leapIndex <=0){
				mLunarMonthIndex = mLunarMonthIndex-1;
			}else{
				if(mLunarMonthIndex < leapIndex || (lunarLeapFlag != 1 && mLunarMonthIndex == leapIndex)){
					mLunarMonthIndex -=1;
				}
			}
			mLunarDayIndex = lunarCalendar.getDay()-1;
			Logger.e("setLunarCalendar mLunarYearIndex" + mLunarYearIndex+" mLunarMonthIndex:"+mLunarMonthIndex+" mLunarDayIndex:"+mLunarDayIndex);
			
		}
		
		
		private void fillLunarYearList(){
			// Cleared first so that repeated calls do not append a second copy of the years.
			lunarYearList.clear();
			
			if(offsetYears){
				for(int i=1970;i<2037;i++){
					lunarYearList.add(FestivalUtil.getLunarYearString(i));		
				}
			}else{
				for(int i=0;i<137;i++){
					lunarYearList.add(FestivalUtil.getLunarYearString(i+1900));		
				}
			}
			
		}
		
		
		private void setupLunarYearWheel() {
			// The lunar year strings replace the Gregorian adapter on the same wheel, positioned
			// at mLunarYearIndex.
			ArrayWheelAdapter<Object> yearAdater = new ArrayWheelAdapter<Object>(
					lunarYearList.toArray());
			yearWheel.setAdapter(yearAdater);
			yearWheel.setVisibleItems(3);
			yearWheel.setCurrentItem(mLunarYearIndex);
			yearWheel.addScrollingListener(this);
			
		}
		
		private void loadLunarMonths(int year) {
			
			List<String> months = new ArrayList<String>();
			if (year == 2036) {
				months = Arrays.asList(monthArray2036);
			}else {
				months = FestivalUtil.getLunarAllMonth(year);	
			}
			 
			ArrayWheelAdapter<Object> dayAdapter = new ArrayWheelAdapter<Object>(months.toArray());
			monthWheel.setAdapter(dayAdapter);
			monthWheel.setVisibleItems(3);
			monthWheel.setCurrentItem(mLunarMonthIndex,false);
			monthWheel.addScrollingListener(this);
		}

		/**
		 * Takes a year index, not a year. The 2036 list has 15 entries, so any index above 15
		 * resets to 0 and setDayItems clamps 15 to 14. A leap-month day count is used when the index
		 * equals that year's leap month.
		 */
		private void loadLunarDays(int offsetYear, int month) {
			
			List<String> datas = new ArrayList<String>();
			int realYear = getYearValue(offsetYear);
			// Position 11 is the last entry of monthArray2036.
			if (realYear == 2036 && month == 11) {
				datas = Arrays.asList(dayArray2036);
				if (mLunarDayIndex > 15) {
					mLunarDayIndex = 0;
				}
			} else {
				int leapMonth = FestivalUtil.getLunarLeapMonth(realYear);
				// The month number for the day count follows getCurrentSelected's mapping. The
				// leap position uses getLunarLeapDays, positions after the leap month already
				// equal the month number, and the rest add 1.
				if (leapMonth > 0 && leapMonth == month) {
					datas = FestivalUtil.buildMonthDays(FestivalUtil
							.getLunarLeapDays(realYear));
				} else {
					datas = FestivalUtil.getSelectedLunarMonthDays(
							getYearValue(offsetYear), (leapMonth > 0 && month > leapMonth) ? month : month + 1);
				}
			}
			
			setDayItems(datas);
			dayWheel.setCurrentItem(mLunarDayIndex, false);
		}
		
		private void setDayItems(List<String> dictList){
			// Clamps the remembered day to the last entry: position 29 in a 29-day list becomes
			// 28.
			if(mLunarDayIndex>=dictList.size()){
				mLunarDayIndex = dictList.size()-1;
			}
			
			ArrayWheelAdapter<Object> dayAdapter = new ArrayWheelAdapter<Object>(dictList.toArray());
			dayWheel.setAdapter(dayAdapter);
			dayWheel.setVisibleItems(3);
			dayWheel.setCurrentItem(mLunarDayIndex,false);
			dayWheel.addScrollingListener(this);
		
		}
		
		private void syncLunarWheels(){
			// Applies the lunar positions; wheels that initViews has not yet looked up are still
			// null and are skipped.
			if (yearWheel != null) {
				yearWheel.setCurrentItem(mLunarYearIndex,false);
			}
			if(dayWheel!=null){
				dayWheel.setCurrentItem(mLunarDayIndex,false);
			}
			if(monthWheel!=null){
				monthWheel.setCurrentItem(mLunarMonthIndex,false);
			}
			
		}
		
		
}
