/*
 * Lets a grid RecyclerView size itself from its content. When there are items, onMeasure measures
 * only the first item and multiplies its height across the rows, and it takes the whole width the
 * parent offers. With no items it falls back to GridLayoutManager's normal measuring.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class BasicInfoGridLayoutManager extends GridLayoutManager {

	public BasicInfoGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public BasicInfoGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	public BasicInfoGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		int count = state.getItemCount();
		if(count == 0) {
			super.onMeasure(recycler, state, widthSpec, heightSpec);
		} else {
			// Only the first item is measured, so every row is assumed to be as tall as item 0.
			View childView = recycler.getViewForPosition(0);
			if(childView != null) {
				RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childView.getLayoutParams();
				// The parent's padding is subtracted from the incoming specs, so the child is
				// measured as it would be inside the list's content area.
				childView.measure(ViewGroup.getChildMeasureSpec(widthSpec,getPaddingLeft() + getPaddingRight(),lp.width),ViewGroup.getChildMeasureSpec(heightSpec,getPaddingTop() + getPaddingBottom(),lp.height));
				int measuredHeight = childView.getMeasuredHeight();
				// height is one child's height times the row count plus one
				setMeasuredDimension(View.MeasureSpec.getSize(widthSpec),measuredHeight * (Integer.valueOf(getRowCountForAccessibility(recycler, state)).intValue() + 1) );
			}

		}

	}
}
