package com.nd.rmpersonal.ui.statistics.month_report.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.nd.rmpersonal.ui.statistics.month_report.widget.FiveDimensionView;

/**
 * <p>描述：五维页面 </p>
 */
public class MonthFiveDimensionFragment extends MothReportBaseFragment {
    private FiveDimensionView dimensionView;

    @Override
    protected void initViews(View view) {
        // The chart fills the whole content area.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        dimensionView = new FiveDimensionView(context);
        contentLayout.addView(dimensionView,params);
    }

    @Override
    protected void bindData() {
        // The model may be missing when the fragment is recreated by the system; nothing is bound
        // then.
        if (reportModel == null) {
            return;
        }
        dimensionView.setData(reportModel.getFiveDimensionData());
    }

    @Override
    protected void onDataBound() {
    }
}
