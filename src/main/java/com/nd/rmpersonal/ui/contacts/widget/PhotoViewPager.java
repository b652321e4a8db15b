/*
 * A ViewPager with the standard two constructors that only changes how touch interception is
 * decided.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that does not intercept touches when the superclass throws while handling them.
 */
public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Stays false when the superclass throws, so the touch event passes through to the child
        // views.
        boolean intercepted = false;
        try {
            // Only IllegalArgumentException and ArrayIndexOutOfBoundsException are caught; any
            // other exception still propagates.
            intercepted = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return intercepted;
    }
}
