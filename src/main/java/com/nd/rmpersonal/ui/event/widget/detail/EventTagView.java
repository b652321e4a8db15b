/*
 * Draws a coloured right triangle in the top-right corner of the view and writes a label rotated
 * 45 degrees across it. Colour, text and pixel text size are held in the paints and fields, and
 * each setter calls invalidate so the next onDraw uses the new values.
 */
package com.nd.rmpersonal.ui.event.widget.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.nd.rmpersonal.utils.DisplayUtils;

/**
 *         在右上角绘制三角形的颜色标签, 并在其上绘制旋转45度的文字
 *         标签区域大小由视图宽高中较小者决定
 */
public class EventTagView extends View {

    private Paint fillPaint;
    private Paint textPaint;
    private Path path;
    private String tagText = "Test";
    /**
     * Raw pixel size handed to Paint.setTextSize, not sp or dp; callers convert before passing it.
     */
    private int tagTextSize = 18;

    public EventTagView(Context context) {
        super(context);
        initPaints(context);
    }

    public EventTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public EventTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.RED);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        path = new Path();
    }

    public void setup(int tagColor, String tagText, int textSize) {
        fillPaint.setColor(tagColor);
        this.tagText = tagText;
        tagTextSize = textSize;
        invalidate();
    }

    public void setTagColor(int tagColor) {
        fillPaint.setColor(tagColor);
        invalidate();
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
        invalidate();
    }

    public void setTagTextSize(int textSize) {
        tagTextSize = textSize;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // The triangle's legs use the smaller side, so it stays a right isosceles triangle inside
        // a non-square view; nothing is drawn while either side is zero.
        int width = Math.min(w, h);

        if (width > 0) {
            canvas.save();
            path.reset();
            float x_offset = 0;
            float y_offset = 0;
            // Vertices are (w-width, 0), (w, 0) and (w, width); for a 100x60 view width is 60,
            // giving (40,0), (100,0) and (100,60).
            path.moveTo(w - width + x_offset, 0 + y_offset);
            path.lineTo(w + x_offset, 0 + y_offset);
            path.lineTo(w + x_offset, width + y_offset);
            path.close();
            canvas.drawPath(path, fillPaint);
            canvas.restore();

            canvas.save();
            // Moves the origin to the midpoint of the hypotenuse; in the 100x60 case that is (70,
            // 30). The save/restore pair keeps this transform from leaking into later drawing.
            canvas.translate(w - width / 2, width / 2);

            canvas.rotate(45, 0.5f, 0.5f);
            textPaint.setTextSize(tagTextSize);
            float[] bounds = DisplayUtils.getMeasuredTextBounds(tagText, textPaint);
            // Shifts the text left by half of bounds[0] and up by a quarter of bounds[1] in the
            // rotated frame before drawing at the new origin.
            canvas.translate(-bounds[0] / 2, -bounds[1] / 4);
            canvas.drawText(tagText, 0, 0, textPaint);
            canvas.restore();
        }
    }


}
