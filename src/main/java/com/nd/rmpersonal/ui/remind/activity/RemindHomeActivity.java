/*
 * Reminder home screen with a month pager and a week pager over one shared calendar model, and a
 * list below them with the reminders for the selected day. Picking a date updates the header text,
 * starts a background assembly of that day's reminders that cancels unfinished earlier runs, and
 * moves both pagers to that date. Touches on the list go to SlideAnimationHelper, whose
 * CalendarTransListener callbacks switch between the month and week views. bindEvents reads the
 * selected date set in initViews. onDestroy cancels both Rx subscriptions and unregisters the bus
 * receiver.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.ui.common.drawable.PaddedColorDrawable;
import com.nd.rmpersonal.ui.common.widget.datepicker.LunarDatePickerDialog;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.remind.SlideAnimationHelper;
import com.nd.rmpersonal.ui.remind.adapter.DateRemindAdapter;
import com.nd.rmpersonal.ui.remind.adapter.DateRemindData;
import com.nd.rmpersonal.ui.remind.adapter.MonthCalendarAdapter;
import com.nd.rmpersonal.ui.remind.adapter.WeekCalendarAdapter;
import com.nd.rmpersonal.ui.remind.adapter.calendar.CalendarConstants;
import com.nd.rmpersonal.ui.remind.adapter.calendar.MonthCalendarHelper;
import com.nd.rmpersonal.ui.remind.adapter.calendar.WeekCalendarHelper;
import com.nd.rmpersonal.ui.remind.model.CalendarModel;
import com.nd.rmpersonal.ui.remind.picker.DateSelectListener;
import com.nd.rmpersonal.utils.AnalyticsUtil;
import com.nd.rmpersonal.utils.AsyncExecutor;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.rmpersonal.utils.BirthdayUtils;
import com.nd.rmpersonal.utils.FestivalUtil;
import com.nd.rmpersonal.utils.Logger;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RemindHomeActivity extends EventBaseActivity implements DateSelectListener {

    //--- Constants ---------------------------------------------//
    private static Scheduler threadScheduler = Schedulers.newThread();

    //--- Member vars -------------------------------------------//
    private CalendarModel calendarModel;

    /**
     * Pagers, adapters and helpers are package-private because the listener and runnable classes
     * in this package read them directly.
     */
    ViewPager monthPager;
    MonthCalendarAdapter monthAdapter;
    MonthCalendarHelper monthHelper;

    ViewPager weekPager;
    WeekCalendarAdapter weekAdapter;
    WeekCalendarHelper weekHelper;

    TextView titleText;
    private TextView backView;

    ListView listView;
    DateRemindAdapter listAdapter;
    EventDao todoService;
    private View headerView;
    private TextView headerText;

    /**
     * Selected year, month and day. The month is zero-based, as Calendar.MONTH returns it.
     */
    int selectedYear;
    int selectedMonth;
    int selectedDay;
    int[] selectedDate;

    /**
     * Created with the activity, so it is bound to that thread's looper; CalendarTransListener
     * posts its view switches here.
     */
    Handler handler = new Handler();
    /**
     * Cleared by CalendarTransListener when a direction change arrives that is not a selection.
     */
    boolean dirChangeAllowed = true;
    /**
     * Cleared when the slide helper reports the top position.
     */
    boolean topListenerEnabled = true;
    List<DateRemindData> remindDatas;

    /**
     * topOffset is multiplied by the selected month row in CalendarTouchListener, and
     * calcListHeight subtracts it. bottomHeight is added to the calendar parent's height in
     * ListHeightUpdater.
     */
    int topOffset;
    float scrollOffset;
    float bottomHeight;

    private FrameLayout weekContainer;
    private LunarDatePickerDialog dateWindow;

    private Observable todoObservable;
    private Subscription todoSubscription;

    /** 待处理数据 */
    private List<Future> pendingFutures = new CopyOnWriteArrayList<>();
    private Observable syncObservable;
    private Subscription syncSubscription;

    /**
     * Set to true by ShowWeekRunnable when the week view is shown, and to false when the slide
     * reaches the bottom.
     */
    boolean monthExpanded = false;

    /**
     * 入口
     * 
     * @param context 上下文
     */
    public static void launch(Context context) {
        // Starts the screen and records the "remind_detail" analytics event.
        context.startActivity(new Intent(context, RemindHomeActivity.class));
        AnalyticsUtil.onEvent("remind_detail");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sync and to-do subscriptions and the receiver registered in initViews.
        unsubscribeSync();
        unsubscribeTodo();
        EventBus2.unregisterReceiver(busReceiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remind_home;
    }

    /** 初始化页面UI及变量 */
    @Override
    protected void initViews() {
        // The initial selection is today according to the device calendar.
        Calendar calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DATE);

        titleText = (TextView)findViewById(R.id.text_title);
        backView = (TextView)findViewById(R.id.layout_back);
        weekContainer = (FrameLayout) findViewById(R.id.llWeekLayout);

        initHeaderView();

        listView = (ListView) findViewById(R.id.list);

        // The list divider is inset 70dp from the left, drawn at alpha 50 and one pixel high.
        PaddedColorDrawable paddedDrawable = new PaddedColorDrawable();
        paddedDrawable.setPaddingLeft((int) DisplayUtils.dp2px(getApplicationContext(), 70));
        paddedDrawable.setAlpha(50);

        listView.setDivider(paddedDrawable);
        listView.setDividerHeight(1);
        listView.setHeaderDividersEnabled(false);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        // The adapter is created and attached only once per activity instance.
        if (listAdapter == null) {
            listAdapter = new DateRemindAdapter(this);
            listView.setAdapter(listAdapter);
        }
        listView.setOnItemClickListener(itemClickListener);

        initCalendarViews();
        initPageListeners();
        initTouchHandler();

        EventBus2.registerReceiver(busReceiver);

    }

    @Override
    protected void loadData() {
        titleText.setOnClickListener(new RemindHomeOnClickListener(this));

        backView.setOnClickListener(new RemindHomeBackClickListener(this));
    }

    @Override
    protected void bindEvents() {
        selectedDate = DateUtils.parseTime(System.currentTimeMillis());

        todoService = (EventDao) ServiceFactory
                .getService(context, ServiceFactory.SERVICE_EVENT);

        updateHeaderText(selectedYear, selectedMonth, selectedDay);
        assembleRemindDatas(selectedYear, selectedMonth, selectedDay);

        loadRemindData();
    }

    /** 初始化列表头部视图 */
    private void initHeaderView() {
        headerView = View.inflate(context, R.layout.todo_header_view, null);
        headerText = (TextView)headerView.findViewById(R.id.tv_header_text);
    }

    /**
     * 更新头部文本信息
     */
    final void updateHeaderText(int year, int month, int day) {
        // getTimestamp takes a one-based month, so a zero-based month such as 2 (March) is passed
        // as 3. FestivalUtil receives the zero-based value.
        String lunar = BirthdayUtils
                .getLunarMonthString(DateUtils.getTimestamp(year, month + 1, day,
                        0, 0, 0));

        String festivals = FestivalUtil
                .getFestival(year, month, day);

        // Festivals are appended only when present, giving text of the form "lunar | festival".
        if (!TextUtils.isEmpty(festivals)) {
            lunar += " | " + festivals;
        }

        headerText.setText(lunar);
    }

    /** 初始化日历视图 */
    private void initCalendarViews() {
        // Both adapters are built on this one model, so month pages and week pages read the same
        // dates.
        calendarModel = new CalendarModel(5);
        calendarModel.initDate();

        monthPager = (ViewPager) findViewById(R.id.vp_month);
        monthAdapter = new MonthCalendarAdapter(this, calendarModel);
        monthHelper = monthAdapter.getHelper();
        monthAdapter.setOncCalendarClickListener(this);
        monthPager.setAdapter(monthAdapter);

        weekPager = (ViewPager) findViewById(R.id.vp_week);
        weekAdapter = new WeekCalendarAdapter(this, calendarModel);
        weekHelper = weekAdapter.getHelper();
        weekAdapter.setOncCalendarClickListener(this);
        weekPager.setAdapter(weekAdapter);

        // Posted, so it runs from the message queue after the current setup has finished.
        monthPager.post(new RemindHomeLayoutRunnable(this));

    }

    /** 初始化切换事件 */
    private void initPageListeners() {
        monthPager.setOnPageChangeListener(new MonthPageChangeListener(this));
        weekPager.setOnPageChangeListener(new WeekPageChangeListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        final ViewGroup parent = (ViewGroup) findViewById(R.id.ll_parent);

        // Posted to the parent, so the height update runs after the parent has been measured.
        parent.post(new ListHeightUpdater(this, parent));
    }

    private void initTouchHandler() {
        // The helper is given the list and the month pager; it receives its events from the list's
        // touch listener set below.
        final SlideAnimationHelper touchListener = new SlideAnimationHelper(listView,
                monthPager);

        touchListener.setMainViewTransListener(new CalendarTransListener(this));

        listView.setOnTouchListener(new CalendarTouchListener(this, touchListener));
    }

    /** 进入周视图 */
    final void showWeekView() {
        // The day comes from the month adapter's selection, and the year and month come from the
        // current month page. The week page that contains that date is then selected without
        // animation.
        int selcetedDay = monthAdapter.mSelcetedDay;
        int[] cDate = monthHelper.getDateByPosition(monthPager.getCurrentItem());
        int weekIndex = weekHelper.getWeekPosition(cDate[0], cDate[1], selcetedDay);
        weekAdapter.setSelectView(cDate[0], cDate[1], selcetedDay);
        weekPager.setCurrentItem(weekIndex,false);
        if(weekPager.getVisibility() != View.VISIBLE) {
            weekPager.setVisibility(View.VISIBLE);
        }

    }

    /** 退出到月视图 */
    final void showMonthView() {
        // INVISIBLE rather than GONE keeps the week pager's layout space while it is hidden.
        if(weekPager.getVisibility() != View.INVISIBLE) {
            weekPager.setVisibility(View.INVISIBLE);
        }
        // The selected date of the current week page decides which month page to show.
        int[] cDate = weekAdapter.getSelectedDateByPosition(weekPager.getCurrentItem());
        // Dates before STARTYEAR leave the month pager where it is.
        if(cDate[0] >= CalendarConstants.STARTYEAR) {
            int currentMonth = monthHelper.getMonthPosition(cDate[0], cDate[1]);
            monthPager.setCurrentItem(currentMonth, false);
            // The day passed here is the activity's selectedDay field, not the day read from the
            // week page.
            monthAdapter.setSelectView(cDate[0], cDate[1], selectedDay);
        }
    }

    private void unsubscribeSync() {
        // Each part is null-checked and reset to null, so repeated calls are harmless.
        if (syncObservable != null) {
            syncObservable.unsubscribeOn(threadScheduler);
            syncObservable = null;
        }
        if (syncSubscription != null) {
            syncSubscription.unsubscribe();
            syncSubscription = null;
        }
    }

    /**
     * Clears the to-do observable and cancels its subscription, so a running load no longer
     * delivers a result.
     */
    private void unsubscribeTodo() {
        if (todoObservable != null) {
            todoObservable = null;
        }

        if (todoSubscription != null) {
            todoSubscription.unsubscribe();
            todoSubscription = null;
        }
    }

    /**
     * Stores the picked date, refreshes the header and reminders, and for type 0 or 2 also moves
     * both pagers. Other types only update the data.
     */
    @Override
    public void doSelectDate(View v, int selYear, int selMonth, int selDay, int type) {
        selectedYear = selYear;
        selectedMonth = selMonth;
        selectedDay = selDay;
        selectedDate = new int[]{selYear,selMonth,selDay};

        updateDate(selYear, selMonth, selDay);

        if (type == 0 || type == 2) {
            // The pagers are moved only for STARTYEAR <= year < ENDYEAR; dates outside that range
            // still update the fields above.
            if(selYear>= CalendarConstants.STARTYEAR&&selYear<CalendarConstants.ENDYEAR) {
                int position = monthHelper.getMonthPosition(selYear, selMonth);
                monthPager.setCurrentItem(position,false);
                monthAdapter.setSelectView(selYear,selMonth,selDay);
                int weekPosition = weekHelper.getWeekPosition(selYear,selMonth,selDay);
                Logger.e("click weekPosition:"+weekPosition+" year:"+selYear+" month:"+selMonth+" day:"+selDay);
                // The month pager jumps, while the week pager uses the default smooth scroll. The
                // week selection is set first, because the week page listener reads it.
                weekAdapter.setSelectView(selYear,selMonth,selDay);
                weekPager.setCurrentItem(weekPosition);
                // Refreshes the week pages so they redraw the new selection.
                weekAdapter.notifyDataSetChanged();
            }
        }
    }

    final void updateDate(int year, int month, int day) {
        // updateDate uses its own upper year limit, separate from ENDYEAR. Out-of-range dates
        // leave the header and list unchanged.
        if (year > 2036 || year < CalendarConstants.STARTYEAR) {
            // 无效的日期
            return;
        }

        updateHeaderText(year, month, day);
        assembleRemindDatas(year, month, day);
    }

    /** 加载日程提醒数据 */
    final void loadRemindData() {
        unsubscribeTodo();

        todoObservable = Observable.create(new TodoDataOnSubscribe(this))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        todoSubscription = todoObservable.subscribe(new TodoDataSubscriber(this));
    }

    /**
     * 异步组装指定日期的提醒数据
     * 
     * @param year 年
     * @param month 月
     * @param day 日
     */
    final void assembleRemindDatas(int year, int month, int day) {
        Logger.d("RemindHomeActivity", "asyncAssembleRemindDatas");

        // pendingFutures is a CopyOnWriteArrayList, so removing entries while iterating is
        // allowed. Finished tasks are dropped and running ones are cancelled. Example: A is done
        // and B is running, so A is removed and B is cancelled. B stays in the list until the next
        // call sees it as done and removes it.
        if (!pendingFutures.isEmpty()) {
            for (Future future : pendingFutures) {
                if (future.isDone() || future.isCancelled()) {
                    pendingFutures.remove(future);
                } else {
                    future.cancel(true);
                }
            }
        }

        // The future is kept so that the next date selection can cancel this run.
        Future future = AsyncExecutor.submitQueue(new RemindDataAssembleRunnable(this, year, month, day));

        pendingFutures.add(future);
    }

    private AdapterView.OnItemClickListener itemClickListener = new RemindItemClickListener(this);

    /** 显示时间选择控件 */
    final void showDatePicker() {
        // The picker opens at today rather than at the selected date. The month is converted to
        // one-based, so January is 1.
        Calendar calendar = Calendar.getInstance();
        int[] timeInfo = new int[] {
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE) };
        BirthdayUtils.setDateWindowTime(context, timeInfo, 0, 0, 0, dateWindow, dateWindowCallback, true, true);
    }

    /**
     * Receives the date chosen in the lunar date picker.
     */
    private LunarDatePickerDialog.LunarDateSetListener dateWindowCallback = new RemindDateSetListener(this);

    /**
     * Registered in initViews and unregistered in onDestroy.
     */
    private BusEventListener busReceiver = new RemindRefreshBusListener(this);

    /**
     * Remaining screen height below the week container, minus topOffset and an 18dp margin.
     * Example: a 1920 screen, bottom 600, topOffset 150 and 18dp = 54 give 1116.
     */
    final int calcListHeight() {
        return DisplayUtils.getScreenHeight(context)
                - (weekContainer.getBottom() + topOffset + (int) DisplayUtils
                        .dp2px(context, 18));
    }

}
