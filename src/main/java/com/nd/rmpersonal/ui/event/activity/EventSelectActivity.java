/*
 * Lists events in pages of 20 for the user to pick from, with pull-to-refresh and load-more. Both
 * paths cancel any running load and then build an Rx chain that queries on `scheduler`, converts
 * each page to list rows and delivers them on the main thread. A refresh resets the shared offset
 * to 0 first, while load-more keeps it. The intent extras record the page to open after a
 * selection and a bundle to pass on. Bus receivers are registered in onPostCreate and removed in
 * onDestroy together with any running load.
 */
package com.nd.rmpersonal.ui.event.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.EntityObject;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.common.drawable.PaddedColorDrawable;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.common.widget.pulltorefresh.PullToRefreshLayout;
import com.nd.rmpersonal.ui.common.widget.pulltorefresh.pullableview.PullableStickyListHeadersListView;
import com.nd.rmpersonal.ui.event.entities.HomeContactListData;
import com.nd.rmpersonal.ui.event.entities.SpecialListData;
import com.nd.rmpersonal.ui.home.adapter.HomeListAdapter;
import com.nd.rmpersonal.ui.remind.adapter.DateRemindData;
import com.nd.rmpersonal.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class EventSelectActivity extends AbstractEventActivity implements PullToRefreshLayout.OnRefreshListener {

    private static final String TAG = "EventSelectActivity";

    /**
     * Intent key for the page to open once an event is chosen; launch fills it from targetPage.
     */
    public static final String KEY_AFTER_SELECT_PAGE = "key_after_select_page";

    /**
     * Intent key for the extra bundle carried through to the page opened after selection.
     */
    public static final String KEY_EXTRA_BUNDLE = "key_extra_bundle";

    /**
     * Number of events requested per query; each query starts at the current value of offset.
     */
    private static final int PAGE_SIZE = 20;

    private CommonTitleBar titleBar;
    private View addLayout;
    PullToRefreshLayout refreshLayout;
    private PullableStickyListHeadersListView listView;

    HomeListAdapter adapter;

    private Observable loadObservable;

    private Subscription loadSubscription;

    /**
     * Start position of the next event query. It goes back to 0 only in reloadList; load-more
     * reads whatever value addOffset has left.
     */
    private AtomicInteger offset = new AtomicInteger(0);

    boolean scrolledToEvent = false;

    /**
     * Event ID to jump to once the list holds it; scrollToPendingEvent consumes it and resets it
     * to "".
     */
    String pendingEventId = "";

    String afterSelectPage = "";

    Bundle extraBundle;

    private BusEventListener busReceiver = new EventSelectBusListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_select);
        initViews();
        if (getIntent() != null) {
            Intent intent = getIntent();
            // getStringExtra yields null when the extra is absent, so afterSelectPage can be null
            // from here on even though the field starts as "".
            afterSelectPage = intent.getStringExtra(KEY_AFTER_SELECT_PAGE);
            extraBundle = intent.getBundleExtra(KEY_EXTRA_BUNDLE);
        }
        // The adapter must be attached before reloadList, because the subscribers deliver rows to
        // it.
        adapter = new HomeListAdapter(this);
        listView.setAdapter(adapter);
        reloadList();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Each action name is delivered to busReceiver; unregistering in onDestroy pairs with this
        // registration.
        String[] actions = {"syncEventObj", "eventbus_message_create_finish", "eventbus_message_refresh_index_data",
                "event_basic_info_update", "REFRESH_ALAM_INFO", "event_home_event_list_locate",
                "event_select_activity_close"};
        EventBus2.registerReceiver(busReceiver, actions);
    }

    private void initViews() {
        titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
        titleBar.showEditButton(false);
        titleBar.registerTitleBarCallback(new EventSelectTitleListener(this));
        addLayout = findViewById(R.id.layout_add);
        addLayout.setOnClickListener(new EventSelectAddClickListener(this));
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.layout_refresh);
        refreshLayout.setOnRefreshListener(this);
        listView = (PullableStickyListHeadersListView)findViewById(R.id.listview);
        PaddedColorDrawable dividerDrawable = new PaddedColorDrawable();
        // The divider starts 70dp from the left edge and is 2dp high.
        dividerDrawable.setPaddingLeft((int)DisplayUtils.dp2px(getApplicationContext(), 70));
        dividerDrawable.setLineColor(Color.parseColor("#fbfbfb"));
        listView.setDivider(dividerDrawable);
        listView.setDividerHeight((int) DisplayUtils.dp2px(getApplicationContext(), 2));
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(new EventSelectItemClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.unregisterReceiver(busReceiver);
        unsubscribeLoads();
    }

    /**
     * Drops the observable reference and unsubscribes the running load so that an earlier page
     * cannot arrive after a newer request has started.
     */
    private void unsubscribeLoads() {
        if (loadObservable != null) {
            loadObservable.unsubscribeOn(scheduler);
            loadObservable = null;
        }
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }

    /**
     * Refresh path: cancels any running load, resets the offset to 0 and queries the first page,
     * which shows a placeholder row when there are no events.
     */
    final void reloadList() {
        unsubscribeLoads();
        resetOffset();
        loadObservable = Observable
                .create(new EventSelectLoadObservable(this))
                .concatMap(buildPageTransform())
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread());
        loadSubscription = loadObservable
                .subscribe(new EventSelectRefreshSubscriber(this));
    }

    /**
     * Load-more path: cancels any running load but keeps the offset, so the next 20 events are
     * fetched from where the previous pages ended.
     */
    private void loadMoreEvents() {
        unsubscribeLoads();
        loadObservable = Observable
                .create(new EventSelectSourceObservable(this))
                .concatMap(buildPageTransform())
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread());
        loadSubscription = loadObservable
                .subscribe(new EventSelectLoadMoreSubscriber(this));
    }

    /**
     * Selects the row of the pending event if the adapter finds it (index >= 0). The ID is cleared
     * even when no row matches, so each request is tried only once.
     */
    final void scrollToPendingEvent() {
        if (!TextUtils.isEmpty(pendingEventId) && listView != null && adapter != null) {
            String eventId = pendingEventId;
            int index = adapter.findEventPositionByID(eventId);
            if (index >= 0) {
                listView.setSelection(index);
            }
            pendingEventId = "";
        }
    }

    private void resetOffset() {
        offset.set(0);
    }

    void addOffset(int delta) {
        // The read and the set are separate steps; for example offset 20 plus delta 20 gives 40.
        offset.set(offset.get() + delta);
    }

    /**
     * Returns the events from the current offset or, when the query yields null or an empty list,
     * a single placeholder whose message is "msg_event_none".
     */
    final List<EntityObject> queryFirstPage() {
        List<EntityObject> result = new ArrayList<>();
        List<EventModel> events = getEventService().queryEventModel(offset.get(), PAGE_SIZE);
        if (events == null || events.isEmpty()) {
            // 没有事件时显示提示数据
            SpecialListData noneData = SpecialListData.buildSpecialItem(SpecialListData.TYPE_EVENT_NONE);
            noneData.message = "msg_event_none";
            result.add(noneData);
        } else {
            result.addAll(events);
        }
        return result;
    }

    /**
     * Unlike queryFirstPage, an empty result here gives an empty list with no placeholder row.
     */
    final List<EntityObject> queryNextPage() {
        List<EntityObject> result = new ArrayList<>();
        List<EventModel> events = getEventService().queryEventModel(offset.get(), PAGE_SIZE);
        result.addAll(events);
        return result;
    }

    /**
     * Wraps each non-null item in a row whose type depends on its class; null items are dropped. A
     * special item of a type not tested below keeps the row's default type and no message, but is
     * still added with its data.
     */
    List<HomeContactListData> toContactListData(List<EntityObject> src) {
        List<HomeContactListData> result = new ArrayList<>();
        for (EntityObject item : src) {
            if (item == null) {
                continue;
            }
            HomeContactListData data = new HomeContactListData();
            if (item instanceof DateRemindData) {
                data.type = HomeContactListData.TYPE_REMIND;
            } else if (item instanceof EventModel) {
                data.type = HomeContactListData.TYPE_EVENT;
            } else if (item instanceof SpecialListData) {
                SpecialListData specialData = (SpecialListData) item;
                if (SpecialListData.isSpecialItem(SpecialListData.TYPE_REMIND_MORE, specialData)) {
                    data.type = HomeContactListData.TYPE_REMIND_MORE;
                    data.message = specialData.message;
                } else if (SpecialListData.isSpecialItem(SpecialListData.TYPE_BIRTHDAY_NOBODY, specialData)
                        || SpecialListData.isSpecialItem(SpecialListData.TYPE_REMIND_NONE, specialData)) {
                    data.type = HomeContactListData.TYPE_REMIND;
                    data.message = specialData.message;
                } else if (SpecialListData.isSpecialItem(SpecialListData.TYPE_EVENT_NONE, specialData)) {
                    data.type = HomeContactListData.TYPE_EVENT;
                    data.message = specialData.message;
                }
            }
            data.data = item;
            result.add(data);
        }
        return result;
    }

    private Func1<List<EntityObject>, Observable<List<HomeContactListData>>> buildPageTransform() {
        return new EventSelectConvertFunc(this);
    }

    /**
     * Counts the non-null rows of type 32; it returns 0 for a null or empty list.
     */
    final int countEvents(List<HomeContactListData> datas) {
        int result = 0;
        if (datas != null && !datas.isEmpty()) {
            for (HomeContactListData item : datas) {
                if (item == null) {
                    continue;
                }
                // 类型 32 为事件项
                if (32 == item.type) {
                    result++;
                }
            }
        }
        return result;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        reloadList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        loadMoreEvents();
    }

    /**
     * 启动事件选择页面
     * @param context 上下文
     * @param targetPage 选择后跳转的页面
     * @param extras 额外参数
     */
    public static void launch(Context context, String targetPage, Bundle extras) {
        // A failure to start the activity is logged under TAG and not rethrown, so callers are
        // never interrupted by it.
        try {
            Intent intent = new Intent(context, EventSelectActivity.class);
            intent.putExtra(EventSelectActivity.KEY_AFTER_SELECT_PAGE, targetPage);
            intent.putExtra(EventSelectActivity.KEY_EXTRA_BUNDLE, extras);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "launch error", e);
        }
    }
}
