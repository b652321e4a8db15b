/*
 * A GridView that measures tall enough for all its rows and reports touches on empty grid space to
 * an optional listener. onMeasure always passes an AT_MOST height, so the grid takes the height of
 * its content instead of scrolling inside a fixed box. While a listener is set, onTouchEvent sends
 * it down, up and moved-beyond-threshold events that land on no item. Every event still reaches
 * GridView, so normal item clicks and scrolling are unaffected.
 */
package com.nd.rmpersonal.ui.event.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 
 * @Description: 供 {@link android.widget.GridView} 使用的自定义控件
 */
public class CustomGridView extends GridView {

    private OnTouchBlankListener touchBlankListener;
    private float downX;
    private float downY;

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its size in the low 30 bits. Integer.MAX_VALUE >> 2 is 536870911,
        // the largest size that still fits, which in practice means no height limit.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(touchBlankListener != null) {

            // Matches View's own rule for disabled views: the event counts as consumed if the view
            // is clickable, and neither the listener nor GridView sees it.
            if(!isEnabled())
                return isClickable() || isLongClickable();

            int actonMasked = ev.getActionMasked();
            final float x = ev.getX();
            final float y = ev.getY();

            int position = pointToPosition((int) x, (int) y);
            // INVALID_POSITION means the point is on no item, for example the gap after the last
            // cell of a short row.
            if(position == INVALID_POSITION) {

                switch (actonMasked) {
                    case MotionEvent.ACTION_MOVE:
                        // A move is reported only once it is more than 10 pixels from the down
                        // point on either axis. For example, down at (100,100) and move to
                        // (105,112) gives dy 12, so it is reported.
                        if(Math.abs(downX - x) > 10.0F
                                || Math.abs(downY - y) > 10.0F) {
                            touchBlankListener.onTouchBlank(ev);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        downX = x;
                        downY = y;
                        touchBlankListener.onTouchBlank(ev);
                        break;
                    case MotionEvent.ACTION_UP:
                        // The down point is reset after an up, so the next gesture starts fresh.
                        downX = 0;
                        downY = 0;
                        touchBlankListener.onTouchBlank(ev);
                        break;
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankListener listener) {
        touchBlankListener = listener;
    }

    public interface OnTouchBlankListener {
        void onTouchBlank(MotionEvent ev);
    }

}
