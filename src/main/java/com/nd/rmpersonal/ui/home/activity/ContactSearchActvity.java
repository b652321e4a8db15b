/*
 * Shows a paged contact search: a search header supplies keywords, a pull-up list shows the
 * matches, and an empty-state layout is shown at first. search starts a ContactSearchTask with the
 * current offset and limit, and the task reports back through afterContactSearch.
 * afterContactSearch replaces or appends adapter data, then posts message 1 to the handler. The
 * header's clear and text-change callbacks, the handler and a bus listener are helper objects that
 * hold this activity. The bus listener is registered in initData and unregistered in onDestroy.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.QueryModel;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;
import com.nd.rmpersonal.ui.home.adapter.ContactListAdapter;
import com.nd.rmpersonal.ui.home.presenter.ContactSearchCallback;
import com.nd.rmpersonal.ui.home.widget.ContactSearchTask;
import com.nd.rmpersonal.ui.home.widget.ListHeaderView;
import com.nd.rmpersonal.ui.home.widget.SearchHeaderView;
import com.nd.rmpersonal.ui.home.widget.ContactItemView.BasicInfoPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class ContactSearchActvity extends CRMAbstractBaseActivity implements ContactSearchCallback {

    public static final int SEARCH_LIMIT = 38;
    Context context;
    SearchHeaderView searchHeader;
    String keyword;
    LinearLayout dataLayout;
    LinearLayout noDataLayout;
    TextView noDataText;

    private PullToRefreshListView listView;
    ContactListAdapter adapter;
    private ContactSearchTask searchTask;

    private ListHeaderView titleBar;
    Dialog dialog;
    private BasicInfoPresenter presenter;
    ContactDao service;

    /**
     * Row offset of the next page. 0 means the first page, so afterContactSearch replaces the list
     * instead of appending, and it resets offset to 0 when a page comes back empty.
     */
    int offset = 0;
    /**
     * Page size passed to every ContactSearchTask that search starts.
     */
    int limit = 20;
    boolean loading = false;

    private View.OnClickListener deleteListener = new ContactSearchClearListener(this);
    private TextWatcher textWatcher = new ContactSearchTextWatcher(this);
    private Handler handler = new ContactSearchHandler(this);
    private BusEventListener busReceiver = new ContactSearchBusListener(this);

    /**
     * A keyword is passed only if it is non-blank, and then in trimmed form: "  ann " arrives as
     * "ann", while "   " leaves the extra absent and initData reads null.
     */
    public static void launch(Context context, String keyword) {
        Intent launcher = new Intent(context, ContactSearchActvity.class);
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keyword.trim())) {
            launcher.putExtra("SEARCH_KEYWORD", keyword.trim());
        }
        context.startActivity(launcher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact);
        context = this;
        // initViews must run first, because initData writes into searchHeader's edit text and
        // initSearchHeader is what assigns searchHeader.
        initViews();
        initData();
    }

    private void initViews() {
        initSearchHeader();
        dataLayout = (LinearLayout) findViewById(R.id.llData);
        noDataLayout = (LinearLayout) findViewById(R.id.llNoData);
        noDataText = (TextView) findViewById(R.id.tvNoData);
        // Starts in the empty state, with the data layout hidden and the no-data layout shown.
        dataLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);

        listView = (PullToRefreshListView) findViewById(R.id.contactListview);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setFooterDividersEnabled(false);
        if (adapter == null) {
            adapter = new ContactListAdapter(context);
        }
        titleBar = new ListHeaderView(context);
        titleBar.setDisplayTitle(context.getString(R.string.contacts));
        // ListView on older platforms only accepts header views added before setAdapter, so the
        // title header is added first.
        listView.getRefreshableView().addHeaderView(titleBar);
        presenter = new ContactSearchPresenter(this);
        adapter.setPresenter(presenter);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ContactSearchItemClickListener(this));
        // Pauses image loading while the user drags the list, but not during a fling.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
        // Only pulling up from the list's end is enabled, which matches the load labels set below.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new ContactSearchRefreshListener(this));
        // 设置标签
        listView.getLoadingLayoutProxy().setPullLabel(
                context.getResources().getString(R.string.pullup_to_load));
        listView.getLoadingLayoutProxy().setReleaseLabel(
                context.getResources().getString(R.string.release_to_load));
    }

    private void initData() {
        service = ((ContactDao) ServiceFactory.getService(
                getApplicationContext(), ServiceFactory.SERVICE_CONTACT));
        keyword = getIntent().getStringExtra("SEARCH_KEYWORD");
        // Setting the text notifies the text watcher attached in initSearchHeader, so a launch
        // keyword reaches the same watcher as typed input.
        searchHeader.mEtKeyword.setText(keyword);
        EventBus2.registerReceiver(busReceiver);
    }

    private void initSearchHeader() {
        searchHeader = (SearchHeaderView) findViewById(R.id.header);
        searchHeader.setCancelListener(new ContactSearchBackListener(this));
        searchHeader.setDeleteListener(deleteListener);
        searchHeader.setEditTextWatcher(textWatcher);
    }

    /**
     * Resets the keyword to empty and empties the adapter, then posts the same message 1 that
     * afterContactSearch sends.
     */
    final void clearKeyword() {
        keyword = "";
        adapter.clearData();
        handler.sendEmptyMessage(1);
    }

    /**
     * Starts a search only when no task exists or the last one is not RUNNING. A call made while a
     * search runs is dropped, not queued, and the page fetched depends on offset at call time.
     */
    final void search(String keyword) {
        if (searchTask == null
                || searchTask.getStatus() != AsyncTask.Status.RUNNING) {
            searchTask = new ContactSearchTask(context, this, offset,
                    limit, keyword);
            searchTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus2.unregisterReceiver(busReceiver);
    }

    @Override
    public void afterContactSearch(QueryModel<BasicInfoModel> queryModel) {
        // Ends the pull-up indicator first, whatever the result.
        listView.onRefreshComplete();

        if (queryModel != null && queryModel.getDatas() != null
                && queryModel.getDatas().size() > 0) {// 包含数据
            // An offset of 0 means a fresh search, so its page replaces the list; later pages are
            // appended.
            if (offset == 0) {
                adapter.setData(queryModel
                        .getDatas());
            } else {
                adapter.addData(queryModel
                        .getDatas(), false);
            }

            adapter.notifyDataSetChanged();
        } else {
            // 重置搜索页码
            offset = 0;
            // An empty page leaves the rows in place unless a non-null model reports a total of 0
            // or less. For example, total 0 clears the list, while total 40 with no rows keeps it
            // but still resets offset. A null model also keeps the rows.
            if (queryModel != null && queryModel.getTotal() <= 0) {
                // 无搜索结果时清空列表
                adapter.clearData();
            }
        }

        // Sent on every path, including null and empty results.
        handler.sendEmptyMessage(1);
    }
}
