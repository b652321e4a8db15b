/*
 * Contact tab of the home page. It fills a ContactsSelectorLayout with a custom empty view, loads
 * recent contacts on a background thread and binds them through ContactPresenter. Pull-to-refresh
 * and ContactBusListener keep the list current. The presenter and deleteDialog fields are
 * package-visible so the helper listeners and subscriber in this package can reach them. The bus
 * listener is registered when the view is created and unregistered when the view is destroyed.
 */
package com.nd.rmpersonal.ui.home.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.pulltorefresh.PullToRefreshLayout4HomeContactList;
import com.nd.rmpersonal.ui.event.alarm.ContactOperations;
import com.nd.rmpersonal.ui.event.widget.ContactsSelectorLayout;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.rmpersonal.utils.Logger;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主页的—联系人Tab页
 */

public class HomeContactListFragment extends AbstractHomePageFragment implements PullToRefreshLayout4HomeContactList.OnRefreshListener {

	private View labelLine;
	private PullToRefreshLayout4HomeContactList refreshLayout;

	/**
	 * Created with the fragment, so the same instance is registered and later unregistered.
	 */
	private BusEventListener<Object> busReceiver = new ContactBusListener(this);

	private ContactsSelectorLayout contactsSelector;
	/**
	 * Null until initPresenter runs; ContactBusListener checks it before acting.
	 */
	ContactsSelectorLayout.Presenter presenter;
	Dialog deleteDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_home_contact_list, null);
		return contentView;
	}

	@Override
	public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
		labelLine = contentView.findViewById(R.id.labelLine);
		refreshLayout = (PullToRefreshLayout4HomeContactList) contentView.findViewById(R.id.layout_refresh);
		refreshLayout.setOnRefreshListener(this);
		contactsSelector = (ContactsSelectorLayout) contentView.findViewById(R.id.contactSelector);
		contactsSelector.init(0);
		// The selector shows this view when there are no contacts; its blue text opens the contact
		// editor.
		View noData = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null);
		((ImageView) noData.findViewById(R.id.iv_no_data)).setImageResource(R.drawable.recode_nopeople);
		TextView newContact = (TextView) noData.findViewById(R.id.tv_no_data_0);
		TextView manage = (TextView) noData.findViewById(R.id.tv_no_data);
		newContact.setTextColor(getResources().getColor(R.color.common_text_color_blue));
		newContact.setText("添加联系人");
		manage.setText(",管理自己的人脉");
		newContact.setOnClickListener(new ContactEditClickListener(this));
		noData.setVisibility(View.GONE);
		noData.setPadding(0, (int)DisplayUtils.dp2px(getActivity(), 10), 0, 0);
		contactsSelector.setNodataView(noData);
		// loadContacts runs before initPresenter, yet ContactLoadSubscriber binds through
		// presenter. Results are observed on the main thread, which is busy running this method,
		// so they can only arrive after the presenter exists.
		loadContacts();
		initPresenter();

		// Registering after initPresenter means incoming bus events find a presenter ready.
		EventBus2.registerReceiver(busReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initPresenter() {
		labelLine.setOnClickListener(new LabelClickListener(this));

		presenter = new ContactPresenter(this, contactsSelector);

		contactsSelector.setPresenter(presenter);
		//隐藏多选按钮
		presenter.setSelectMode(false);
		presenter.setShowImportance(true);
		presenter.setShowAlarm(false);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		EventBus2.unregisterReceiver(busReceiver);
	}

	final void loadContacts() {
		Logger.d("HomeContactListFragment", "initData");
		// The query runs on the io scheduler and results come back on the main thread; 5 is passed
		// straight to getContactWithRecent.
		Subscription subscription = ContactOperations.getContactWithRecent(5).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new ContactLoadSubscriber(this));
		// The subscription is handed to the base class under a fixed key.
		newSubscription("getAllContactWithRecent", subscription);
	}

	public void refreshUi() {
		presenter.notifyAdapterDataChanged();
	}

	@Override
	public String getPageTitle() {
		return "联系人";
	}

	@Override
	public void onRefresh(PullToRefreshLayout4HomeContactList layout) {
		loadContacts();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout4HomeContactList layout) {

	}

	/**
	 * Called from both the completion and error paths; any exception from the refresh layout is
	 * swallowed so ending the indicator cannot crash the tab.
	 */
	public void loadFinish() {
		if (refreshLayout != null) {
			try {
				refreshLayout.refreshFinish(0);
			}catch(Exception e){
				//ignore
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.nd.rmpersonal.ui.home.fragment.AbstractHomePageFragment#getListView()
	 */
	@Override
	public AbsListView getListView() {
		// Null before the view is created.
		return contactsSelector != null ? contactsSelector.getContactsWrappedList() : null;
	}
	
	/* (non-Javadoc)
	 * @see com.nd.rmpersonal.ui.home.fragment.AbstractHomePageFragment#getListScrollListener()
	 */
	@Override
	public AbsListView.OnScrollListener getListScrollListener() {
		return contactsSelector != null ? contactsSelector.getContactsWrappedListScrollListener() : null;
	}
}
