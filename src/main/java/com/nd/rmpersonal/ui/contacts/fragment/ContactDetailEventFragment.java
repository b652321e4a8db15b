/*
 * Lists a contact's events in pages of 20, under a frequency-statistics header, with
 * pull-to-refresh and load-more. loadEvents builds an RxJava chain: LoadEventsOnSubscribe emits on
 * ioScheduler, EventListMapper converts each emitted list, and EventListSubscriber receives the
 * result on the main thread, told by isFirstLoad whether this is a fresh load. loadOffset is the
 * paging cursor read by queryEvents; it is reset on first loads and advanced through
 * addLoadOffset. onDestroy unregisters the EventBus2 receiver, cancels loading, dismisses any
 * delete dialog and releases the presenter's subscriptions.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.EntityObject;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.QueryModel;
import com.nd.rmpersonal.ui.common.drawable.PaddedColorDrawable;
import com.nd.rmpersonal.ui.common.widget.pulltorefresh.PullToRefreshLayout;
import com.nd.rmpersonal.ui.common.widget.pulltorefresh.pullableview.PullableStickyListHeadersListView;
import com.nd.rmpersonal.ui.contacts.widget.EventFrequencyStatView;
import com.nd.rmpersonal.ui.contacts.summary.ContactEventPresenter;
import com.nd.rmpersonal.ui.event.entities.HomeContactListData;
import com.nd.rmpersonal.ui.home.adapter.HomeListAdapter;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class ContactDetailEventFragment extends ContactsAbstractFragment implements PullToRefreshLayout.OnRefreshListener {

    private LinearLayout addEventButton;
    PullToRefreshLayout refreshLayout;
    PullableStickyListHeadersListView eventListView;
    HomeListAdapter eventAdapter;

    private Observable dataObservable;
    private Subscription dataSubscription;
    /**
     * Row offset passed to queryEvents; 0 means the first page.
     */
    private AtomicInteger loadOffset = new AtomicInteger(0);
    Dialog deleteDialog;
    boolean loadingMore = false;

    private EventFrequencyStatView headerView;
    private ContactEventPresenter eventPresenter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_detail_event, null);
        addEventButton = (LinearLayout) view.findViewById(R.id.btn_add_event_top);
        addEventButton.setOnClickListener(new AddEventClickListener(this));

        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.layout_refresh);
        refreshLayout.setOnRefreshListener(this);

        eventListView = (PullableStickyListHeadersListView)view.findViewById(R.id.listview);
        PaddedColorDrawable paddedColorDrawable = new PaddedColorDrawable();
        // The list divider is inset 70 dp from the left, drawn at alpha 50 and 1 px high.
        paddedColorDrawable.setPaddingLeft((int) DisplayUtils.dp2px(appContext, 70));
        paddedColorDrawable.setAlpha(50);
        eventListView.setDivider(paddedColorDrawable);
        eventListView.setDividerHeight(1);
        eventListView.setOnItemClickListener(new EventItemClickListener(this));
        eventListView.setOnItemLongClickListener(new EventItemLongClickListener(this));

        headerView = new EventFrequencyStatView(appContext);
        eventListView.addHeaderView(headerView);
        // eventPresenter drives headerView, and loadEvents asks it to recompute whenever
        // isFirstLoad is true.
        eventPresenter = new ContactEventPresenter(headerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // The adapter is set here, after onCreateView, and loadEvents(true) runs immediately, so
        // eventPresenter must already exist.
        eventAdapter = new HomeListAdapter(activity);
        eventListView.setAdapter(eventAdapter);
        loadEvents(true);
        String[] tags = {"syncEventObj", "eventbus_message_create_finish", "eventbus_message_refresh_index_data", "event_basic_info_update"};//注册接收同步刷新事件
        // Any of these four tags triggers eventReceiver; the same receiver is unregistered in
        // onDestroy.
        EventBus2.registerReceiver(eventReceiver, tags);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.unregisterReceiver(eventReceiver);
        cancelLoading();
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }

        if (eventPresenter != null) {
            eventPresenter.unSubscribeAll();
        }
    }

    private void cancelLoading() {
        if (dataObservable != null) {
            dataObservable.unsubscribeOn(ioScheduler);
            dataObservable = null;
        }

        if (dataSubscription != null) {
            dataSubscription.unsubscribe();
            dataSubscription = null;
        }
    }


    void loadEvents(boolean isFirstLoad) {
        // Any pending load is cancelled first, so when a refresh and a load-more overlap, only the
        // newest request delivers results.
        cancelLoading();

        if (isFirstLoad) {
            // A first load restarts paging at offset 0 and refreshes the header statistics; a
            // load-more keeps the current offset.
            resetLoadOffset();
            eventPresenter.analysisContactEventDatas(contactId);//重新刷新
        }

        // concatMap keeps mapped lists in emission order. The work runs on ioScheduler and results
        // are observed on the main thread.
        dataObservable = Observable.create(new LoadEventsOnSubscribe(this))
                .concatMap(createEventMapper()).subscribeOn(ioScheduler).observeOn(AndroidSchedulers.mainThread());
        dataSubscription = dataObservable.subscribe(new EventListSubscriber(this, isFirstLoad));
    }

    void updateOffset(int size) {
    }


    private void resetLoadOffset() {
        loadOffset.set(0);
    }

    /**
     * Moves the cursor past rows already loaded; for example, after two pages of 20 the next query
     * starts at 40.
     */
    final void addLoadOffset(int size) {
        loadOffset.set(loadOffset.get() + size);
    }

    final List<EntityObject> queryEvents() {
        List<EntityObject> entityObjects = new ArrayList<EntityObject>();
        // Fetches at most 20 events for contactId, starting at loadOffset. A null result gives an
        // empty list rather than null.
        QueryModel<EventModel> models = getEventService().
                queryEventModelByUid(loadOffset.get(), 20, contactId);
        if (models != null) {
            entityObjects.addAll(models.getDatas());
        }
        return entityObjects;
    }

    List<HomeContactListData> toContactListData(List<EntityObject> entityObjects) {
        List<HomeContactListData> result = new ArrayList<HomeContactListData>();
        for (EntityObject entityObject : entityObjects) {
            // Null entries are dropped. Entities that are not EventModel are still wrapped but
            // keep the default type.
            if (entityObject != null) {
                HomeContactListData homeContactListData = new HomeContactListData();
                if (entityObject instanceof EventModel) {
                    homeContactListData.type = HomeContactListData.TYPE_EVENT;
                }
                homeContactListData.data = entityObject;
                result.add(homeContactListData);
            }
        }
        return result;
    }

    private Func1<List<EntityObject>, Observable<List<HomeContactListData>>> createEventMapper() {
        return new EventListMapper(this);
    }

    final void clearLoadState() {
    }

    void deleteEvent(String eventId) {
        // Any earlier dialog is dismissed and dropped, so only one confirmation dialog is shown
        // and tracked for onDestroy.
        if (deleteDialog != null) {
            if (deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            deleteDialog = null;
        }
        // DeleteEventClickListener receives this fragment and the event id to act on when the
        // dialog is confirmed.
        deleteDialog = CommonUtils.createSimpleAlertDialog(getActivity(), getString(R.string.delete_this_event),
                new DeleteEventClickListener(this, eventId));
        deleteDialog.show();
    }

    /*---------------------上下拉刷新start----------------------*/
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadEvents(true);//重新加载事件数据
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more continues from the current offset without resetting it or the header
        // statistics.
        loadEvents(false);
    }
    /*-----------------------------------------------------------*/

    private BusEventListener eventReceiver = new SyncEventListener(this);

    /**
     * Looked up from ServiceFactory on first use and cached in eventService afterwards.
     */
    protected EventDao getEventService() {
        if (eventService == null) {
            eventService = (EventDao) ServiceFactory.getService(getAppContext(), ServiceFactory.SERVICE_EVENT);
        }
        return eventService;
    }

    private EventDao eventService;

    @Override
    public String getPageTitle() {
        return "他的事件";
    }
}
