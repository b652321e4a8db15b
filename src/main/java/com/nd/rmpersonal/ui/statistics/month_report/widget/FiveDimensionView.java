/*
 * Draws a radar chart. setData copies a label-to-percentage map, clamped to 0..100, and onDraw
 * draws four grid rings with spokes, the filled value polygon, and a label with its percentage at
 * each axis. With no data it draws only an empty five-sided grid. Axes follow the map's iteration
 * order, starting at the top and going clockwise.
 */
package com.nd.rmpersonal.ui.statistics.month_report.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>描述：五维图（雷达图），每个维度的值为超过用户的百分比 0~100 </p>
 */
public class FiveDimensionView extends View {
    /**
     * Number of grid rings, evenly spaced out to the full radius.
     */
    private static final int LEVELS = 4;
    /**
     * A value of 100 reaches the outer ring.
     */
    private static final int MAX_VALUE = 100;

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> labels = new ArrayList<>();
    private final List<Integer> values = new ArrayList<>();

    public FiveDimensionView(Context context) {
        super(context);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(getResources().getColor(R.color.circle_color_B));
        gridPaint.setStrokeWidth(DisplayUtils.dp2px(context, 1));
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setColor(getResources().getColor(R.color.circle_color_A));
        // Alpha 160 of 255 lets the grid lines drawn earlier show through the filled area.
        areaPaint.setAlpha(160);
        textPaint.setColor(getResources().getColor(R.color.circle_color_B));
        textPaint.setTextSize(DisplayUtils.dp2px(context, 13));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param data 维度名 -> 百分比；为 null 时只画网格
     */
    public void setData(Map<String, Integer> data) {
        labels.clear();
        values.clear();
        if (data != null) {
            for (Map.Entry<String, Integer> entry : data.entrySet()) {
                labels.add(entry.getKey());
                Integer value = entry.getValue();
                // A null value becomes 0 and others are clamped, for example 130 gives 100 and -5
                // gives 0.
                values.add(value == null ? 0 : Math.max(0, Math.min(MAX_VALUE, value)));
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Empty data still draws a five-axis grid; one or two labels cannot form a polygon, so
        // nothing is drawn.
        int count = labels.isEmpty() ? 5 : labels.size();
        if (count < 3 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Leaves three text heights for labels; for example a 600x400 view with 40 px text gives
        // min(300, 200) - 120 = 80.
        float radius = Math.min(cx, cy) - textPaint.getTextSize() * 3;
        if (radius <= 0) {
            return;
        }
        for (int level = 1; level <= LEVELS; level++) {
            // Rings are at 1/4, 2/4, 3/4 and 4/4 of the radius, and a null scale makes each one
            // regular.
            canvas.drawPath(polygon(cx, cy, radius * level / LEVELS, count, null), gridPaint);
        }
        for (int i = 0; i < count; i++) {
            double angle = angleOf(i, count);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), gridPaint);
        }
        if (labels.isEmpty()) {
            return;
        }
        canvas.drawPath(polygon(cx, cy, radius, count, values), areaPaint);
        // Labels sit 1.5 text sizes outside the outer ring, and the percentage is drawn one text
        // size lower.
        float labelRadius = radius + textPaint.getTextSize() * 1.5f;
        for (int i = 0; i < count; i++) {
            double angle = angleOf(i, count);
            float x = cx + (float) (labelRadius * Math.cos(angle));
            float y = cy + (float) (labelRadius * Math.sin(angle));
            canvas.drawText(labels.get(i), x, y, textPaint);
            canvas.drawText(values.get(i) + "%", x, y + textPaint.getTextSize(), textPaint);
        }
    }

    /**
     * Screen y grows downward, so increasing angles run clockwise; with count 5, index 0 is at -90
     * degrees (top) and index 1 is 72 degrees further.
     */
    private static double angleOf(int index, int count) {
        // 第一个维度在正上方，顺时针排列
        return -Math.PI / 2 + 2 * Math.PI * index / count;
    }

    private static Path polygon(float cx, float cy, float radius, int count, List<Integer> scale) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            // Each vertex is scaled by value / 100, for example 50 puts the point at half the
            // radius.
            float r = scale == null ? radius : radius * scale.get(i) / MAX_VALUE;
            double angle = angleOf(i, count);
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            // The first vertex starts the path, and close() joins the last one back to it.
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
