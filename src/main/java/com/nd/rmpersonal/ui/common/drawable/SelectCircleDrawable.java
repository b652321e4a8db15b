/*
 * Draws a circle marker centered in its bounds on a horizontal line across the middle, with the
 * line broken where the circle sits. A selected marker is a filled circle in the blue background
 * color; an unselected one is a gray outline. Sizes are given in dp and converted to pixels: the
 * stroke is 1 dp, and the radius is 20 dp unless setRadius changes it. The drawable's alpha scales
 * both the line and the circle.
 */
package com.nd.rmpersonal.ui.common.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.DisplayUtils;

public class SelectCircleDrawable extends Drawable {
    private Context context;
    private Resources resources;
    private Paint paint;
    private int width;
    private int height;
    private int strokeWidth = 1;
    private int radius;
    private boolean selected;
    private int alpha = 255;

    public SelectCircleDrawable(Context context) {
        this.context = context;
        paint = new Paint();
        // Converts the 1 dp default once; from here on the field holds pixels.
        strokeWidth = (int) DisplayUtils.dp2px(context, strokeWidth);
        radius = (int) DisplayUtils.dp2px(context, 20);
        resources = context.getResources();
    }
    
    /**
     * Takes dp, not pixels, and converts it the same way the constructor converts its 20 dp
     * default.
     */
    public void setRadius(int radius){
        this.radius = (int) DisplayUtils.dp2px(context, radius);
    }
    
    public void setSelected(boolean selected){
        this.selected = selected;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Size is read from the current bounds on every draw, so the line and circle follow any
        // bounds change.
        width = bounds.width();
        height = bounds.height();
        drawHorizontalLine(canvas);
        drawCircleIndicator(canvas);
    }
    
    private void drawHorizontalLine(Canvas canvas){
        canvas.save();

        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(resources.getColor(R.color.base_blue_bg));
        // Scales the color's own alpha by the drawable's alpha: a color alpha of 255 with
        // setAlpha(128) gives 255 * 128 / 255 = 128.
        paint.setAlpha(paint.getAlpha() * alpha / 255);
        // Moves the line up by half the stroke with integer division; for example, height 60 and
        // stroke 3 give y = 30 - 1 = 29.
        int y = height / 2 - strokeWidth / 2;
        // The two segments stop radius pixels either side of the center: width 200 and radius 40
        // give 0 to 60 and 140 to 200, leaving the gap for the circle.
        canvas.drawLine(0, y, width / 2 - radius, y, paint);
        canvas.drawLine(width / 2 + radius, y, width, y, paint);

        canvas.restore();
    }
    
    private void drawCircleIndicator(Canvas canvas){
        canvas.save();

        paint.reset();
        paint.setAntiAlias(true);
        if (selected){
            // reset cleared the stroke width, so the filled circle's size is set by radius alone.
            paint.setStyle(Style.FILL_AND_STROKE);
            paint.setColor(resources.getColor(R.color.base_blue_bg));
        } else{
            paint.setStyle(Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(resources.getColor(R.color.gray_line));
        }
        // Same alpha scaling as the line, applied after the color is chosen.
        paint.setAlpha(paint.getAlpha() * alpha / 255);
        canvas.drawCircle(width / 2, height / 2, radius, paint);

        canvas.restore();
    }
}
