/*
 * ListView that measures itself at its full content height so that it can sit inside a ScrollView
 * and scroll with it rather than on its own.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.nd.rmpersonal.utils.Logger;

/**
 * 用来解决scrollview里嵌套listview的滚动冲突（不能上下滚动）！！
 * 
 */
public class ListViewForScrollView extends ListView {

	/** 构造  */
	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**  构造 */
	public ListViewForScrollView(Context context) {
		super(context);
	}
	
	/** 构造 */
	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /** 重写onMeasure方法 */
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a MeasureSpec can hold (its top two bits carry the mode)
		// lets the list measure every row. The parent's width spec is passed through unchanged.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

		Logger.e(" list view on measure " + getMeasuredHeight());
	}
}
