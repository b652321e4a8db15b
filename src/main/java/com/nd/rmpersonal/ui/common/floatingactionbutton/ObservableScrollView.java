/*
 * ScrollView that reports each scroll position change to a single optional listener, after the
 * base class has handled the change. Setting a listener replaces the previous one, and null stops
 * the reports.
 */
package com.nd.rmpersonal.ui.common.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * @Description: 封装ScrollView，需要调用
 * setOnScrollChangedListener 去设置监听滑动的事件
 */
public class ObservableScrollView extends ScrollView {

    private ScrollChangedListener scrollChangedListener;


    public ObservableScrollView(final Context context) {
        super(context);
    }

    public ObservableScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(final int x, final int y, final int oldX, final int oldY) {
        // The super call runs first, so the view's own scroll handling is finished before the
        // listener sees the new position.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }


    public void setOnScrollChangedListener(final ScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }


    /**
     * Receives the scrolled view together with its new and old scroll offsets in pixels.
     */
    public interface ScrollChangedListener {

        void onScrollChanged(final ScrollView who,
                               final int x, final int y, final int oldX, final int oldY);
    }
}
