/*
 * Turns a ChartDataModel's ordered entries into a vertical stack of StatisticsBarView rows, each
 * scaled against the largest value, and relays each row's avatar, bar and number clicks to one
 * outside listener. bindData rebuilds every row on each call; with no entries it shows a centered
 * no-data text instead. The layout registers itself as each row's listener, so rows need not know
 * who finally handles the click.
 */
package com.nd.rmpersonal.ui.statistics.statistics.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ModelProgress;
import com.nd.rmpersonal.dao.model.ChartDataModel;
import com.nd.rmpersonal.dao.model.EntityObject;
import com.nd.rmpersonal.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bar组的ListView
 */
public class BarListView extends LinearLayout implements StatisticsBarView.BarClickListener {

	/**
	 * Outer listener set by setOnBarClickListener; while it is null, row clicks are dropped.
	 */
	private StatisticsBarView.BarClickListener barClickListener;

	public BarListView(Context context) {
		super(context);
		initView(context);
	}

	public BarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BarListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * A null model returns early and leaves the current rows in place, while a null or empty list
	 * clears them and shows the no-data text. Example: values 3, 8 and 5 give max 8, so the rows
	 * get progress/total of 3/8, 8/8 and 5/8, in the list's order.
	 */
	public void bindData(ChartDataModel dataModel) {
		if (dataModel == null) {
			return;
		}
		List<Map.Entry<EntityObject, Integer>> dataList = dataModel.getOrderedDataList();
		if (dataList == null || dataList.isEmpty()) {
			removeAllViews();
			showEmpty();
			return;
		}

		// 找到最大值
		int max = 0;
		for (Map.Entry<EntityObject, Integer> entry : dataList) {
			max = entry.getValue() > max ? entry.getValue() : max;
		}

		List<ModelProgress> modelProgressList = new ArrayList<>();
		for (Map.Entry<EntityObject, Integer> entry : dataList) {
			ModelProgress modelProgress = new ModelProgress<>();
			modelProgress.model = entry.getKey();
			modelProgress.progress = entry.getValue();
			modelProgress.total = max;
			modelProgressList.add(modelProgress);
		}

		// Old rows are removed only after the new list is built, so repeated calls replace the
		// rows rather than append to them.
		removeAllViews();
		for (ModelProgress modelProgress : modelProgressList) {
			addBar(modelProgress);
		}

	}

	private void showEmpty() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		TextView textView = new TextView(getContext());
		textView.setText(getResources().getString(R.string.no_data));
		textView.setTextColor(getResources().getColor(R.color.base_gray_tab));
		textView.setGravity(Gravity.CENTER);
		addView(textView, layoutParams);
	}

	private void addBar(ModelProgress<com.nd.rmpersonal.dao.model.BasicInfoModel> modelProgress) {
		StatisticsBarView bar = new StatisticsBarView(getContext());
		bar.bindData(modelProgress);
		bar.setOnBarClickListener(this);

		// Every row is a fixed 57dp high, converted to pixels for the current screen.
		int itemHeight = (int) DisplayUtils.dp2px(getContext(), 57);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
		addView(bar, layoutParams);
	}

	public void setOnBarClickListener(StatisticsBarView.BarClickListener listener) {
		this.barClickListener = listener;
	}

	@Override
	public void onAvatarClick(Object model) {
		if (barClickListener != null) {
			barClickListener.onAvatarClick(model);
		}
	}

	@Override
	public void onBarClick(Object model) {
		if (barClickListener != null) {
			barClickListener.onBarClick(model);
		}
	}

	@Override
	public void onNumClick(Object model) {
		if (barClickListener != null) {
			barClickListener.onNumClick(model);
		}
	}

}
