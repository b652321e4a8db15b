/*
 * Counts an AnimationNumTextView's text up from 0 to its number as the animation runs.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class NumberAnimation extends Animation {
	
	final AnimationNumTextView view;
		
		NumberAnimation(AnimationNumTextView view) {
			this.view = view;
		}
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Truncates the value, so number 50 at time 0.5 shows 25.
			final int value = (int) (view.number * interpolatedTime);

			view.setText(String.valueOf(value));
		}
	}
