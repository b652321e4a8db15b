/*
 * Hands every touch on the attached view to the slide animation helper, along with two limits read
 * from the home screen at the moment of the touch.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.view.MotionEvent;
import android.view.View;

import com.nd.rmpersonal.ui.remind.SlideAnimationHelper;

class CalendarTouchListener implements View.OnTouchListener {
    final RemindHomeActivity activity;
    final SlideAnimationHelper listener;

    CalendarTouchListener(RemindHomeActivity activity, SlideAnimationHelper listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The second limit is topOffset multiplied by the month adapter's selected row; for
        // example, topOffset 150 with row 2 passes 300.
        return listener.onTouchEvent(event, activity.bottomHeight,
                activity.topOffset * activity.monthAdapter.mSelectedRow);
    }
}
