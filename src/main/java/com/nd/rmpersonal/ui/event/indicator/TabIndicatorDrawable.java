/*
 * Draws a tab indicator strip in three layers: a background fill, then a normal-color line between
 * the first and last tab centres, then a selected-color line from the first centre to the current
 * scroll position. A caller passes position and offset through setPositionOffset, which stores
 * them and invalidates the drawable. Draw then recomputes the geometry from the current bounds.
 */
package com.nd.rmpersonal.ui.event.indicator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.DisplayUtils;

/**
 * 页签指示条：绘制整条底线与当前进度线
 */
public class TabIndicatorDrawable extends Drawable {

    private int backgroundColor, selectedColor, normalColor;
    private Resources resources;

    private Paint paint;
    /**
     * Default only; the constructor replaces it with 2dp converted to pixels.
     */
    private int strokeWidth = 5;
    private int position;
    private int pageCount;
    private float positionOffset;
    /**
     * Kept separately because drawSegment resets the paint, so the alpha set on the paint itself
     * does not survive into drawing.
     */
    private int alpha = 255;

    private int viewWidth;
    private int viewHeight;

    private Context context;

    public TabIndicatorDrawable(Context context, int position, int pageCount) {
        this.context = context;
        this.resources = context.getResources();

        normalColor = resources.getColor(R.color.event_pager_tab_indicator_color_normal);
        selectedColor = resources.getColor(R.color.event_pager_tab_indicator_color_selected);
        backgroundColor = resources.getColor(R.color.base_blue_bg);

        paint = new Paint();
        strokeWidth = (int) DisplayUtils.dp2px(context, 2);
        this.position = position;
        this.pageCount = pageCount;
    }

    public void setPositionOffset(int position, float positionOffset) {
        // Positions past the last page are ignored, and the previous state is kept.
        if (position <= pageCount - 1) {
            this.position = position;
            this.positionOffset = positionOffset;

            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        viewWidth = bounds.width();
        viewHeight = bounds.height();

        canvas.drawColor(backgroundColor);
        drawUnselectedTab(canvas);
        drawSelectedTab(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private void drawUnselectedTab(Canvas canvas) {
        int startX = 0;
        int endX = viewWidth;
        if (pageCount != 0) {
            // Integer division: 300 px over 3 pages gives 100 px segments, so the line runs from
            // 50 to 250. With no pages, the line spans the whole width.
            int segmentWidth = viewWidth / pageCount;
            startX = segmentWidth / 2;
            endX = viewWidth - segmentWidth / 2;
        }

        drawSegment(canvas, false, startX, endX);
    }

    private void drawSelectedTab(Canvas canvas) {
        int startX = 0;
        int endX = viewWidth;
        if (pageCount != 0) {
            int segmentWidth = viewWidth / pageCount;
            startX = segmentWidth / 2;
            // With 3 pages over 300 px, position 1 and offset 0.5 give 50 + 100 * 1.5 = 200.
            endX = (int) (segmentWidth * (positionOffset + position) + startX);
            // 进度线不超过最后一个页签的中点
            if (endX > viewWidth - startX) {
                endX = viewWidth - startX;
            }
        }

        drawSegment(canvas, true, startX, endX);
    }

    private void drawSegment(Canvas canvas, boolean isSelected, int startX, int endX) {
        canvas.save();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        int color = isSelected ? selectedColor : normalColor;
        paint.setColor(color);
        // Scales the color's own alpha by the drawable alpha; a color alpha of 255 with alpha 128
        // gives 128.
        paint.setAlpha(paint.getAlpha() * alpha / 255);

        // Lines are centred vertically in the bounds.
        int startY = viewHeight / 2;
        canvas.drawLine(startX, startY, endX, startY, paint);

        canvas.restore();
    }
}
