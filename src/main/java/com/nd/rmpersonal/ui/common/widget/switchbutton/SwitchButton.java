/*
 * Paints a fixed-size switch itself in place of CompoundButton's drawables: the constructor fixes
 * sizes and colours, onMeasure asks for the default size plus padding, and onDraw paints track and
 * thumb from isChecked on each draw.
 */
package com.nd.rmpersonal.ui.common.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.nd.rmpersonal.R;

/**
 * On/off switch drawn as a rounded track with a round thumb; a tap toggles it and reports the
 * change to the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int onColor;
    private final int offColor;
    private final int thumbColor;
    private final int defaultWidth;
    private final int defaultHeight;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are 50 by 30 dp in pixels; at density 2 that is 100 by 60, truncated to whole
        // pixels.
        float density = getResources().getDisplayMetrics().density;
        defaultWidth = (int) (50 * density);
        defaultHeight = (int) (30 * density);
        onColor = getResources().getColor(R.color.common_text_color_blue);
        offColor = 0xFFDDDDDD;
        thumbColor = 0xFFFFFFFF;
        setClickable(true);
        // Clearing both drawables keeps the platform's background and check mark from showing
        // under the painted track.
        setBackgroundDrawable(null);
        setButtonDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(defaultWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // The track never exceeds the default size, so extra room is left empty to the right and
        // below, while a smaller view shrinks it.
        float width = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), defaultWidth);
        float height = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), defaultHeight);
        float radius = height / 2;
        rect.set(left, top, left + width, top + height);
        paint.setColor(isChecked() ? onColor : offColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float inset = height * 0.1f;
        // With height 60 the thumb radius is 30 minus an inset of 6, so 24, centred at the right
        // end when checked and at the left end otherwise.
        float cx = isChecked() ? left + width - radius : left + radius;
        paint.setColor(thumbColor);
        canvas.drawCircle(cx, top + radius, radius - inset, paint);
    }
}
