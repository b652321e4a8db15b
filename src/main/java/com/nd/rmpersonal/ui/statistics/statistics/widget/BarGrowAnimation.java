/*
 * Grows a CustomHorizontalBar by writing each frame's interpolated time into its progress field
 * and invalidating the bar so it redraws at that fraction.
 */
package com.nd.rmpersonal.ui.statistics.statistics.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 横向bar的生长动画
 */
class BarGrowAnimation extends Animation {

	final CustomHorizontalBar bar;

	BarGrowAnimation(CustomHorizontalBar bar) {
		super();
		this.bar = bar;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		bar.progress = interpolatedTime;
		bar.invalidate();
	}

}
