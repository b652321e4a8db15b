/*
 * Reports size changes of the layout to a listener, together with how much taller the screen is
 * than the visible window area. It flags a change when that gap exceeds a quarter of the screen
 * height, as when a soft keyboard covers part of the window. It keeps the last measure specs so it
 * can measure itself again after notifying the listener.
 */
package com.nd.sdp.uc.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @description 此View主要功能是传递view的onSizeChange到Activity
 */
public class CustomRelativeLayoutView extends RelativeLayout {

	private OnSizeChangedListener listener;

	/**
	 * Specs saved on each onMeasure for the re-measure in onSizeChanged.
	 */
	private int heightMeasureSpec;

	private int widthMeasureSpec;

	private int heightDiff;

	/**
	 * 屏幕的高度
	 */
	public int screenHeight;

	/**
	 * 是否sizeChange
	 */
	private boolean sizeChanged = false;

	public CustomRelativeLayoutView(Context context) {
		super(context);
		init(context);
	}

	public CustomRelativeLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 构造函数调用，初始化屏幕高
	 */
	private void init(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException.
		screenHeight = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight(); // 屏幕高度
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.widthMeasureSpec = widthMeasureSpec;
		this.heightMeasureSpec = heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Rect rect = new Rect();
		getWindowVisibleDisplayFrame(rect);
		// Example: a screen height of 1920 and a visible frame 1100 tall give heightDiff 820,
		// which is above 480, so sizeChanged becomes true.
		heightDiff = screenHeight - (rect.bottom - rect.top);
		if (listener != null) {
			// Only height changes are reported, and only when neither height is zero, so the first
			// layout (oldh 0) and width changes are skipped.
			if (w == oldw && h != 0 && oldh != 0) {
				if (heightDiff <= screenHeight / 4) {
					sizeChanged = false;
				} else {
					sizeChanged = true;
				}
				listener.onSizeChange(sizeChanged, heightDiff);
				// Measures again with the saved specs, shifted by the gap between the current
				// getWidth/getHeight and the new size.
				measure(widthMeasureSpec - w + getWidth(), heightMeasureSpec - h + getHeight());
			}
		}
	}

	public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
		this.listener = onSizeChangedListener;
	}

	/**
	 * @description 当内部默认view的size改变时的Listener
	 */
	public interface OnSizeChangedListener {
		public void onSizeChange(boolean sizeChanged, int heightDiff);
	}

}
