/*
 * onTouchEvent appends each newly hit point's digit to path, onDraw paints circles, dots and
 * joining lines from path and the finger position, and lifting the finger hands the code to the
 * callback. clearDrawlineState resets the state through clearTask, either at once or after a delay
 * during which all touches are swallowed. path is never reset on lift, so a finished gesture stays
 * drawn until a clear is requested.
 */
package com.nd.rmpersonal.ui.lock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.rmpersonal.ui.lock.widget.GestureLockCallbacks.GestureInputCallback;

/**
 * 3x3手势密码面板。点依次编号'1'..'9'，经过的点连成的串就是手势码。
 * 校验模式下与保存的手势比较并回调checkedSuccess/checkedFail，设置模式下回调onGestureCodeInput。
 */
public class GestureLockView extends View {

	private static final int COLOR_NORMAL = Color.parseColor("#3f9ae8");
	private static final int COLOR_ERROR = Color.parseColor("#f04b4b");

	private final boolean verifyMode;
	private final String savedPattern;
	private final GestureInputCallback callback;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The handler is bound to the main looper, so the delayed clear runs on the UI thread, where
	 * invalidate may be called.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final StringBuilder path = new StringBuilder();
	private int sideLength;
	private float fingerX = -1;
	private float fingerY = -1;
	private boolean error = false;
	/** 清除前（如错误手势停留期间）不接受输入 */
	private boolean locked = false;

	private final Runnable clearTask = new Runnable() {
		@Override
		public void run() {
			path.setLength(0);
			error = false;
			locked = false;
			fingerX = fingerY = -1;
			invalidate();
		}
	};

	public GestureLockView(Context context, int width, boolean verifyMode, String savedPattern,
			GestureInputCallback callback) {
		super(context);
		this.sideLength = width;
		this.verifyMode = verifyMode;
		// A null saved pattern becomes empty text. ACTION_UP never reports an empty path, so
		// verify mode then always calls checkedFail.
		this.savedPattern = savedPattern == null ? "" : savedPattern;
		this.callback = callback;
	}

	/**
	 * 把面板放到parent中，替换之前放入的面板
	 */
	public void setParentView(ViewGroup parent, int width, int height) {
		// Iterating backwards keeps the indices valid while removing, so every earlier panel is
		// removed, not just the first.
		for (int i = parent.getChildCount() - 1; i >= 0; i--) {
			if (parent.getChildAt(i) instanceof GestureLockView) {
				parent.removeViewAt(i);
			}
		}
		parent.addView(this, new ViewGroup.LayoutParams(width, height));
	}

	/**
	 * 经过delayTime毫秒后清除已绘制的手势
	 */
	public void clearDrawlineState(long delayTime) {
		// Cancelling any pending clear first means only the latest request counts. A zero or
		// negative delay clears and unlocks at once.
		handler.removeCallbacks(clearTask);
		if (delayTime > 0) {
			locked = true;
			handler.postDelayed(clearTask, delayTime);
		} else {
			clearTask.run();
		}
	}

	private int side() {
		int w = Math.min(getWidth(), getHeight());
		// Before layout the view measures zero, so the width passed to the constructor is used
		// instead.
		return w > 0 ? w : sideLength;
	}

	private float centerX(int index) {
		// Each cell is a third of the side, with the centre in its middle. Example: side 300 and
		// index 5 give column 2, so x = 200 + 50 = 250, and row 1, so y = 150.
		return (index % 3) * side() / 3f + side() / 6f;
	}

	private float centerY(int index) {
		return (index / 3) * side() / 3f + side() / 6f;
	}

	private int hitPoint(float x, float y) {
		// On a 300px side the centres are 100px apart and the radius is 37.5px, so the circles
		// never overlap and at most one matches a touch.
		float radius = side() / 8f;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i);
			float dy = y - centerY(i);
			if (dx * dx + dy * dy <= radius * radius) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a delayed clear is pending, every touch is consumed and ignored.
		if (locked) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int index = hitPoint(event.getX(), event.getY());
			// A point already in path is not added again, so a code holds at most nine distinct
			// digits, and revisiting a point keeps its first position.
			if (index >= 0 && path.indexOf(String.valueOf((char) ('1' + index))) < 0) {
				path.append((char) ('1' + index));
			}
			fingerX = event.getX();
			fingerY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			fingerX = fingerY = -1;
			// A touch that hit no point sends no callback.
			if (path.length() == 0) {
				break;
			}
			String code = path.toString();
			if (!verifyMode) {
				callback.onGestureCodeInput(code);
			} else if (code.equals(savedPattern)) {
				callback.checkedSuccess();
			} else {
				// error switches the paint to the error colour for circles and lines until the
				// next clear.
				error = true;
				invalidate();
				callback.checkedFail();
			}
			break;
		default:
			break;
		}
		// Returning true for every action, including ignored ones, keeps the rest of the gesture's
		// events coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = side() / 8f;
		paint.setColor(error ? COLOR_ERROR : COLOR_NORMAL);
		paint.setStrokeWidth(3);
		for (int i = 0; i < 9; i++) {
			boolean selected = path.indexOf(String.valueOf((char) ('1' + i))) >= 0;
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(centerX(i), centerY(i), radius, paint);
			if (selected) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(centerX(i), centerY(i), radius / 3, paint);
			}
		}
		// Lines join the digits in path order, so the same points visited in a different order
		// draw and code differently.
		for (int i = 1; i < path.length(); i++) {
			int from = path.charAt(i - 1) - '1';
			int to = path.charAt(i) - '1';
			canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint);
		}
		// A trailing line follows the finger while it is down. ACTION_UP sets fingerX to -1, which
		// hides it.
		if (path.length() > 0 && fingerX >= 0) {
			int last = path.charAt(path.length() - 1) - '1';
			canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
		}
	}
}
