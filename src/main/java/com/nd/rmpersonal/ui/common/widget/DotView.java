/*
 * A small reminder dot. It draws one filled, anti-aliased circle in color_have_remind, with the
 * radius set to DisplayUtils.dp2px(context, 5) cast to int.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.DisplayUtils;

/**
 * 提醒用的小圆点
 */
public class DotView extends View {
    private Paint paint;
    /**
     * Every constructor's initPaint call overwrites this starting 10.
     */
    private int radius = 10;

    public DotView(Context context) {
        super(context);
        initPaint(context);
    }

    public DotView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaint(context);
    }

    public DotView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.color_have_remind));

        radius = (int) DisplayUtils.dp2px(context, 5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centring at (radius, radius) puts the circle in the top-left square of side 2 × radius.
        // The view must be sized at least that large, since onMeasure is not overridden.
        canvas.drawCircle(radius, radius, radius, paint);
    }
}
