/*
 * Draws a donut pie chart of a model's value map, each slice being its share of the total, with
 * optional center text whose first line is emphasised. getPieData builds the labels and
 * percentages from the inherited dataModel; drawChart styles the hole, center text, value color
 * and legend, attaches the data and starts a one-second animation. Move touches are kept from the
 * chart.
 */
package com.nd.rmpersonal.ui.statistics.statistics.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.nd.rmpersonal.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PieChartView<T> extends com.nd.rmpersonal.ui.contacts.widget.PieChartView<T> {
	private int[] statisticsPieColors = new int[]{
			R.color.pie_color_CA,
			R.color.pie_color_CB,
			R.color.pie_color_CC,
			R.color.pie_color_CD,
			R.color.pie_color_CE
	};

	public PieChartView(Context context) {
		super(context);
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void drawChart(PieChart pieChart, PieData data) {
		pieChart.setHoleColorTransparent(true);
		pieChart.setHoleRadius(50f);
		pieChart.setTransparentCircleRadius(54f);
		pieChart.setDrawMarkerViews(true);
		pieChart.setDescription("");
		pieChart.setDrawCenterText(true);
		pieChart.setDrawHoleEnabled(true);
		pieChart.setHighlightPerTapEnabled(false);
		pieChart.setRotationEnabled(true);
		pieChart.setUsePercentValues(true);

		if (!TextUtils.isEmpty(dataModel.getExtraInfo())) {
			String[] parts = dataModel.getExtraInfo().split("\n");
			SpannableString centerText = new SpannableString(dataModel.getExtraInfo());

			// The span ends one character before the end of the first line. Example:
			// "12\nContacts" gives parts[0] "12" and an end of 1, so only "1" is drawn at twice
			// the size in the selected-tab color; a text starting with a newline gives -1, which
			// is raised to 0.
			int spanEndPosition = parts[0].length() - 1;
			if (spanEndPosition < 0 || spanEndPosition < 0 || spanEndPosition > dataModel.getExtraInfo().length()) {
				spanEndPosition = 0;
			}

			centerText.setSpan(new RelativeSizeSpan(2f), 0, spanEndPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			centerText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.pager_tab_text_selected)), 0, spanEndPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			pieChart.setCenterText(centerText);
		}

		data.setDrawValues(false);
		// A textColor of -1 selects the white color resource; any other value is used as the color
		// itself.
		if (textColor == -1) {
			data.setValueTextColor(getContext().getResources().getColor(R.color.white));
		} else {
			data.setValueTextColor(textColor);
		}
		pieChart.setData(data);
		pieChart.setDrawSliceText(false);
		pieChart.setDrawMarkerViews(false);
		// Legend entries sit centered below the chart with circle markers, spaced 20 across and 5
		// down.
		Legend legend = pieChart.getLegend();
		legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		legend.setForm(Legend.LegendForm.CIRCLE);
		legend.setXEntrySpace(20f);
		legend.setYEntrySpace(5f);
		legend.setMaxSizePercent(100f);
		legend.setEnabled(true);

		pieChart.animateXY(1000, 1000);
	}

	@Override
	protected PieData getPieData() {
		// Returns null when the model or its map is null.
		if (dataModel != null) {
			HashMap<T, Integer> dataMap = dataModel.getDataMap();
			if (dataMap != null) {
				List<String> xVals = new ArrayList<String>();
				List<Entry> yVals = new ArrayList<Entry>();
				List valList = new ArrayList<Integer>();

				// Each value becomes its percentage of the sum. Example: values 1 and 3 sum to 4
				// and give entries 25.0 and 75.0 at x indexes 0 and 1; a zero sum makes every
				// entry 0 so no division by zero happens. Labels and entries share the map's
				// iteration order, which a HashMap does not define.
				int valSum = 0;
				for (Map.Entry<T, Integer> entry : dataMap.entrySet()) {
					xVals.add(entry.getKey().toString());
					valList.add(entry.getValue());
					valSum += entry.getValue();
				}
				int dataLength = valList.size();
				for (int i = 0; i < dataLength; i++) {
					yVals.add(new Entry(valSum == 0 ? 0f : (float) ((((int) valList.get(i)) * 100.0) / valSum), i));
				}

				PieDataSet pieDataSet = new PieDataSet(yVals, "");
				pieDataSet.setSliceSpace(3f);

				ArrayList<Integer> colors = new ArrayList<Integer>();
				pieDataSet.setColors(statisticsPieColors, getContext());
				//设置选中扇面向外延伸的距离
				pieDataSet.setSelectionShift(getResources().getDisplayMetrics().densityDpi / 160f * 5f);

				PieData data = new PieData(xVals, pieDataSet);
				return data;
			}
		}
		return null;
	}

	/**
	 * Move events are neither passed on nor reported as handled, returning false; every other
	 * action goes through the normal dispatch, so taps still reach the chart.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				result = false;
				break;
			default:
				result = super.dispatchTouchEvent(ev);
				break;
		}
		return result;
	}
}
