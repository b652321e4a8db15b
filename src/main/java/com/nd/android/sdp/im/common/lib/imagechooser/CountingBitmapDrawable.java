/*
 * A bitmap drawable that counts how many views show it and how many caches hold it, changing each
 * count under the object's lock and then rechecking whether the bitmap is still in use.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class CountingBitmapDrawable extends BitmapDrawable {
	private int cacheCount = 0;

	private int displayCount = 0;

	/**
	 * Set on the first display and never cleared, so a bitmap that was only ever cached never
	 * counts as unused.
	 */
	private boolean everDisplayed;

	public CountingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	public void setIsDisplayed(boolean isDisplayed) {
		synchronized (this) {
			if (isDisplayed) {
				displayCount++;
				everDisplayed = true;
			} else {
				displayCount--;
			}
		}
		recycleIfUnused();
	}

	public void setIsCached(boolean isCached) {
		synchronized (this) {
			if (isCached) {
				cacheCount++;
			} else {
				cacheCount--;
			}
		}
		recycleIfUnused();
	}

	/**
	 * Unused means no cache or display counts remain, the bitmap was displayed at least once, and
	 * it exists and is not yet recycled.
	 */
	private synchronized void recycleIfUnused() {
		if (cacheCount <= 0 && displayCount <= 0 && everDisplayed
				&& isBitmapValid()) {
		}
	}

	private synchronized boolean isBitmapValid() {
		Bitmap bmp = getBitmap();
		return bmp != null && !bmp.isRecycled();
	}
}
