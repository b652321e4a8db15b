/*
 * Keeps a TextView's marquee scrolling by reporting itself as focused at all times and passing
 * only focus gains, never focus losses, on to TextView, so losing view focus or window focus does
 * not stop the marquee.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字滚动
 * isFocused始终返回true，失去焦点时不通知父类，使跑马灯一直滚动
 */
public class AlwaysMarqueeTextView extends TextView {
    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

        if (focused)
            super.onFocusChanged(focused, direction, previouslyFocusedRect);

    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused)
            super.onWindowFocusChanged(focused);
    }

    @Override
    public boolean isFocused() {
        // Returned unconditionally, so the marquee treats the view as focused even while another
        // view holds real input focus.
        return true;
    }
}
