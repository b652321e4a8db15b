/*
 * Draws one horizontal rounded bar whose length is value / total of the padded width, with an
 * optional text label and optional "0%" and "100%" end labels. setData stores the numbers and
 * starts a grow animation. onMeasure works out padding, content height and bar height from the
 * given size. onDraw then scales the bar by the current progress fraction and places the label
 * inside or beside it. Measured values live in fields that drawing reads, so a draw depends on an
 * earlier measure.
 */
package com.nd.rmpersonal.ui.statistics.statistics.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.nd.rmpersonal.R;

public class CustomHorizontalBar extends View {
	String TAG = "CustomHorizontalBarChart";
	/**
	 * Pixels reserved under the bar for the end labels; they are taken out of the content height
	 * only when showEndLabels is set.
	 */
	private int labelSpace = 20;
	private int labelGap = 10;
	private int leftPadding = 0;
	private int topPadding = 0;
	private int rightPadding = 0;
	private int bottomPadding = 0;
	/**
	 * Raw pixels, not dp, used for any side whose view padding is 0.
	 */
	private int defaultPadding = 20;
	boolean showEndLabels = false;
	boolean showBarText = false;
	private RectF barRect = new RectF();
	private Rect labelRect = new Rect();
	private Paint barPaint;
	private Paint textPaint;
	private int barHeight;
	private int measuredHeight;
	private int measuredWidth;
	int value = 0;
	int total = 0;
	private Rect textBounds = new Rect();
	private Animation animation;
	private int contentHeight;
	private int barLength;
	private int textY;

	/**
	 * These initializers call getContext(). That works because Java runs field initializers only
	 * after the View super constructor has stored the context.
	 */
	int cornerRadius = dip2px(2f);
	int textMargin = dip2px(10f);
	int textPadding = dip2px(5f);
	private int textSize = dip2px(12f);
	/**
	 * -1 means no color chosen yet; initPaints then fills it from resources, and the bar takes the
	 * first entry of barColors.
	 */
	private int insideTextColor = -1;
	private int barColor = -1;
	private int[] barColors = { R.color.bar_color_A, R.color.bar_color_B,R.color.bar_color_C, R.color.bar_color_D, 
			R.color.bar_color_E,R.color.bar_color_F, R.color.bar_color_G, R.color.bar_color_H };
	int textAlpha;
	float progress = 0;
	private long animationDuration = 2000;
	String label;

	public CustomHorizontalBar(Context context) {
		this(context, null);
	}

	public CustomHorizontalBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomHorizontalBar(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);

