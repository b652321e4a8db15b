/*
 * Image view that measures itself square and ties its drawables to the display counts of
 * CountingBitmapDrawable, marking new ones shown and old ones hidden, including those nested in
 * layer drawables.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec as the height spec makes the height resolve like the width,
		// giving a square cell.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	@Override
	public Drawable getDrawable() {
		Drawable ret;
		try {
			ret = super.getDrawable();
		}
		catch (OutOfMemoryError err) {
			// An out-of-memory error while fetching the drawable yields a gray placeholder
			// instead.
			ret = new ColorDrawable(Color.GRAY);
		}
		return ret;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing on detach lowers the shown drawable's display count.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void setImageDrawable(Drawable newDrawable) {
		Drawable oldDrawable = getDrawable();
		super.setImageDrawable(newDrawable);
		// The new drawable is counted before the old one is released, so setting the same drawable
		// again never drops its display count to zero in between.
		setDisplayedState(newDrawable, true);
		setDisplayedState(oldDrawable, false);
	}

	private static void setDisplayedState(Drawable d, boolean isDisplayed) {
		if (d instanceof CountingBitmapDrawable) {
			((CountingBitmapDrawable) d).setIsDisplayed(isDisplayed);
		} else if (d instanceof LayerDrawable) {
			LayerDrawable ld = (LayerDrawable) d;
			int nSublayers = ld.getNumberOfLayers();
			for (int i = 0; i < nSublayers; i++) {
				setDisplayedState(ld.getDrawable(i), isDisplayed);
			}
		}
	}
}
