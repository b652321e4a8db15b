/*
 * A ScrollView whose measured height is capped at maxHeight, which comes from the maxHeight
 * attribute and defaults to 100dp. Once it reaches that cap, each touch asks an enclosing
 * ScrollableLayout not to intercept, so the inner content can scroll. That ancestor is found once,
 * on first layout, by walking up the parent chain.
 */
package com.nd.rmpersonal.ui.event.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.DisplayUtils;

public class MaxHeightScrollView extends ScrollView {
	
	private int maxHeight;
	
	private ScrollableLayout scrollableLayout;
	
	/**
	 * Limits the ancestor search to the first layout pass; later reparenting is not rescanned.
	 */
	private boolean layoutInitialized = false;;

	public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
	public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.MaxHeightScrollView, defStyle, 0);
		// getDimension yields pixels, so the 100dp default is converted to pixels as well.
		maxHeight = (int) attributes.getDimension(R.styleable.MaxHeightScrollView_maxHeight,
                DisplayUtils.dp2px(getContext(), 100));
		attributes.recycle();
	}
	
	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		// Takes effect at the next measure pass; no relayout is requested here.
		this.maxHeight = maxHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Measures normally and then clips: content of 300px with a 200px cap reports 200px, while
		// 150px stays 150px.
		if (getMeasuredHeight() > maxHeight) {
			setMeasuredDimension(getMeasuredWidth(), maxHeight);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Uses >= because a clipped height equals maxHeight exactly. The request is sent on every
		// touch event while the view is at the cap, before normal dispatch.
		if (null != scrollableLayout && getMeasuredHeight() >= maxHeight) {
			scrollableLayout.requestScrollableLayoutDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		if (!layoutInitialized) {
			findScrollableLayout(this);
			layoutInitialized = true;
		}
	}
	
	private void findScrollableLayout(View view) {
		// Reset first; the recursion climbs until it finds a ScrollableLayout or reaches a parent
		// that is not a View, and leaves null if none is found.
		scrollableLayout = null;
		if (null != view) {
			ViewParent parent = view.getParent();
			if (null != parent) {
				if (parent instanceof ScrollableLayout) {
					scrollableLayout = (ScrollableLayout) parent;
				} else if (parent instanceof View) {
					findScrollableLayout((View) parent);
				}
			}
		}
	}
}
