/*
 * Draws a static 3x3 grid, filling the circles whose digit appears in the stored pattern and
 * outlining the rest in grey; setPath stores the pattern and redraws.
 */
package com.nd.rmpersonal.ui.lock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 设置手势密码时顶部的小九宫格，显示第一次绘制的手势
 */
public class LockIndicator extends View {

	/** 最近一次显示的手势，设置页面保存的就是它 */
	public static String lockPassStr = "";

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockIndicator(Context context) {
		super(context);
	}

	public LockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPath(String path) {
		// The pattern lives in a static field, so it is shared by every indicator and outlives
		// this view. Null is stored as empty text.
		lockPassStr = path == null ? "" : path;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = Math.min(getWidth(), getHeight());
		float cell = size / 3f;
		// Example: a 90px view gives 30px cells and a 7.5px radius.
		float radius = cell / 4f;
		paint.setStrokeWidth(2);
		for (int i = 0; i < 9; i++) {
			float cx = (i % 3) * cell + cell / 2;
			float cy = (i / 3) * cell + cell / 2;
			// Only membership is drawn, not order, so "123" and "321" look the same here.
			boolean selected = lockPassStr.indexOf((char) ('1' + i)) >= 0;
			paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(selected ? Color.parseColor("#3f9ae8") : Color.GRAY);
			canvas.drawCircle(cx, cy, radius, paint);
		}
	}
}
