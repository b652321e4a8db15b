/*
 * Shows events added in the report month: a title with the count, a subtitle with an average rate,
 * and a bubble chart of event themes when the model supplies it. The chart widget is created in
 * initViews, which the base class calls before bindData. bindData fills the chart and attaches it.
 */
package com.nd.rmpersonal.ui.statistics.month_report.fragment;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.statistics.statistics.widget.BubbleChartView;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.rmpersonal.utils.StringUtils;

/**
 * <p>描述：事件页面 </p>
 */
public class MonthEventFragment extends MothReportBaseFragment {
    private BubbleChartView<String> eventThemeView;

    @Override
    protected void initViews(View view) {
        titleBottomView.setVisibility(View.VISIBLE);
        // Built in code rather than inflated; it joins contentLayout only if theme data exists.
        eventThemeView = new BubbleChartView<>(context);
    }

    @Override
    protected void bindData() {
        if(reportModel!=null) {
            int newAddEventCount = reportModel.getNewAddEventCount();
            SpannableStringBuilder spanText = StringUtils.buildSpannableString(String.format(context.getString(R.string.month_event_total_add_count), reportModel.getMonth(), newAddEventCount), true,
                    new AbsoluteSizeSpan((int) DisplayUtils.dp2px(context, 34)),
                    new ForegroundColorSpan(context.getResources().getColor(R.color.title_text_blue_color)));
            titleView.setText(spanText);
            // The rate uses DateUtils.getLastMonthDays rather than a day count taken from the
            // model.
            int lastMonthDays= DateUtils.getLastMonthDays();
            // With no events the empty tip is shown, which also avoids dividing by zero below.
            if (newAddEventCount == 0) {
                titleBottomView.setText(context.getString(R.string.statistics_event_empty_tip));
            } else {
                String format;
                // The rate form is chosen so the printed value is at least one. With 31 days and 5
                // events, that is 6.2 days per event. With 31 days and 62 events, that is 2.0
                // events per day. A tie uses the per-day form.
                if (lastMonthDays>newAddEventCount) {
                    format = String.format(context.getString(R.string.event_frequency_average_every_event), (lastMonthDays * 1.0) / newAddEventCount );
                } else {
                    format = String.format(context.getString(R.string.event_frequency_average_every_day), (newAddEventCount * 1.0) / lastMonthDays );
                }
                SpannableStringBuilder subText = StringUtils.buildSpannableString(format, true, new ForegroundColorSpan(context.getResources().getColor(R.color.title_text_blue_color)));
                titleBottomView.setText(subText);
            }
            // A null theme list leaves the content area without a chart.
            if (reportModel.getEventThemeData() != null) {
                eventThemeView.bindData(reportModel.getEventThemeData());
                contentLayout.addView(eventThemeView);
            }
        }
    }

    @Override
    protected void onDataBound() {

    }
}
