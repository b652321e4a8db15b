/*
 * Defines the screen operations a statistics presenter drives: paired show and hide calls for the
 * loading, error, head, empty-head, foot, empty-data and distribution areas, plus bindData for the
 * chart. T appears in no method; chart data is typed by K.
 */
package com.nd.rmpersonal.ui.statistics.statistics.view;

import com.nd.rmpersonal.dao.model.ChartDataModel;
import com.nd.rmpersonal.ui.statistics.statistics.presenter2.ChartHeadListener;

/**
 * 统计图表视图接口
 * @param <K> 数据对象类型
 */
public interface StatisticsView<T,K> {
    /**
     * 显示加载中
     */
    void showLoadingView();

    /**
     * 隐藏加载中
     */
    void hideLoadingView();

    /**
     * 显示错误提示
     * @param msg 错误提示
     */
    void showErrorView(CharSequence msg);

    /**
     * 隐藏错误提示
     */
    void hideErrorView();

    /**
     * 显示结论区
     * @param actionSub 操作指引
     */
    void showHeadView(CharSequence summary, CharSequence actionSub, int color, CharSequence headMsg, ChartHeadListener listener);
    /**
     * 更新结论区
     * @param actionSub 操作指引
     */
    void updateHeadView(CharSequence summary, CharSequence actionSub, int color, CharSequence headMsg);

    /**
     * 隐藏结论区
     */
    void hideHeadView();

    /**
     * 显示空提示
     */
    void showEmptyHeadView(CharSequence title, CharSequence summary, CharSequence headMsg, ChartHeadListener listener);

    /**
     * Changes the texts of the empty head shown by showEmptyHeadView without passing a new
     * listener.
     */
    void updateEmptyHeadView(CharSequence title, CharSequence summary, CharSequence headMsg);

    /**
     * Hides the area shown by showEmptyHeadView.
     */
    void hideEmptyHeadView();

    /**
     * 显示底部
     */
    void showFootView(CharSequence msg);

    /**
     * 隐藏底部
     */
    void hideFootView();

    /**
     * 显示为图表视图
     */
    void bindData(ChartDataModel<K> dataSet);

    /**
     * 隐藏空数据提示
     */
    void hideEmptyDataView();

    /**
     * 显示空数据提示
     */
    void showEmptyDataView(CharSequence msg);

    /**
     * Shows the distribution area; paired with hideDistributionView.
     */
    void showDistributionView();

    void hideDistributionView();
}