		initPaints();
	}

	private void initPaints() {
		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setStrokeWidth(2);

		if(insideTextColor == -1){
			insideTextColor = getContext().getResources().getColor(R.color.base_gray_tab);
		}
		textPaint.setColor(insideTextColor);

		if(barColor == -1){
			barColor = getContext().getResources().getColor(barColors[0]);
		}
		barPaint.setColor(barColor);
	}

	/**
	 * Set data for the bar and animate its growth.
	 *
	 * @param label
	 *            Text shown with the bar.
	 *
	 * @param value
	 *            Value of the bar.
	 *
	 * @param total
	 *            Value that corresponds to the full width.
	 */
	public void setData(String label, int value, int total) {

		this.label = label;
		this.value = value;
		this.total = total;
		requestLayout();

		// One animation object is reused across calls; each call resets its duration and hands it
		// to startAnimation again.
		if (animation == null) {
			animation = new BarGrowAnimation(this);
			animation.setInterpolator(new DecelerateInterpolator(3.2f));
		}
		if (!animation.hasStarted()) {
			animation.cancel();
		}
		animation.setDuration(animationDuration);
		startAnimation(animation);
	}
	
	public void setTotal(int total){
		this.total = total;
	}
	
	public void setBarHeight(int barHeight) {
		// Clamped to contentHeight from the last measure, which is 0 before the first one.
		// onMeasure recomputes barHeight, so a value set here lasts only until the next measure.
		this.barHeight = barHeight > contentHeight ? contentHeight : barHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

		leftPadding = getPaddingLeft();
		rightPadding = getPaddingRight();
		topPadding = getPaddingTop();
		bottomPadding = getPaddingBottom();

		// if padding is zero, take default padding
		leftPadding = leftPadding == 0 ? defaultPadding : leftPadding;
		rightPadding = rightPadding == 0 ? defaultPadding : rightPadding;
		topPadding = topPadding == 0 ? defaultPadding : topPadding;
		bottomPadding = bottomPadding == 0 ? defaultPadding : bottomPadding;

		// find content height
		int space = 0;
		if (showEndLabels) {
			space = labelSpace;
		}
		// Example: a view 100 px tall with no padding and no end labels gives 100 - 20 - 20 - 0 =
		// 60 px of content, and a barHeight of 60 / 1.4 = 42 after truncation.
		contentHeight = measuredHeight - topPadding - bottomPadding - space;

		barHeight = (int) (contentHeight / 1.4f);

		this.setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBar(canvas);
	}

	private void drawBar(Canvas canvas) {

		int measureWidth = getMeasuredWidth();
		float progress = this.progress;

		// Example: value 30, total 120, width 500 and 20 px side padding give 0.25 * 460 = 115 px
		// at progress 1, and 57 px at progress 0.5.
		barLength = (int) ((value * 1.0 / total) * (measureWidth - rightPadding - leftPadding) * progress);
		barRect.left = leftPadding;

		// Centres the bar in the content band: with content 60 and bar 42, the bar runs from 20 +
		// 9 = 29 to 20 + 42 + 9 = 71.
		barRect.top = topPadding + (contentHeight - barHeight)/2;
		barRect.right = barLength + leftPadding;
		barRect.bottom = topPadding + barHeight + (contentHeight - barHeight)/2;

		canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint);

		if (showBarText) {
			drawBarText(canvas, progress);
		}

		if (showEndLabels) {
			drawEndLabels(canvas);
		}
	}

	private void drawBarText(Canvas canvas, float progress) {
		textPaint.setTextSize(textSize);
		// label must already be set, normally through setData, before a draw with showBarText on,
		// because its length is read here.
		textPaint.getTextBounds(label, 0, label.length(), textBounds);

		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();

		// When the text plus textMargin is wider than the bar, it goes just right of the bar end
		// in insideTextColor. Otherwise it is right-aligned inside the bar, textMargin from its
		// end, in white. The color is set on every draw because textPaint is shared with
		// drawEndLabels.
		if (textBounds.width() + textMargin > barLength) {
			// Draw label on right of bar
			textPaint.setColor(insideTextColor);
			setRect(labelRect, barLength + leftPadding, (int) barRect.top,
					textBounds.width() + barLength + leftPadding, (int) barRect.bottom);
		} else {
			// Draw label inside bar
			textPaint.setColor(getContext().getResources().getColor(R.color.white));
			setRect(labelRect, barLength + leftPadding - textBounds.width()
					- textMargin, (int) barRect.top, barLength + leftPadding
					- textMargin, (int) barRect.bottom);
		}

		// Baseline that centres the glyphs vertically in labelRect: the box centre minus half of
		// fm.top + fm.bottom.
		textY = (labelRect.bottom + labelRect.top - fm.bottom - fm.top) / 2;

		// The text fades in with the bar: progress 0 gives alpha 1, progress 0.5 gives 128, and
		// progress 1 gives 256, clamped to 255.
		textAlpha = (int) (progress * 255) + 1;
		if (textAlpha > 255) {
			textAlpha = 255;
		}
		textPaint.setAlpha(textAlpha);
		// draw text
		canvas.drawText(label, labelRect.left + textPadding, textY, textPaint);
	}

	private void drawEndLabels(Canvas canvas) {
		// draw labels at bottom
		textPaint.setTextSize(dip2px(20f));
		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
		// 0 %
		String label = "0%";
		textPaint.getTextBounds(label, 0, label.length(), textBounds);
		textPaint.setColor(getContext().getResources().getColor(R.color.bar_text_color));

		// Both labels sit labelGap below topPadding + barHeight. "0%" is flush with the left
		// padding and "100%" ends at the right padding.
		setRect(labelRect, leftPadding, topPadding + barHeight + labelGap,
				leftPadding + textBounds.width(), topPadding + barHeight
						+ labelGap + textBounds.height());

		textY = (labelRect.bottom + labelRect.top - fm.bottom - fm.top) / 2;

		canvas.drawText(label, labelRect.left, textY, textPaint);

		// 100 %
		label = "100%";
		textPaint.getTextBounds(label, 0, label.length(), textBounds);
		setRect(labelRect, getMeasuredWidth() - rightPadding
				- textBounds.width(), topPadding + barHeight + labelGap,
				getMeasuredWidth() - rightPadding, topPadding + barHeight
						+ labelGap + textBounds.height());

		textY = (labelRect.bottom + labelRect.top - fm.bottom - fm.top) / 2;

		canvas.drawText(label, labelRect.left, textY, textPaint);
	}

	private void setRect(Rect rect, int l, int t, int r, int b) {
		rect.left = l;
		rect.top = t;
		rect.right = r;
		rect.bottom = b;
	}

	/**
	 * Converts a dip value to pixels using the screen density.
	 * 
	 * @param dipValue value in dip
	 * @return value in pixels
	 */
	public int dip2px(float dipValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 5 dip at density 1.5 gives
		// 7.5 + 0.5 = 8 px.
		return (int) (dipValue * getContext().getResources()
				.getDisplayMetrics().density + 0.5f);
	}
}
