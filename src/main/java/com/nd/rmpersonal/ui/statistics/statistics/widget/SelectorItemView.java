/*
 * One row of the selector popup: a label whose text is the row's value.
 */
package com.nd.rmpersonal.ui.statistics.statistics.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;

public class SelectorItemView extends RelativeLayout {

	private TextView label;

	public SelectorItemView(Context context) {
		super(context);
		initView(context);
	}

	public SelectorItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SelectorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * The layout is inflated into this view, so the label lookup runs on this view's own children;
	 * setValue and getValue then write and read that one label.
	 */
	private void initView(Context context) {
		this.label = (TextView) LayoutInflater.from(context).inflate(R.layout.popup_selector_item_layout, this).findViewById(R.id.spinner_item_label);
	}

	public void setValue(String value) {
		label.setText(value);
	}

	public String getValue() {
		return label.getText().toString();
	}

}
