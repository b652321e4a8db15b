/*
 * Shows a contact's call history as a list with two headers: a pie chart and a titled row.
 * Pull-to-refresh reloads the list. onAttach stores the activity as context, which onCreateView
 * needs to build both headers. loadPhoneNumbers collects the contact's phone numbers, adding
 * variants with and without the +86 prefix. queryCallLogs then runs FrequencyLoadRunnable on the
 * executor named "contactfrequency_calllog", and onDetach shuts that executor down. bindCallLogs
 * puts a record list and chart data on screen, and chart data and list positions are keyed by
 * getChartType.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.ChartDataModel;
import com.nd.rmpersonal.dao.model.CommunicationInfoModel;
import com.nd.rmpersonal.ui.common.widget.pulltorefresh.PullToRefreshLayout;
import com.nd.rmpersonal.ui.contacts.CallLogHelper;
import com.nd.rmpersonal.ui.contacts.records.CallCounter;
import com.nd.rmpersonal.ui.contacts.records.ContactRecord;
import com.nd.rmpersonal.ui.contacts.summary.TitleCounter;
import com.nd.rmpersonal.ui.contacts.widget.ContactsCallLogView;
import com.nd.rmpersonal.ui.contacts.widget.PieChartView;
import com.nd.rmpersonal.utils.ExecutorManager;
import com.nd.rmpersonal.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class ContactDetailFrequencyFragment extends ContactsAbstractFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {


    Context context;
    List<String> phoneNumbers;
    ExecutorService executor;
    /**
     * Keyed by getChartType, which returns 1 in every case, so at most one entry is stored.
     */
    private Map<Integer, ChartDataModel<String>> chartDataByType;

    private PieChartView pieChartView;
    ContactsCallLogView callLogView;//通话记录内容
    private PullToRefreshLayout refreshLayout;
    /**
     * Recreated empty by each loadPhoneNumbers call.
     */
    Map<String, CallCounter> contactInfoMap;
    public TitleCounter statisticsHelper = new CallTypeTitleProvider(this);


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_frequency, container, false);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.layout_refresh);
        refreshLayout.setOnRefreshListener(this);
        callLogView = (ContactsCallLogView) view.findViewById(R.id.calllog_view);
        // context was set in onAttach, which runs before onCreateView, so it is non-null here.
        pieChartView = new PieChartView<>(context);
        pieChartView.setBackgroundColor(Color.WHITE);
        // The chart becomes the first list header and the titled row the second.
        callLogView.getListView().addHeaderView(pieChartView);
        //头部增加title view
        View headerView = LayoutInflater.from(context).inflate(R.layout.item_contact_frequency_header_view, null);
        ((TextView)headerView.findViewById(R.id.title_tv)).setText("联络记录");
        callLogView.getListView().addHeaderView(headerView);

        callLogView.getListView().setOnItemClickListener(new FrequencyItemClickListener(this));
        // Starts the number lookup and the call log query as soon as the view exists; the database
        // read for basic info runs on the calling thread.
        loadPhoneNumbers();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * Function：获取当前通信记录类型
     *
     * @return 通话记录类型
     */
    private int getChartType() {
        return 1;
    }

    /*
    * 加载所有号码
    * */
    private void loadPhoneNumbers() {
        chartDataByType = new HashMap<>();
        contactInfoMap = new HashMap<>();
        BasicInfoModel basicInfoModel = getContactDBService().getBasicInfoModel(this.contactId);
        if (basicInfoModel != null) {
            List<CommunicationInfoModel> phones = basicInfoModel.getPhone();
            if (phones != null && !phones.isEmpty()) {
                phoneNumbers = new ArrayList<>();
                for (CommunicationInfoModel model : phones) {
                    // Only entries with mcType 0 and a non-empty value are used, and each adds its
                    // value as stored plus at most one variant.
                    if (model.getMcType() == 0 && !TextUtils.isEmpty(model.getValue())) {
                        phoneNumbers.add(model.getValue());
                        //当前电话号码若添加了前缀，需分别处理
                        if (CallLogHelper.judgeAddPrefix(model.getValue())) {
                            phoneNumbers.add("+86" + model.getValue());
                        } else {//否则去除+86后查找号码
                            if (!TextUtils.isEmpty(model.getValue()) && model.getValue().contains("+86")) {
                                phoneNumbers.add(model.getValue().replace("+86", ""));
                            }
                        }
                    }
                }
                showCallLogView();
                startQuery();
            } else {
                //chartData为null，说明没有电话号码
                bindCallLogs(null, null);
            }
        }
    }

    private void showCallLogView() {
        setCallLogVisible();
    }

    void putChartData(ChartDataModel<String> data) {
        int callType = getChartType();
        chartDataByType.put(callType, data);
    }

    private void startQuery() {
        queryCallLogs();
    }

    /**
     * Function: 去除通讯号码前缀
     *
     * @param phone 需要去除号码前缀的号码
     * @return 移除前缀号码
     */
    String trimPrefix(String phone) {
        // Returns null for null and strips only a leading +86: +8612345 becomes 12345, while
        // 12345+86 stays unchanged.
        if (phone == null) {
            return null;
        }
        String trimPhone = phone;
        if (trimPhone.startsWith("+86")) {
            trimPhone = phone.substring("+86".length(),
                    phone.length());
        }
        return trimPhone;
    }

    /**
     * 加载通话记录
     */
    private void queryCallLogs() {
        Logger.i("加载通话记录");
        loading();
        // The executor is looked up by name on each query, and the same name is shut down in
        // onDetach.
        ExecutorService executorByBusiness = ExecutorManager.getExecutorByBusiness("contactfrequency_calllog");
        this.executor = executorByBusiness;
        assert executorByBusiness != null;
        // The runnable is given the executor it runs on.
        executorByBusiness.execute(new FrequencyLoadRunnable(this, executorByBusiness));
    }

    /**
     * Sets the chart first, then makes the list visible and ends loading, then binds and refreshes
     * the list, and last restores the saved scroll position for the chart type.
     */
    final void bindCallLogs(List<ContactRecord> list, ChartDataModel<String> chartData) {
        Logger.i("读取完成,绑定数据");

        pieChartView.setDataModel(chartData);

        setCallLogVisible();
        loadingFinish();
        callLogView.bindData(list);
        callLogView.notifyDataSetChanged();
        restorePosition();
    }
    /*-----------------联络记录内容-----------------*/

    private void setCallLogVisible() {
        callLogView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.calllog_btn) {
            Logger.i("显示通话记录");

            showCallLogView();
            startQuery();
        } else if (id == R.id.msglog_btn) {
            Logger.i("显示短信记录");

            showCallLogView();
            startQuery();
        }
    }

    @Override
    public void onDetach() {
        ExecutorManager.shutDownExecutor("contactfrequency_calllog");
        super.onDetach();
    }

    final long getTimeRangeStart() {
        // The query range starts at the time CallLogHelper.getMonthBeforeTime returns for 12.
        return CallLogHelper.getMonthBeforeTime(12);
    }


    public void loading() {
        callLogView.loading();
    }

    public void loadingFinish() {
        callLogView.loadingFinish();
        if (refreshLayout != null) {
            // Exceptions from refreshFinish are swallowed so the rest of the finishing steps still
            // run.
            try {
                refreshLayout.refreshFinish(0);
            } catch (Exception e) {
            }
        }
    }

    public void savePosition() {
        callLogView.savePosition(getChartType());
    }

    public void restorePosition() {
        callLogView.restorePosition(getChartType());
    }


    /*---------------------上下拉刷新start----------------------*/
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down refresh reruns the whole query; load-more below does nothing.
        queryCallLogs();//重新加载通话记录
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }
    /*-----------------------------------------------------------*/

}
