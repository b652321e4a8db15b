/*
 * Event tab of the home page, showing today's reminders followed by pages of events in a
 * sticky-header list. reload resets the page offset and starts a LoadEventListOnSubscribe
 * pipeline, while loadMore starts a LoadContactListOnSubscribe pipeline. Both pass the entity
 * lists through ConvertToListDataFunc, on the io scheduler, before subscribers act on the main
 * thread. buildRemindList builds a full first page, loadEventPage builds a plain event page, and
 * toListItems turns entities into rows. Each new load first runs cancelLoading, and the offset,
 * adapter, dialog and locate request are package-visible state shared with the listener and
 * subscriber classes here.
 */
package com.nd.rmpersonal.ui.home.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.EntityObject;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.common.drawable.PaddedColorDrawable;
import com.nd.rmpersonal.ui.common.widget.pulltorefresh.PullToRefreshLayout;
import com.nd.rmpersonal.ui.common.widget.pulltorefresh.pullableview.PullableStickyListHeadersListView;
import com.nd.rmpersonal.ui.event.entities.HomeContactListData;
import com.nd.rmpersonal.ui.event.entities.PagedResult;
import com.nd.rmpersonal.ui.event.entities.SpecialListData;
import com.nd.rmpersonal.ui.home.adapter.HomeListAdapter;
import com.nd.rmpersonal.ui.remind.adapter.DateRemindData;
import com.nd.rmpersonal.ui.remind.helper.RemindAssembler;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.rmpersonal.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 主页的—事件Tab页
 */

public class HomeEventListFragment extends AbstractHomePageFragment implements PullToRefreshLayout.OnRefreshListener {

	PullToRefreshLayout refreshLayout;
	PullableStickyListHeadersListView eventList;
	HomeListAdapter adapter;
	private Observable eventObservable;
	private Subscription eventSubscription;
	Dialog deleteDialog;
	private EventDao eventService;
	/**
	 * Offset of the next event page passed to queryEventModel. It is an AtomicInteger because
	 * queries read it on the io scheduler while the main thread resets it.
	 */
	private AtomicInteger loadOffset = new AtomicInteger(0);
	boolean loadingMore = false;
	/**
	 * Id of an event to scroll to; locateEvent consumes it, and an empty string means no request.
	 */
	String locateEventId = "";

