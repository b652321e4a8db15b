/*
 * Lists contact labels, each paired with an Integer, in a vertical RecyclerView with dividers. The
 * list reloads through the presenter on every resume and every pull-to-refresh. The presenter gets
 * back in through bindLabelList, showEmptyView and hideEmptyView. The title bar's add button and
 * the create button both open the detail screen with no label id. Tapping an item opens that
 * label, and a long press offers to delete it, through listener classes that use this activity's
 * fields.
 */
package com.nd.rmpersonal.ui.contactlabel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.model.ObjectPair;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.ui.common.widget.DividerDecoration;
import com.nd.rmpersonal.ui.common.widget.pulltorefresh.PullToRefreshLayout;
import com.nd.rmpersonal.ui.contactlabel.view.LabelListView;
import com.nd.rmpersonal.ui.contactlabel.adapter.LabelAdapter;
import com.nd.rmpersonal.ui.contactlabel.presenter.LabelListPresenter;
import com.nd.rmpersonal.ui.contactlabel.presenter.LabelListPresenterImpl;
import com.nd.rmpersonal.ui.contactlabel.presenter.SubscriptionManager;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.utils.Logger;

import java.util.List;

/**
 * 联系人标签列表
 */
public class ContactLabelListActivity extends EventBaseActivity implements PullToRefreshLayout.OnRefreshListener,
		LabelListView<ObjectPair<ContactTagModel, Integer>> {
	private RecyclerView labelRecyclerView;
	private View emptyView;
	private Button createLabelButton;
	private PullToRefreshLayout refreshLayout;

	/**
	 * Package-private so LabelItemClickListener and the delete dialog listener can read items by
	 * position.
	 */
	LabelAdapter labelAdapter;

	// 创建 Presenter 对象
	LabelListPresenter<ObjectPair<ContactTagModel, Integer>> presenter;

	/**
	 * Holds the long-press delete dialog so a new long press can dismiss an old one first.
	 */
	Dialog deleteLabelDialog;

	public static void launch(Context context) {
		Intent intent = new Intent(context, ContactLabelListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null && presenter instanceof SubscriptionManager) {
			((SubscriptionManager) presenter).unSubscribeAll();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so a label created, edited or deleted on the detail screen
		// shows up on return.
		bindEvents();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_contact_label_list;
	}

	@Override
	protected void initViews() {
		presenter = new LabelListPresenterImpl(this);

		labelRecyclerView = (RecyclerView)findViewById(R.id.labelRcyView);

		labelRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		labelRecyclerView.addItemDecoration(new DividerDecoration(context, 1));
		// Starts with no items; bindLabelList fills it.
		labelAdapter = new LabelAdapter(null);
		labelRecyclerView.setAdapter(labelAdapter);

		emptyView = findViewById(R.id.emptyView);
		createLabelButton = (Button)findViewById(R.id.createLabelBtn);
		titleBar.showEditButton(true);
		titleBar.getBtnEdit().setBackgroundResource(R.drawable.head_ico_add);

		refreshLayout = (PullToRefreshLayout) findViewById(R.id.layout_refresh);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void onTitleBarAction() {
		super.onTitleBarAction();
		// Opens the detail screen with a null id, the same as the create button.
		ContactLabelDetailActivity.launch(context, null);
	}

	@Override
	protected void loadData() {
		createLabelButton.setOnClickListener(new CreateLabelClickListener(this));
		// Item taps and long presses are routed to LabelItemClickListener.
		labelAdapter.setLabelViewEventListener(new LabelItemClickListener(this));
	}

	@Override
	protected void bindEvents() {
		// Used for the first load, on every resume and on pull-to-refresh alike.
		presenter.loadLabelList();
	}

	@Override
	public void bindLabelList(List<ObjectPair<ContactTagModel, Integer>> labels) {
		// Ends any pull-to-refresh in progress before the new items are shown.
		loadFinish();
		labelAdapter.setItems(labels);
		// Needed after setItems so the RecyclerView redraws with the new list.
		labelAdapter.notifyDataSetChanged();
	}

	@Override
	public void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		bindEvents();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 不需要处理
	}

	/**
	 * Called on each list bind, including loads that were not started by a pull, so it must
	 * tolerate a layout that is not refreshing.
	 */
	public void loadFinish() {
		try {
			if (refreshLayout != null) {
				refreshLayout.refreshFinish(0);
			}
		} catch (RuntimeException e) {
			// A RuntimeException from finishing the refresh is only logged, so the list bind still
			// goes ahead.
			Logger.e(e.getMessage());
		}
	}
}
