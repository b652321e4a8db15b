/*
 * Fills its bounds with a background color, then draws a second rectangle in a line color, inset
 * on each side by its own padding. Thin insets make the inner rectangle read as a line or band.
 * The drawable's alpha applies only to the inner rectangle, and color filters are ignored.
 */
package com.nd.rmpersonal.ui.common.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class PaddedColorDrawable extends Drawable {
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private Paint paint;
    
    private int alpha = 255;
    
    private int backgroundColor = Color.WHITE;
    private int lineColor = Color.BLACK;

    public PaddedColorDrawable() {
        initPaint();
    }
    
    private void initPaint(){
        paint = new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        
        Rect bounds = getBounds();
        
        paint.reset();
        paint.setColor(backgroundColor);
        // The background covers the full bounds and is drawn without the alpha set through
        // setAlpha.
        canvas.drawRect(bounds, paint);
        
        // Each padding value insets its own edge of the bounds.
        int left = bounds.left + paddingLeft;
        int top = bounds.top + paddingTop;
        int right = bounds.right - paddingRight;
        int bottom = bounds.bottom - paddingBottom;
        
        paint.reset();
        paint.setColor(lineColor);
        // Alpha is applied after setColor, because setColor replaces the paint's alpha with the
        // color's own.
        paint.setAlpha(alpha);
        // For example, bounds from 0,0 to 100,40 with padding 0,0,0,39 give an inner rectangle
        // from 0,0 to 100,1, a one-pixel line along the top.
        canvas.drawRect(left, top, right, bottom, paint);
        
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever the colors or alpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }
    
    public void setBackgroundColor(int color){
        backgroundColor = color;
    }
    
    public void setLineColor(int color){
        lineColor = color;
    }
}