	/**
	 * Registered for the six event names in onViewCreated and unregistered in onDestroy.
	 */
	private BusEventListener busReceiver = new EventBusReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_home_event_list, null);
		refreshLayout = (PullToRefreshLayout) contentView.findViewById(R.id.layout_refresh);
		refreshLayout.setOnRefreshListener(this);
		eventList = (PullableStickyListHeadersListView) contentView.findViewById(R.id.listview);

		// Divider inset 70dp from the left and drawn 2dp high.
		Drawable listDivider = new PaddedColorDrawable();
		((PaddedColorDrawable) listDivider).setPaddingLeft((int) DisplayUtils.dp2px(getAppContext(), 70));
		((PaddedColorDrawable) listDivider).setLineColor(Color.parseColor("#fbfbfb"));

		eventList.setDivider(listDivider);
		eventList.setDividerHeight((int) DisplayUtils.dp2px(getAppContext(), 2));
		eventList.setVerticalScrollBarEnabled(false);
		eventList.setOnItemClickListener(new EventItemClickListener(this));
		eventList.setOnItemLongClickListener(new EventItemLongClickListener(this));
		return contentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FragmentActivity activity = getActivity();
		adapter = new HomeListAdapter(activity);
		eventList.setAdapter(adapter);
		reload();
		String[] eventBusTypes = { "syncEventObj",
				"eventbus_message_create_finish",
				"eventbus_message_refresh_index_data",
				"event_basic_info_update",
				"REFRESH_ALAM_INFO",
				"event_home_event_list_locate" };
		EventBus2.registerReceiver(busReceiver, eventBusTypes);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the bus listener and cancels any load still running, so no result reaches a
		// destroyed fragment.
		EventBus2.unregisterReceiver(busReceiver);
		// 取消进行中和未进行的加载
		cancelLoading();
	}
	
	/**
	 * Drops the stored pipeline and unsubscribes the active subscription. Both fields end up null,
	 * so a second call does nothing.
	 */
	private void cancelLoading() {
		if(eventObservable != null) {
			eventObservable.unsubscribeOn(scheduler);
			eventObservable = null;
		}
		if(eventSubscription != null) {
			eventSubscription.unsubscribe();
			eventSubscription = null;
		}
	}

	/**
	 * 刷新页面数据
	 */
	final void reload() {
		// 取消进行中和未进行的加载
		cancelLoading();
		// A reload always starts from the first page.
		resetOffset();
		eventObservable = Observable.create(new LoadEventListOnSubscribe(this)).concatMap(createItemsMapper())
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
		// ReloadListSubscriber receives the converted rows on the main thread.
		eventSubscription = eventObservable.subscribe(new ReloadListSubscriber(this));
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// 取消进行中和未进行的加载
		cancelLoading();
		// Unlike reload, this keeps the offset, so the page starts where advanceOffset last moved
		// it.
		eventObservable = Observable.create(new LoadContactListOnSubscribe(this)).concatMap(createItemsMapper())
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
		// LoadMoreSubscriber receives the converted rows on the main thread.
		eventSubscription = eventObservable.subscribe(new LoadMoreSubscriber(this));
	}
	
	final void locateEvent() {
		// One-shot scroll. The request is cleared only once both list and adapter exist, so a
		// request made before the view is built stays pending. An id that is not found is still
		// cleared.
		String locateEvent = locateEventId;
		if (!TextUtils.isEmpty(locateEvent)) {
			if (eventList != null && adapter != null) {
				int pos = adapter.findEventPositionByID(locateEvent);
				if (pos >= 0) {
					eventList.setSelection(pos);
				}
				
				locateEventId = "";
			}
		}
	}

	/**
	 * 重置加载页面索引
	 */
	private void resetOffset() {
		loadOffset.set(0);
	}
	
	/**
	 * 加载页面索引增加num
	 * @param num
	 */
	void advanceOffset(final int num){
		// Adds num to the offset; for example, an offset of 20 plus num 20 gives 40 for the next
		// query.
		int offset = loadOffset.get();
		loadOffset.set(offset + num);
	}

	/**
	 * 生成首页事件页的列表
	 * @return 列表
	 */
	final List<EntityObject> buildRemindList() {
		List<EntityObject> targetList = new ArrayList<EntityObject>();
		EventDao eventDao = getEventService();

		int[] timeSlices = DateUtils.parseTime(System.currentTimeMillis());

		// Passes the first three parts of the current date from DateUtils.parseTime, with 2 as the
		// last argument.
		PagedResult paged = RemindAssembler.assembleRemindDatas(getContactService(), eventDao, timeSlices[0], timeSlices[1], timeSlices[2],
				2);

		for (Object item : paged.list) {
			targetList.add((DateRemindData) item);
			Logger.d("HomeEventListFragment", targetList.toString());
		}

		// With paged.total 5, a kind-1 item whose message is "5" follows the reminders; with a
		// total of 2, no such item is added.
		final boolean morePending = paged.total > 2;

		if (targetList.isEmpty()) {
			SpecialListData spItem = SpecialListData.buildSpecialItem(3);
			spItem.message = "msg_remind_none";
			targetList.add(spItem);
		}

		if (morePending) {
			SpecialListData spItem = SpecialListData.buildSpecialItem(1);
			spItem.message = String.valueOf(paged.total);
			targetList.add(spItem);
		}
		// Uses the current offset, which reload has just reset to 0. A null or empty result
		// becomes a kind-4 placeholder instead.
		List<EventModel> events = eventDao.queryEventModel(loadOffset.get(), 20);
		if (events != null && !events.isEmpty()) {
			targetList.addAll(events);
		} else {
			SpecialListData spItem = SpecialListData.buildSpecialItem(4);
			spItem.message = "msg_event_none";
			targetList.add(spItem);
		}
		
		return targetList;
	}

	/**
	 * 取数据
	 * @return 列表
	 */
	final List<EntityObject> loadEventPage() {
		List<EntityObject> eventList = new ArrayList<EntityObject>();
		EventDao eventDao = getEventService();

		// A plain page queried with page size 20 at the current offset, with no reminders or
		// placeholders.
		List<EventModel> list = eventDao.queryEventModel(loadOffset.get(), 20);
		eventList.addAll(list);

		return eventList;
	}

	/**
	 * 组装数据
	 * @param dataList
	 * @return
	 */
	List<HomeContactListData> toListItems(final List<EntityObject> dataList) {
		List<HomeContactListData> result = new ArrayList<HomeContactListData>();

		for (EntityObject item : dataList) {
			if (item != null) {
				HomeContactListData listItem = new HomeContactListData();

				// Reminders map to TYPE_REMIND and events to TYPE_EVENT. Special items map by
				// kind, copying their message: 1 to TYPE_REMIND_MORE, 2 and 3 to TYPE_REMIND, and
				// 4 to TYPE_EVENT. A special item of any other kind keeps the default type, and
				// null entries are skipped.
				if (item instanceof DateRemindData) {
					listItem.type = HomeContactListData.TYPE_REMIND;
				} else if (item instanceof EventModel) {
					listItem.type = HomeContactListData.TYPE_EVENT;
				} else if (item instanceof SpecialListData) {
					SpecialListData spItem = (SpecialListData) item;

					if (SpecialListData.isSpecialItem(1, spItem)) {
						listItem.type = HomeContactListData.TYPE_REMIND_MORE;
						listItem.message = spItem.message;
					} else if (SpecialListData.isSpecialItem(2, spItem)
							|| SpecialListData.isSpecialItem(3, spItem)) {
						listItem.type = HomeContactListData.TYPE_REMIND;
						listItem.message = spItem.message;
					} else if (SpecialListData.isSpecialItem(4, spItem)) {
						listItem.type = HomeContactListData.TYPE_EVENT;
						listItem.message = spItem.message;
					}
				}
				// The original entity stays on the row so click handlers can cast it back.
				listItem.data = item;
				result.add(listItem);
			}
		}
		return result;
	}

	/**
	 * 数据结构转换
	 * @return
	 */
	private Func1<List<EntityObject>, Observable<List<HomeContactListData>>> createItemsMapper() {
		return new ConvertToListDataFunc(this);
	}

	final int countEvents(final List<HomeContactListData> listItems) {

		// Counts rows of TYPE_EVENT, which includes the kind-4 placeholder because toListItems
		// gives it that type. A null or empty list gives 0.
		int retval = 0;
		if (listItems != null && !listItems.isEmpty()) {
			for (HomeContactListData item : listItems) {
				if (item != null) {
					if (HomeContactListData.TYPE_EVENT == item.type) {
						retval++;
					}
				}
			}
		}
		return retval;
	}

	/**
	 * 确认删除事件
	 * @param contactId
	 */
	void confirmDelete(String contactId) {
		// Only one delete dialog is kept, so an earlier one is dismissed and dropped first; the id
		// goes to DeleteEventClickListener.
		if (deleteDialog != null) {
			if (deleteDialog.isShowing()) {
				deleteDialog.dismiss();
			}
			deleteDialog = null;
		}
		deleteDialog = CommonUtils.createSimpleAlertDialog(getActivity(), getString(R.string.delete_this_event),
				new DeleteEventClickListener(this, contactId));
		deleteDialog.show();
	}

	@Override
	public void onRefresh(PullToRefreshLayout refreshLayout) {
		reload();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout refreshLayout) {
		loadMore();
	}

	protected EventDao getEventService() {
		// Looked up once through ServiceFactory, then cached.
		if (eventService == null) {
			eventService = (EventDao) ServiceFactory.getService(getAppContext(), ServiceFactory.SERVICE_EVENT);
		}
		return eventService;
	}

	@Override
	public String getPageTitle() {
		return "事件";
	}

	/* (non-Javadoc)
	 * @see com.nd.rmpersonal.ui.home.fragment.AbstractHomePageFragment#getListView()
	 */
	@Override
	public AbsListView getListView() {
		// Null before onCreateView has run.
		return eventList != null ? eventList.getWrappedList() : null;
	}
	
	/* (non-Javadoc)
	 * @see com.nd.rmpersonal.ui.home.fragment.AbstractHomePageFragment#getListScrollListener()
	 */
	@Override
	public AbsListView.OnScrollListener getListScrollListener() {
		return eventList != null ? eventList.getWrapperListScrollListener() : null;
	}
}
