/*
 * Switches the home screen to the week view, marks monthExpanded, and sets the title to the
 * current week page's date text. Title and flag are set after showWeekView, so they reflect the
 * week page it selected.
 */
package com.nd.rmpersonal.ui.remind.activity;

class ShowWeekRunnable implements Runnable {
    final CalendarTransListener listener;

    ShowWeekRunnable(CalendarTransListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.showWeekView();

        listener.activity.monthExpanded = true;
        listener.activity.titleText
                .setText(listener.activity.weekHelper.getDateStrByPosition(listener.activity.weekPager
                        .getCurrentItem()));
    }
}
