/*
 * Draws a ring chart of counts from a ChartDataModel using MPAndroidChart. Setting a model,
 * directly or through bindData, sorts its data map by value with the largest first and writes the
 * sorted map back into the model. It then converts each count to a percentage entry and styles the
 * chart, center text and legend. onMeasure ties the view's height to its width by a configurable
 * ratio.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.ChartDataModel;
import com.nd.rmpersonal.ui.statistics.statistics.view.ChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 圆环图显示视图
 *
 * @param <T>
 */
public class PieChartView<T> extends RelativeLayout implements ChartView<T> {

    protected PieChart pieChart;
    protected ChartDataModel<T> dataModel;

    /**
     * Height as a fraction of width, applied in onMeasure; 0.8 turns a 500 px width into a 400 px
     * height.
     */
    private float scaleHeightByWidth = 0.8f;

    /**
     * -1 marks an unset color, which drawChart replaces with the white color resource.
     */
    protected int textColor = -1 ;

    /**
     * Color resource ids that the data set resolves with the context. Slices take them in order
     * from the largest value down, so the first id colors the biggest slice.
     */
    protected int[] pieColors = new int[] {
            R.color.pie_color_A, R.color.pie_color_B, R.color.pie_color_C, R.color.pie_color_D,
            R.color.circle_color_B, R.color.circle_color_A, R.color.circle_color_F, R.color.circle_color_E
    };

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getScaleHeightByWidth() {
        return scaleHeightByWidth;
    }

    public void setScaleHeightByWidth(float scaleHeightByWidth) {
        this.scaleHeightByWidth = scaleHeightByWidth;
    }

    /**
     * Redraws at once; a null model, or a model without a data map, leaves the chart as it was.
     */
    public void setDataModel(ChartDataModel<T> dataModel) {
        this.dataModel = dataModel;
        refreshChart();
    }

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_pie_chart_view, this);
        pieChart = (PieChart) contentView.findViewById(R.id.pie_view_id);
    }

    /**
     * Replaces the model's map with a sorted copy, so the model itself changes; getPieData then
     * reads that order.
     */
    private void refreshChart() {
        if (dataModel != null && dataModel.getDataMap() != null) {
            dataModel.setDataMap(sortDataMap(dataModel.getDataMap()));
            PieData pieData = getPieData();
            if (pieData != null) {
                drawChart(pieChart, pieData);
            }
        }
    }

    protected void drawChart(PieChart pieChart, PieData pieData) {
        pieChart.setHoleColorTransparent(true);

        pieChart.setHoleRadius(60f);
        pieChart.setTransparentCircleRadius(64f);

        pieChart.setDrawMarkerViews(true);

        pieChart.setDescription("");
        pieChart.setDrawCenterText(true);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setRotationEnabled(true);
        pieChart.setUsePercentValues(true);

        // The first line of the extra info is drawn twice as large in the selected-tab color. The
        // span ends one character before that line's end, so for a first line of 8 characters it
        // covers characters 0 to 6.
        if (!TextUtils.isEmpty(dataModel.getExtraInfo())) {
            String[] extra = dataModel.getExtraInfo().split("\n");
            SpannableString spannableString = new SpannableString(dataModel.getExtraInfo());
            int bigEnd = extra[0].length() - 1;
            if (bigEnd < 0 || bigEnd < 0 || bigEnd > spannableString.length()) {
                bigEnd = 0;
            }
            spannableString.setSpan(new RelativeSizeSpan(2f), 0, bigEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.pager_tab_text_selected))
                    , 0, bigEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pieChart.setCenterText(spannableString);
        }
        pieData.setDrawValues(false);

        if (textColor == -1){  //如果没有指定，则使用默认的
            pieData.setValueTextColor(getContext().getResources().getColor(R.color.white));
        }else {
            pieData.setValueTextColor(textColor);   //如果有指定，则使用指定的 值
        }

        pieChart.setData(pieData);
        pieChart.setDrawSliceText(false);
        pieChart.setDrawMarkerViews(false);

        Legend legend = pieChart.getLegend();
        legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(5f);
        legend.setMaxSizePercent(100f);
        legend.setEnabled(true);

        // Both axes animate over 1000 ms on every refresh.
        pieChart.animateXY(1000, 1000);
    }

    /**
     * Turns each count into its share of the total in percent; for example, counts 3 and 1 give
     * entries 75 and 25 at indices 0 and 1. Labels come from each key's toString. A zero total
     * makes every entry 0 rather than dividing by zero. Slices are spaced 3 apart, and the
     * selection shift is 5 dp in pixels, e.g. 15 px at 480 dpi.
     */
    protected PieData getPieData() {
        if (dataModel == null) return null;
        HashMap<T, Integer> dataMap = dataModel.getDataMap();
        if (dataMap != null) {
            List<String> xValues = new ArrayList<String>();
            List<Entry> entries = new ArrayList<Entry>();
            List<Integer> yValues = new ArrayList<Integer>();

            int sum = 0;
            for (Map.Entry<T, Integer> entry : dataMap.entrySet()) {
                xValues.add(entry.getKey().toString());
                yValues.add(entry.getValue());
                sum += entry.getValue();
            }

            int size = yValues.size();
            for (int i = 0; i < size; i++) {
                int val = yValues.get(i);
                Entry tmpEntry = new Entry(sum == 0 ? 0f : (float) (val * 100.0 / sum), i);
                entries.add(tmpEntry);
            }
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setSliceSpace(3f);
            List<Integer> colors = new ArrayList<Integer>();
            dataSet.setColors(pieColors, getContext());
            dataSet.setSelectionShift(getResources().getDisplayMetrics().densityDpi / 160f * 5f);
            return new PieData(xValues, dataSet);
        } else {
            return null;
        }
    }

    /**
     * Copies the sorted entries into a LinkedHashMap, so iteration follows the sorted order with
     * the largest value first. The returned object is still a LinkedHashMap, so later iteration in
     * getPieData keeps that order.
     */
    private HashMap<T, Integer> sortDataMap(HashMap<T, Integer> map) {
        List<Map.Entry<T, Integer>> list = new ArrayList<Map.Entry<T, Integer>>(map.entrySet());
        Collections.sort(list, new DataMapEntryComparator<T>(this));

        HashMap<T, Integer> result = new LinkedHashMap<T, Integer>();
        for (int i = 0; i < list.size(); i++) {
            Map.Entry<T, Integer> entry = list.get(i);
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * For any width mode other than UNSPECIFIED, the height spec is replaced by an exact one; for
     * example, 1000 px at 0.8 gives exactly 800 px. With UNSPECIFIED, the parent's height spec is
     * used as given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * scaleHeightByWidth);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void bindData(ChartDataModel<T> model) {
        setDataModel(model);
    }
}
