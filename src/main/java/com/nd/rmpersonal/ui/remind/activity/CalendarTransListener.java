/*
 * Switches the home screen between month and week views in response to the slide helper's
 * transition callbacks. Three armed flags make each callback act only once until another callback
 * re-arms it. Reaching the top posts the week view, reaching the bottom shows the month view at
 * once, and a direction change that is not a selection posts the month view.
 */
package com.nd.rmpersonal.ui.remind.activity;

import com.nd.rmpersonal.ui.remind.SlideAnimationHelper;

class CalendarTransListener implements SlideAnimationHelper.TransitionListener {

    final RemindHomeActivity activity;

    private boolean topArmed;
    private boolean bottomArmed;
    private boolean dirArmed;

    {
        // All three start armed, so the first callback of any kind takes effect.
        topArmed = true;
        bottomArmed = true;
        dirArmed = true;
    }

    CalendarTransListener(RemindHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void transToDir(boolean isSelect) {
        if (dirArmed) {
            topArmed = true;
            bottomArmed = true;
            dirArmed = false;
            // A selected direction change only disarms itself and re-arms top and bottom; it does
            // not change views.
            if (!isSelect) {
                activity.dirChangeAllowed = false;
                activity.handler.post(new ShowMonthRunnable(this));
            }
        }
    }

    @Override
    public void isTop() {
        if (topArmed) {
            activity.topListenerEnabled = false;
            activity.handler.post(new ShowWeekRunnable(this));
            topArmed = false;
            bottomArmed = true;
            dirArmed = true;
        }
    }

    @Override
    public void isBottom() {
        if (bottomArmed) {
            topArmed = true;
            bottomArmed = false;
            dirArmed = true;

            activity.monthExpanded = false;

            // 设置月份文本
            activity.titleText.setText(activity.monthHelper.getDateStrByPosition(activity.monthPager
                    .getCurrentItem()));

            // Unlike isTop, which posts its switch to the handler, this runs showMonthView
            // directly.
            activity.showMonthView();
        }
    }

}
