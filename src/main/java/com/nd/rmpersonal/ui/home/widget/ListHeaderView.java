/*
 * Header row for a list that inflates a layout with one title TextView into itself and lets
 * callers show or hide that title.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;

public class ListHeaderView extends RelativeLayout{
	
	private TextView titleView;

	public ListHeaderView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public ListHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public ListHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		LayoutInflater.from(context).inflate(R.layout.common_listview_header, this, true);
		bindViews();
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.tvListTitle);
	}
	
	/**
	 * A null or empty title hides the TextView with GONE, so it takes no space. Any other title is
	 * set and the view is made visible again, which undoes an earlier hide.
	 */
	public void setDisplayTitle(CharSequence title){
            if(TextUtils.isEmpty(title)){
                titleView.setVisibility(View.GONE);
                return;
            }
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

}
