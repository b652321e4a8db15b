/*
 * Charts events as bubble charts, counting theme words on tab 0 and address words on tab 1.
 * initData creates the DAO and starts an Rx load: EventLoader reads all events and fills
 * statisticsMap on the background scheduler, then EventSubscriber on the main thread sets
 * recordCount and calls updateView. updateView builds the header once, showing either the empty
 * tip or the total, and afterwards attaches the chart for the selected tab, which bindChartData
 * fills. Choosing a tab only changes selectedIndex and redraws from the map already built.
 */
package com.nd.rmpersonal.ui.statistics.statistics.fragment;

import android.text.TextUtils;
import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.ChartDataModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.event.activity.EventEditorActivity;
import com.nd.rmpersonal.ui.statistics.statistics.widget.BubbleChartView;
import com.nd.rmpersonal.ui.statistics.statistics.widget.EmptyDataView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class EventStatisticsFragment extends BaseTabStatisticsFragment {

    /**
     * Created in initData and read by EventLoader on the loading thread.
     */
    EventDao eventDao;
    private BubbleChartView themeChartView;
    private BubbleChartView addressChartView;
    /**
     * Keyed by tab position from 0 to the selector's item count minus one. It is replaced on each
     * non-empty load and left unchanged when a load finds no events.
     */
    private Map<Integer, ChartDataModel> statisticsMap;

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        titleView.setText(getString(R.string.total_record_events));
        unitView.setText(getString(R.string.unit_event));
        // Both charts are only created here; updateView attaches one of them to the container
        // later.
        themeChartView = new BubbleChartView(getSafeContext());
        addressChartView = new BubbleChartView(getSafeContext());
    }

    @Override
    protected void initData() {
        super.initData();

        // The DAO must exist before loadStatistics runs, because the loader reads it.
        eventDao = createEventService();
        loadStatistics();
    }

    @Override
    protected String[] getTabTitles() {
        return getSafeContext().getResources().getStringArray(R.array.array_event_statistics);
    }

    @Override
    protected void onTabSelected(int position) {
        // No reload happens; the new tab is drawn from data already in statisticsMap.
        selectedIndex = position;
        updateView();
    }

    @Override
    protected void onCreateNewClick() {
        EventEditorActivity.launch(getActivity());
    }

    private void loadStatistics() {
        // Earlier subscriptions are cancelled before the new one is stored, and the result is
        // delivered on the Android main thread.
        showLoadingView();
        cancelSubscriptions();
        observable = Observable.create(new EventLoader(this))
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread());
        subscription = observable.subscribe(new EventSubscriber(this));
    }


    /** 显示loading视图. */
    private void showLoadingView() {
        // If the views are not inflated yet, the loading view is simply not shown.
        if (containerView != null && loadingView != null) {
            containerView.removeAllViews();
            containerView.addView(loadingView);
        }
    }

    final void updateView() {
        if (containerView != null && themeChartView != null) {
            // The header block runs only while headerShown is false. With no records it shows the
            // event empty tip, a zero count and the new-record prompts, then stops; otherwise it
            // shows the count and hides the prompts.
            if (!headerShown) {
                headerShown = true;
                containerView.removeAllViews();

                if (recordCount == 0) {
                    tipView.setType(EmptyDataView.TYPE_EVENT);
                    containerView.addView(tipView);
                    numView.setText("0");
                    newRecordView.setVisibility(View.VISIBLE);
                    clickView.setVisibility(View.VISIBLE);

                    return;
                } else {
                    numView.setNum(recordCount);
                    newRecordView.setVisibility(View.GONE);
                    clickView.setVisibility(View.GONE);
                }
            }

            // For example, with recordCount 5 and tab 1 holding address data, addressChartView is
            // attached. A tab whose ordered list is null gets the statistics empty tip instead.
            if (recordCount > 0) {
                containerView.removeAllViews();

                if(statisticsMap != null && statisticsMap.get(selectedIndex).getOrderedDataList() != null){

                    switch (selectedIndex) {
                        case 1:
                            containerView.addView(addressChartView);
                            break;
                        default:
                            containerView.addView(themeChartView);
                            break;
                    }
                }else{
                    tipView.setType(EmptyDataView.TYPE_STATISTIC);
                    containerView.addView(tipView);
                }

                // Data is bound even when the tip is shown, so the chart for the selected index
                // still receives the model.
                bindChartData();
            }
        }
    }

    /**
     * Keeps at most six ordered entries, trimming from the end, and sets the trimmed list back on
     * the model held in statisticsMap. For example, 9 entries give forNum 3, so the last three are
     * removed. The model then goes to the chart for the selected tab.
     */
    private void bindChartData() {
        // The index must lie within the selector's items and the map must hold data; otherwise
        // nothing is bound.
        if (selectedIndex >= 0 && selectedIndex < itemSelector.getCount() && statisticsMap != null && !statisticsMap.isEmpty()) {
            ChartDataModel mChartDataModel = statisticsMap.get(selectedIndex);
            List orderedDataList = mChartDataModel.getOrderedDataList();
            if(orderedDataList != null){
                if(orderedDataList.size()>6){
                    int forNum = orderedDataList.size()-6;
                    for (int i = 0;i<forNum;i++){
                        orderedDataList.remove(orderedDataList.size()-1);
                    }
                }
            }
            mChartDataModel.setOrderedDataList(orderedDataList);

            // Indices other than 0 and 1 bind nothing.
            switch (selectedIndex) {
                case 0:
                    themeChartView.bindData(mChartDataModel);
                    break;
                case 1:
                    addressChartView.bindData(mChartDataModel);
                    break;
            }

        }
    }

    void buildStatisticsMap(List<EventModel> mEventModels) {
        // A null or empty list returns early and keeps the previous map.
        if (mEventModels == null || mEventModels.isEmpty()) {
            return;
        }

        if (statisticsMap != null) {
            statisticsMap.clear();
            statisticsMap = null;
        }

        statisticsMap = new HashMap<Integer, ChartDataModel>();
        // 循环构建按主题和地址的数据
        for (int i = 0; i < itemSelector.getCount(); i++) {
            ChartDataModel mData = buildChartData(mEventModels, i);
            if (mData != null) {
                statisticsMap.put(i, mData);
            }
        }
    }

    /**
     * Counts words for the given tab: 0 counts themes, 1 counts addresses, and any other index
     * leaves the counts empty. The counts are wrapped in a sorted ChartDataModel with the event
     * unit. It returns null only for a null list.
     */
    private ChartDataModel buildChartData(List<EventModel> mEventModels, int operation) {
        if (mEventModels == null) {
            return null;
        }

        HashMap<Object, Integer> dataMap = new HashMap<Object, Integer>();
        switch (operation) {
            case 0:
                countThemes(mEventModels, dataMap);
                break;
            case 1:
                countAddresses(mEventModels, dataMap);
                break;
        }
        ChartDataModel model = new ChartDataModel();
        model.setDataMap(dataMap);
        model.setUnit(getString(R.string.unit_event));
        model.sort();

        return model;
    }

    /**
     * Splits each non-empty theme on single spaces and counts every word across all events. For
     * example, the themes "work lunch" and "work" give work=2 and lunch=1. A double space adds an
     * empty word to the counts.
     */
    private void countThemes(List<EventModel> mEventModels, Map<Object, Integer> dataMap) {
        if (mEventModels == null) {
            return;
        }

        for (EventModel eventModel : mEventModels) {
            String theme = eventModel.getEventTheme();
            if (TextUtils.isEmpty(theme)) {
                continue;
            }

            String[] words = theme.split(" ");
            for (String word : words) {
                if (dataMap.containsKey(word)) {
                    int count = dataMap.get(word);
                    dataMap.put(word, ++count);
                } else {
                    dataMap.put(word, 1);
                }
            }
        }
    }

    /**
     * Counts words in event addresses the same way countThemes counts theme words.
     */
    private void countAddresses(List<EventModel> mEventModels, Map<Object, Integer> dataMap) {
        if (mEventModels == null) {
            return;
        }

        for (EventModel eventModel : mEventModels) {
            String address = eventModel.getEventAddress();
            if (TextUtils.isEmpty(address)) {
                continue;
            }

            String[] words = address.split(" ");
            for (String word : words) {
                if (dataMap.containsKey(word)) {
                    int count = dataMap.get(word);
                    dataMap.put(word, ++count);
                } else {
                    dataMap.put(word, 1);
                }
            }
        }
    }

}
