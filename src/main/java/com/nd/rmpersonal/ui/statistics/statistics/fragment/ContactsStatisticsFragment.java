/*
 * Contacts statistics page that counts all contacts along five dimensions and shows one chart per
 * dropdown item. initData gets the contact and event DAOs and starts an Rx load on the background
 * scheduler, with results delivered on the main thread. buildChartMap turns the contact list into
 * one ChartDataModel per selector item. refreshChartView sets the header number once and then
 * shows the chart for selectedIndex, trimmed to six entries by bindChartData. Index 0 counts
 * events per contact, 1 importance, 2 origin city, 3 duty category and 4 life city, and
 * getChartView and bindChartData use the same numbering.
 */
package com.nd.rmpersonal.ui.statistics.statistics.fragment;

import android.text.TextUtils;
import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmImportanceEnum;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.AddressModel;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.CategoryTagsModel;
import com.nd.rmpersonal.dao.model.ChartDataModel;
import com.nd.rmpersonal.ui.contacts.activity.ContactsEditorActivity;
import com.nd.rmpersonal.ui.contacts.widget.PieChartView;
import com.nd.rmpersonal.ui.statistics.statistics.widget.BarListView;
import com.nd.rmpersonal.ui.statistics.statistics.widget.BubbleChartView;
import com.nd.rmpersonal.ui.statistics.statistics.widget.EmptyDataView;
import com.nd.rmpersonal.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ContactsStatisticsFragment extends BaseTabStatisticsFragment {

    ContactDao contactService;
    private EventDao eventService;
    /**
     * Keyed by selector index; rebuilt whole by buildChartMap and read by refreshChartView and
     * bindChartData.
     */
    private Map<Integer, ChartDataModel> chartDataMap;
    private BarListView barChart;
    private PieChartView rankChart;
    private BubbleChartView chartTwo;
    private BubbleChartView chartThree;
    private BubbleChartView chartFour;

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        titleView.setText(getString(R.string.total_record_contacts));
        unitView.setText(getString(R.string.unit_people));
        // All chart views are created up front and kept, so switching tabs reuses them instead of
        // rebuilding.
        chartTwo = new BubbleChartView(getSafeContext());
        chartThree = new BubbleChartView(getSafeContext());
        chartFour = new BubbleChartView(getSafeContext());
        rankChart = new PieChartView(getSafeContext());
        rankChart.setTextColor(getResources().getColor(R.color.base_gray_bg));
        rankChart.setScaleHeightByWidth(0.75f);
        barChart = new BarListView(getSafeContext());
        barChart.setOnBarClickListener(new ContactAvatarClickListener(this));
    }

    @Override
    protected void initData() {
        super.initData();
        contactService = createContactService();
        eventService = createEventService();
        loadContactData();
    }

    @Override
    protected String[] getTabTitles() {
        return getSafeContext().getResources().getStringArray(R.array.array_contacts_statistics);
    }

    @Override
    protected void onTabSelected(int position) {
        selectedIndex = position;
        // 刷新界面
        refreshChartView();
    }

    @Override
    protected void onCreateNewClick() {
        ContactsEditorActivity.launch(getActivity(), null);
    }

    /**
     * Shows loading, cancels any earlier load and starts a new one: ContactsLoader runs on the
     * newThread scheduler and ContactsSubscriber receives its results on the main thread.
     */
    private void loadContactData() {
        // 显示读取界面
        showChartLoading();
        // 查询联系人
        cancelSubscriptions();
        observable = Observable.create(new ContactsLoader(this)).subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread());
        subscription = observable.subscribe(new ContactsSubscriber(this));
    }

    private void showChartLoading() {
        // Skipped when either view has not been assigned yet.
        if (containerView != null && loadingView != null) {
            containerView.removeAllViews();
            containerView.addView(loadingView);
        }
    }

    /**
     * Works in two stages: the first call sets up the header from recordCount, and later calls
     * only swap the chart.
     */
    final void refreshChartView() {
        if (containerView == null) {
            return;
        }
        // 是否显示头条
        if (!headerShown) {
            // Once set, headerShown stays true, so tab changes skip this block.
            headerShown = true;
            containerView.removeAllViews();
            // With no contacts this shows the contact tip, a count of 0 and the create-new link,
            // then returns; because headerShown is now true and recordCount is 0, later calls
            // leave that tip in place.
            if (recordCount == 0) {
                tipView.setType(EmptyDataView.TYPE_CONTACT);
                containerView.addView(tipView);
                numView.setText("0");
                newRecordView.setVisibility(View.VISIBLE);
                clickView.setVisibility(View.VISIBLE);
                return;
            } else {
                // Animates the number to the contact count and hides the create-new prompt.
                numView.setNum(recordCount);
                newRecordView.setVisibility(View.GONE);
                clickView.setVisibility(View.GONE);
            }
        }

        // 显示图表
        if (recordCount > 0) {
            containerView.removeAllViews();
            // A missing map, or a selected model without an ordered list, shows the generic
            // statistics tip instead of a chart.
            if (chartDataMap == null || chartDataMap.get(selectedIndex).getOrderedDataList() == null) {
                tipView.setType(EmptyDataView.TYPE_STATISTIC);
                containerView.addView(tipView);
            } else {
                containerView.addView(getChartView(selectedIndex));
            }
            // bind data
            bindChartData();
        }
    }

    /**
     * Index 1 is the pie chart, 2 to 4 each have their own bubble chart, and 0 or any other value
     * falls back to the bar list.
     */
    private View getChartView(int selectedIndex) {
        View chartView;
        switch (selectedIndex) {
            case 1:
                chartView = rankChart;
                break;
            case 2:
                chartView = chartTwo;
                break;
            case 3:
                chartView = chartThree;
                break;
            case 4:
                chartView = chartFour;
                break;
            default:
                chartView = barChart;
                break;
        }
        return chartView;
    }

    private void bindChartData() {
        // Binds only when the index lies inside the selector and the map is non-empty.
        if (selectedIndex >= 0 && selectedIndex < itemSelector.getCount()
                && chartDataMap != null && !chartDataMap.isEmpty()) {
            ChartDataModel model = chartDataMap.get(selectedIndex);
            List<Map.Entry<String, Integer>> orderedDataList = model.getOrderedDataList();
            // Keeps the first six entries by removing from the end: with 9 entries removeSize is
            // 3, so entries 6, 7 and 8 go. The list is shortened in place, so the model keeps only
            // six for later binds.
            if (orderedDataList != null && orderedDataList.size() > 6) {
                int removeSize = orderedDataList.size() - 6;
                for (int i = 0; i < removeSize; i ++) {
                    orderedDataList.remove(orderedDataList.size() - 1);
                }
            }

            model.setOrderedDataList(orderedDataList);
            // Indices above 4 bind nothing.
            switch (selectedIndex) {
                case 0:
                    barChart.bindData(model);
                    break;
                case 1:
                    rankChart.setDataModel(model);
                    break;
                case 2:
                    chartTwo.bindData(model);
                    break;
                case 3:
                    chartThree.bindData(model);
                    break;
                case 4:
                    chartFour.bindData(model);
                    break;
            }
        }
    }

    /**
     * Null or empty input returns early and keeps the previous map, so an empty load leaves the
     * earlier charts in place.
     */
    void buildChartMap(List<BasicInfoModel> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            // 无数据
            return;
        }
        if (chartDataMap != null) {
            chartDataMap.clear();
            chartDataMap = null;
        }
        // 创建 ChartDataModel
        chartDataMap = new HashMap<>();
        // Builds one model per selector item; createChartData only returns null for a null list,
        // which the early return already rules out, so each index gets an entry.
        for (int i = 0; i < itemSelector.getCount(); i ++) {
            ChartDataModel model = createChartData(contacts, i);
            if (model != null) {
                chartDataMap.put(i, model);
            }
        }
    }

    /**
     * Walks every contact once for the given dimension, then wraps the counts in a model with the
     * people unit and sorts it.
     */
    private ChartDataModel createChartData(List<BasicInfoModel> contacts, int type) {
        ChartDataModel model = null;
        if (contacts != null) {
            Map<Object, Integer> dataMap = new HashMap<>();

            for (BasicInfoModel contact : contacts) {
                countByDimension(contact, dataMap, type);
            }

            model = new ChartDataModel();
            model.setDataMap((HashMap) dataMap);
            model.setUnit(getString(R.string.unit_people));
            model.sort();
        }

        return model;
    }

    private void countByDimension(BasicInfoModel contact, Map<Object, Integer> dataMap, int type) {
        // An unknown type adds nothing, which leaves the map empty.
        switch (type) {
            case 0:
                countByEvents(contact, dataMap);
                break;
            case 1:
                countByImportance(contact, dataMap);
                break;
            case 2:
                countByOriginCity(contact, dataMap);
                break;
            case 3:
                countByDuty(contact, dataMap);
                break;
            case 4:
                countByLifeCity(contact, dataMap);
                break;
        }
    }

    /**
     * Keys are the contact objects themselves rather than a label, each valued by that contact's
     * event count; contacts without an id or with no events are left out. One query runs per
     * contact.
     */
    private void countByEvents(BasicInfoModel contact, Map<Object, Integer> events) {
        String uuid = contact.getId();
        if (!TextUtils.isEmpty(uuid)) {
            int eventCount = eventService.queryEventModelSizeByUid(uuid);
            if (eventCount > 0) {
                events.put(contact, eventCount);
            }
        }
    }

    private void countByImportance(BasicInfoModel contact, Map<Object, Integer> importances) {
        String importance = contact.getImportance();
        if (!TextUtils.isEmpty(importance)) {
            // The importance text is parsed as a decimal integer and mapped to the enum; types
            // with no match or no title are skipped.
            AlarmImportanceEnum importanceEnum = AlarmImportanceEnum.getByType(
                    Integer.parseInt(importance));
            if (importanceEnum != null && !TextUtils.isEmpty(importanceEnum.title)) {
                String type = importanceEnum.title;
                // Counts per title: two contacts whose importance maps to the same title give that
                // title a count of 2.
                if (importances.containsKey(type)) {
                    importances.put(type, importances.get(type) + 1);
                } else {
                    importances.put(type, 1);
                }
            }
        }
    }

    private void countByOriginCity(BasicInfoModel contact, Map<Object, Integer> cities) {
        // Groups contacts by the city taken from their origin address; a missing address or an
        // empty city adds nothing.
        AddressModel origin = contact.getOrigin();
        if (origin != null) {
            String city = CommonUtils.getCity(origin);
            if (!TextUtils.isEmpty(city)) {
                if (cities.containsKey(city)) {
                    cities.put(city, cities.get(city) + 1);
                } else {
                    cities.put(city, 1);
                }
            }
        }
    }

    private void countByDuty(BasicInfoModel contact, Map<Object, Integer> titles) {
        // A contact adds one to each of its duty categories, so the totals can exceed the number
        // of contacts, and a category repeated within one contact counts each time.
        List<CategoryTagsModel> roles = contact.getDuty();
        if (roles != null && !roles.isEmpty()) {
            for(CategoryTagsModel role : roles) {
                String title = role.getCategory();
                if (!TextUtils.isEmpty(title)) {
                    if (titles.containsKey(title)) {
                        titles.put(title, titles.get(title) + 1);
                    } else {
                        titles.put(title, 1);
                    }
                }
            }
        }
    }

    private void countByLifeCity(BasicInfoModel contact, Map<Object, Integer> cities) {
        // Same counting as countByOriginCity, but on the life address, for selector index 4.
        AddressModel lifeAddress = contact.getLifeAddress();
        if (lifeAddress != null) {
            String city = CommonUtils.getCity(lifeAddress);
            if (!TextUtils.isEmpty(city)) {
                if (cities.containsKey(city)) {
                    cities.put(city, cities.get(city) + 1);
                } else {
                    cities.put(city, 1);
                }
            }
        }
    }
}
