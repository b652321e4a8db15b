/*
 * TextView that counts down once per second while running, showing the remaining count in a
 * colored span, and shows its stored content on a blue background when stopped. It posts itself as
 * a Runnable: beginRun sets the flag and runs the first tick at once, and each tick reposts itself
 * after 1000 ms. stopRun only clears the flag, so the next tick shows the stopped text and removes
 * pending callbacks.
 */
package com.nd.rmpersonal.ui.login.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.rmpersonal.R;

public class TimerTextView extends TextView implements Runnable {

	private long times;
	private String content;
	private boolean running = false;
	/**
	 * Default highlight color, read from resources during construction.
	 */
	private int color = getResources().getColor(R.color.common_text_color_blue);

	public TimerTextView(Context context) {
		super(context);
	}

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTimes(long times) {
		this.times = times;
	}

	/**
	 * The count stops at 1, not 0. Starting at 20, the ticks show 19 down to 1, and the tick that
	 * shows 1 clears the flag, so the tick one second later shows the stopped text.
	 */
	private void countDown() {
		times--;
		if (times == 1) {
			running = false;
		}
	}

	public boolean isRun() {
		return running;
	}

	public void beginRun() {
		running = true;
		this.run();
	}

	public void stopRun() {
		running = false;
	}

	@Override
	public void run() {
		if (running) {

			countDown();
			String content = "获取中（" + times + "）";
			String number = "" + times;
			this.setText(content);
			highlight(this, content, number, color);
			postDelayed(this, 1000);
		} else {
			// With no content set, the get-auth-code string is stored in the field, so later stops
			// reuse it.
			if (TextUtils.isEmpty(content)) {
				content = getResources().getString(
						R.string.register_get_auth_code_text);
			}
			this.setText(content);
			this.setBackgroundResource(R.drawable.common_btn_blue_bg);
			removeCallbacks(this);
		}
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Colors the first occurrence of number in content; for "获取中（19）" with "19", the span covers
	 * indices 4 to 6. It returns early, leaving the plain text from run, when either string is
	 * empty or the number is absent.
	 */
	private void highlight(TextView v, String content, String number, int color) {
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(number)
				|| -1 == content.toString().indexOf(number))
			return;

		int start = content.toString().indexOf(number), end = start
				+ number.length();
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		if (end >= 0 && end >= start && start >= 0 && end <= style.length()) {
			style.setSpan(new ForegroundColorSpan(color), start, end,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			v.setText(style);
		}
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

}
