/*
 * Shows contacts added in the report month: a title with the count, a subtitle giving an average
 * rate, and a bubble chart of contacts by industry when the model has that data. initViews reveals
 * the subtitle and builds the chart. This works because the base class runs initViews before
 * bindData.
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
 * <p>描述：联系人页面 </p>
 */
public class MonthContactFragment extends MothReportBaseFragment {
    private BubbleChartView<String> industryView;

    @Override
    protected void initViews(View view) {
        titleBottomView.setVisibility(View.VISIBLE);
        // The chart is built in code and only attached to contentLayout during bindData.
        industryView = new BubbleChartView<>(context);
    }

    @Override
    protected void bindData() {
        if(reportModel!=null) {
            int newAddContactCount = reportModel.getNewADDContactCount();
            SpannableStringBuilder spanText = StringUtils.buildSpannableString(String.format(context.getString(R.string.month_contact_total_add_count), reportModel.getMonth(), newAddContactCount), true,
                    new AbsoluteSizeSpan((int) DisplayUtils.dp2px(context, 34)),
                    new ForegroundColorSpan(context.getResources().getColor(R.color.title_text_blue_color)));
            titleView.setText(spanText);
            // The day count comes from DateUtils.getLastMonthDays, not from the model's month.
            int lastMonthDays= DateUtils.getLastMonthDays();
            // A zero count shows the empty tip, which also keeps both divisions below from
            // dividing by zero.
            if (newAddContactCount == 0) {
                titleBottomView.setText(context.getString(R.string.statistics_contact_empty_tip));
            } else {
                String format;
                // This picks whichever rate form is at least one. For example, 30 days and 10
                // contacts gives 3.0 days per contact, while 30 days and 60 contacts gives 2.0
                // contacts per day. Equal values take the per-day branch and give 1.0.
                if (lastMonthDays>newAddContactCount) {
                    format = String.format(context.getString(R.string.contact_frequency_average_every_contact), (lastMonthDays * 1.0) / newAddContactCount );
                } else {
                    format = String.format(context.getString(R.string.contact_frequency_average_every_day), (newAddContactCount * 1.0) / lastMonthDays );
                }
                SpannableStringBuilder subText = StringUtils.buildSpannableString(format, true, new ForegroundColorSpan(context.getResources().getColor(R.color.title_text_blue_color)));
                titleBottomView.setText(subText);
            }
            // Without industry data the content area stays empty.
            if (reportModel.getContactIndustryData() != null) {
                industryView.bindData(reportModel.getContactIndustryData());
                contentLayout.addView(industryView);
            }
        }
    }

    @Override
    protected void onDataBound() {

    }
}
