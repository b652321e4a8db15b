/*
 * Base for the month report pages. It inflates a layout, caches the title, subtitle and content
 * views, then runs subclass hooks in a fixed order. Hosting code hands in the model and position
 * through the setters. The model must be set before the view is created, because onViewCreated
 * binds it straight away and nothing here binds it again.
 */
package com.nd.rmpersonal.ui.statistics.month_report.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.fragment.CRMAbstractBaseFragment;
import com.nd.rmpersonal.ui.statistics.month_report.model.MonthReportData;

/**
 * <p>描述：月报页面基类 </p>
 */
public abstract class MothReportBaseFragment extends CRMAbstractBaseFragment {
    protected Context context;
    protected TextView titleView;
    protected TextView titleBottomView;
    protected LinearLayout contentLayout;
    protected MonthReportData reportModel;
    protected int position;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes from XML are not applied.
        View view = inflater.inflate(getLayoutId(), null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are cached first so that initViews can use them. bindData follows because
        // subclasses create their widgets in initViews, and onDataBound runs last.
        bindViews(view);
        initViews(view);
        bindData();
        onDataBound();
    }

    private void bindViews(View view) {
        // The hosting activity is used as the context; the field stays null until the view is
        // created.
        context = getActivity();
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleBottomView = (TextView) view.findViewById(R.id.tv_title_bottom);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
    }


    /**
     * Subclasses may return another layout. Any id it lacks leaves the matching field null.
     */
    protected int getLayoutId() {
        return R.layout.fragment_month_report;
    }

    protected abstract void initViews(View view);

    protected abstract void bindData();

    protected abstract void onDataBound();

    /**
     * The position is only stored and returned here.
     */
    public int getmPosition() {
        return position;
    }

    public void setmPosition(int position) {
        this.position = position;
    }

    public MonthReportData getMonthReportModels() {
        return reportModel;
    }

    /**
     * Replacing the model after the view exists does not refresh what is shown.
     */
    public void setMonthReportModels(MonthReportData reportModels) {
        this.reportModel = reportModels;
    }


}
