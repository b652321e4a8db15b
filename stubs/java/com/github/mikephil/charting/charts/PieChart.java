/*
 * Stand-in for MPAndroidChart 2.1.x's PieChart (com.github.mikephil.charting.charts), which is not
 * on Maven Central. Draws the slices of its PieData (sized by their share of the sum, coloured by
 * the data set), the hole with its centre text and a legend beside or below the pie; can be turned
 * by dragging and grows in on animateXY. Per-tap highlighting and marker views are not drawn.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/**
 * Recomputes the legend space, the radius and every slice angle from the current data and settings
 * on each onDraw. A setter that does not call invalidate shows its change only at the next redraw.
 * Touches are used only to turn the chart, never to select a value.
 */
public class PieChart extends View {

    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private PieData data;
    private CharSequence centerText;
    private String description = "Description";
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private boolean holeTransparent;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private boolean drawSliceText = true;
    private boolean usePercentValues;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private boolean drawMarkerViews = true;
    private float rotationAngle = 270f;
    private float phase = 1f;
    private float touchStartAngle;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColorTransparent(boolean enabled) {
        holeTransparent = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    /**
     * Stored only: this stub never draws slice values, so neither this flag nor the data's
     * draw-values flag shows anything. The library shows each value there, as a percent when this
     * is on.
     */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setDrawMarkerViews(boolean enabled) {
        drawMarkerViews = enabled;
    }

    /** Grows the slices from nothing to their full sweep; both durations in ms, the longer one is used. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationMillisX, durationMillisY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(12 * density);
        if (data == null || data.getDataSet() == null || data.getDataSet().getYVals().isEmpty()) {
            textPaint.setColor(Color.GRAY);
            canvas.drawText("No chart data available.", getPaddingLeft(), getHeight() / 2f, textPaint);
            return;
        }
        PieDataSet set = data.getDataSet();
        List<String> labels = data.getXVals();
        // Only right and below positions place a legend here, and the three right positions are
        // drawn alike. The library also draws legends to the left, above or in the pie centre, but
        // those positions draw no legend in this stub.
        boolean legendRight = legend.isEnabled() && legend.getPosition().name().contains("RIGHT_OF_CHART");
        boolean legendBelow = legend.isEnabled() && legend.getPosition().name().startsWith("BELOW_CHART");
        float legendWidth = 0f;
        if (legendRight) {
            for (String label : labels) {
                legendWidth = Math.max(legendWidth, textPaint.measureText(label));
            }
            legendWidth += 20 * density + legend.getXEntrySpace() * density;
            legendWidth = Math.min(legendWidth, getWidth() * legend.getMaxSizePercent() / 100f / 2f);
        }
        float legendHeight = legendBelow ? textPaint.getTextSize() + 2 * legend.getYEntrySpace() * density : 0f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - legendWidth;
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight;
        float radius = Math.max(0f, Math.min(width, height) / 2f - set.getSelectionShift());
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float sum = set.getYValueSum();
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getYVals().size(); i++) {
            Entry e = set.getYVals().get(i);
            float sweep = sum == 0f ? 0f : Math.abs(e.getVal()) / sum * 360f * phase;
            paint.setColor(set.getColor(i));
            float gap = sweep > set.getSliceSpace() ? set.getSliceSpace() : 0f;
            canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, paint);
            if (drawSliceText && e.getXIndex() < labels.size()) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float r = radius * (1f + holeRadiusPercent / 100f) / 2f;
                textPaint.setColor(data.getValueTextColor());
                canvas.drawText(labels.get(e.getXIndex()), cx + (float) (r * Math.cos(mid)), cy + (float) (r * Math.sin(mid)), textPaint);
            }
            angle += sweep;
        }
        if (drawHole) {
            if (!holeTransparent) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, paint);
            } else {
                paint.setColor(Color.argb(100, 255, 255, 255));
                canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, paint);
                // a transparent hole: cut it out of what the slices drew
                paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR));
                canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, paint);
                paint.setXfermode(null);
            }
        }
        if (drawCenterText && centerText != null && drawHole) {
            int textWidth = Math.max(1, (int) (radius * holeRadiusPercent / 100f * 1.4f));
            textPaint.setColor(Color.BLACK);
            StaticLayout layout = new StaticLayout(centerText, textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - textWidth / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
        if (description != null && description.length() > 0) {
            textPaint.setColor(Color.BLACK);
            canvas.drawText(description, getWidth() - getPaddingRight() - textPaint.measureText(description),
                    getHeight() - getPaddingBottom() - 4 * density, textPaint);
        }
        if (legendRight || legendBelow) {
            drawLegend(canvas, set, labels, density, legendRight, cx + radius + set.getSelectionShift(), cy);
        }
    }

    private void drawLegend(Canvas canvas, PieDataSet set, List<String> labels, float density, boolean right,
                            float rightX, float cy) {
        float formSize = 8 * density;
        float lineHeight = textPaint.getTextSize() + legend.getYEntrySpace() * density;
        float x = right ? rightX + legend.getXEntrySpace() * density : getPaddingLeft();
        float y = right ? cy - lineHeight * labels.size() / 2f : getHeight() - getPaddingBottom() - lineHeight;
        textPaint.setColor(Color.DKGRAY);
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(set.getColor(i));
            // LINE falls through to a square here, while the library draws a short line.
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + formSize / 2f, y + formSize / 2f, formSize / 2f, paint);
            } else {
                canvas.drawRect(x, y, x + formSize, y + formSize, paint);
            }
            canvas.drawText(labels.get(i), x + formSize + 4 * density, y + formSize, textPaint);
            if (right) {
                y += lineHeight;
            } else {
                x += formSize + 4 * density + textPaint.measureText(labels.get(i)) + legend.getXEntrySpace() * density;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rotationEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartAngle = angle - rotationAngle;
                return true;
            case MotionEvent.ACTION_MOVE:
                rotationAngle = (angle - touchStartAngle + 360f) % 360f;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
