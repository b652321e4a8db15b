/*
 * Draws a light-filled arrow bar and, once bindData supplies a valid time range, a vertical line
 * for each time placed in proportion to its distance from the range minimum. onMeasure fixes the
 * height at ARROW_HEIGHT, onDraw paints the arrow body and head first, and drawTicks then strokes
 * the lines over it.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 功能说明 箭头形状的背景条，根据绑定的时间范围在其上为每个时间绘制一条竖线。
 */

public class FrequencyArrowLine extends View {
    /**
     * Pixel sizes are converted from dp once, when the class loads, using the application context.
     */
    public static final  int ARROW_WITH = (int) DisplayUtils.dp2px(AppContextUtils.getContext(),
            30);
    public static final  int ARROW_HEIGHT = (int) DisplayUtils.dp2px(AppContextUtils.getContext(),
            25);
    public static final  int TOP = (int) DisplayUtils.dp2px(AppContextUtils.getContext(), 5);

    private Paint fillPaint;
    private Paint strokePaint;
    private int startPadding;
    private int endPadding;
    private NumberRange timeRange;

    public FrequencyArrowLine(Context context) {
        super(context);
        init();
    }

    public FrequencyArrowLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrequencyArrowLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FrequencyArrowLine(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        startPadding = 10;
        // The end padding covers the arrow head plus a 10 px margin, so ticks are laid out over
        // the rectangle part only.
        endPadding = ARROW_WITH + 10;
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#EEFBFE"));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setTextSize(20.0f);
        strokePaint = new Paint();
        strokePaint.setColor(Color.parseColor("#65D1FF"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawArrow(canvas);
        drawTicks(canvas);
    }

    public void bindData(NumberRange timeRange) {
        this.timeRange = timeRange;
        // postInvalidate queues a redraw and may be called from a non-UI thread.
        postInvalidate();
    }

    private void drawTicks(Canvas canvas) {
        // Without a range, or with one that fails isValidate, only the arrow is drawn.
        if (timeRange == null || !timeRange.isValidate()) {
            return;
        }
        setVisibility(VISIBLE);
        Long[] ms = timeRange.getTimes();
        long r = timeRange.getRange();
        long min = timeRange.getMin();
        long max = timeRange.getMax();
        int totalWith = (getWidth() - this.startPadding - this.endPadding);
        for (long line : ms) {
            // Position is (time - min) * drawable width / range + start padding; with width 200,
            // range 1000 and a time 500 above min, the line lands at x 110. The multiplication
            // happens before the division in long arithmetic, which keeps the fraction.
            int left = (int) ((line - min) * totalWith / r + this.startPadding);
            canvas.drawLine(left, TOP, left, getHeight(), strokePaint);
        }
    }

    private void drawArrow(Canvas canvas) {
        // The body starts TOP pixels down, while the triangle's top corner sits at y 0, so the
        // head rises above the body.
        Rect rect = new Rect(0, TOP, getWidth() - ARROW_WITH, getHeight());
        //绘制矩形
        canvas.drawRect(rect, fillPaint);
        //绘制三角形
        Point top = new Point(getWidth() - ARROW_WITH, 0);
        Point right = new Point(getWidth(), getHeight());
        Point bottom = new Point(getWidth() - ARROW_WITH, getHeight());
        Path p = buildTriangle(top, right, bottom);
        canvas.drawPath(p, fillPaint);
    }

    @NonNull
    private Path buildTriangle(Point top, Point right, Point bottom) {
        Path p = new Path();
        p.moveTo(top.x, top.y);
        p.lineTo(right.x, right.y);
        p.lineTo(bottom.x, bottom.y);
        p.lineTo(top.x, top.y);
        p.close();
        return p;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to ARROW_HEIGHT whatever the parent asks for; width follows the
        // parent's spec.
        int specHeight = MeasureSpec.makeMeasureSpec(ARROW_HEIGHT, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, specHeight);
    }
}
