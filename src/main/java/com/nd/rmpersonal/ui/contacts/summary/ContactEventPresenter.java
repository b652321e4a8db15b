/*
 * Builds and shows a contact's event-frequency summary. analysisContactEventDatas subscribes
 * AnalysisQuery on the io scheduler, and that query calls buildAnalysis once the contact has at
 * least three events. AnalysisSubscriber then passes the result, or null, to showAnalysis on the
 * main thread. buildAnalysis derives the time span, a month count, events per month and the three
 * most common themes into an EventAnalysis. showAnalysis pushes those values into the stat view or
 * hides it.
 */
package com.nd.rmpersonal.ui.contacts.summary;

import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.common.widget.NumberRange;
import com.nd.rmpersonal.ui.contactlabel.presenter.SubscriptionManager;
import com.nd.rmpersonal.ui.contacts.widget.EventFrequencyStatView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactEventPresenter extends SubscriptionManager {
    private EventFrequencyStatView view;

    public ContactEventPresenter(EventFrequencyStatView view) {
        this.view = view;
    }

    public void analysisContactEventDatas(String contactId) {
        Observable<EventAnalysis> observable = createFunc0Observable(new AnalysisQuery(this,contactId));
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new AnalysisSubscriber(this));
        newSubscription("analysisContactEventDatas", subscription);
    }

    void showAnalysis(EventAnalysis analysis) {
        // Null arrives when the query found no data or fewer than three events. An analysis whose
        // timeline reports itself invalid is hidden the same way.
        if (analysis == null || !analysis.isValidate()) {
            view.hide();
        } else {
            view.show();
            view.setFirstTimeTs(analysis.firstTimeTs);
            view.setLatestTimeTs(analysis.latestTimeTs);
            view.setMonthData(analysis.monthlyFrequency, analysis.monthCount);
            view.setThemeData(analysis.topThemes, analysis.themeTotal);
            view.setupFrequencyArrowLine(analysis.timeline);
        }
    }

    EventAnalysis buildAnalysis(List<EventModel> models) {
        EventAnalysis analysis = new EventAnalysis();
        Map<String, Integer> themeCountMap = new HashMap<>();
        // The timeline reads each event's time through EventTimeExtractor, and the first, latest
        // and range values below all come from it.
        analysis.timeline = new NumberRange<>(models, new EventTimeExtractor(this));
        analysis.topThemes = new ArrayList<Map.Entry<String, Integer>>();
        analysis.firstTimeTs = analysis.timeline.getMin();
        analysis.latestTimeTs = analysis.timeline.getMax();
        analysis.timeRange = analysis.timeline.getRange();
        analysis.eventCount = models.size();
        // A month is taken as 30 days, or 2,592,000,000 ms, which exceeds the int range; the 1000l
        // literal keeps the product long. The division truncates, so a range of 6,480,000,000 ms
        // (75 days) gives 2, and any range under 30 days gives 0.
        analysis.monthCount = (int) (analysis.timeRange / (60 * 60 * 24 * 30 * 1000l));
        // Dividing by at least 1 avoids division by zero for spans under a month, and the result
        // never drops below 0.1. For example, 5 events over 2 months give 2.5, and 4 events within
        // 10 days give 4.0.
        analysis.monthlyFrequency = Math.max(0.1, (double) analysis.eventCount / (Math.max(1, analysis.monthCount)));

        analysis.themeTotal = 0;
        for (EventModel model : models) {
            String theme = model.getEventTheme();
            if (!TextUtils.isEmpty(theme)) {
                // A theme string may hold several themes separated by spaces, and each is counted
                // on its own. For example, "work lunch" adds one to work and one to lunch, so
                // themeTotal can exceed the event count.
                String[] themes = theme.split(" ");
                for (String eachTheme : themes) {
                    if (themeCountMap.containsKey(eachTheme)) {
                        themeCountMap.put(eachTheme, themeCountMap.get(eachTheme) + 1);
                    } else {
                        themeCountMap.put(eachTheme, 1);
                    }
                }
            }
        }

        for (Map.Entry<String, Integer> themeCountEntry : themeCountMap.entrySet()) {
            analysis.topThemes.add(themeCountEntry);
            // themeTotal is summed before the list is cut to three, so it still includes themes
            // that are later dropped from topThemes.
            analysis.themeTotal += themeCountEntry.getValue();
        }
        Collections.sort(analysis.topThemes, new ThemeCountComparator(this));

        if (analysis.topThemes.size() > 3) {
            // subList keeps the three highest counts. Because the sort is stable, ties at the
            // boundary keep their HashMap iteration order.
            analysis.topThemes = analysis.topThemes.subList(0, 3);
        }
        return analysis;
    }

    /**
     * Result holder filled only by buildAnalysis and read only by showAnalysis. Its private
     * constructor limits creation to ContactEventPresenter.
     */
    class EventAnalysis {
        private NumberRange<EventModel> timeline;
        private List<Map.Entry<String, Integer>> topThemes;
        private long firstTimeTs;
        private long latestTimeTs;
        private long timeRange;
        private long eventCount;
        private int monthCount;
        private double monthlyFrequency;
        private long themeTotal;

        private EventAnalysis() {
        }

        /**
         * Validity depends only on the timeline, not on the event or theme counts.
         */
        public boolean isValidate() {
            return timeline != null && timeline.isValidate();
        }
    }
}
