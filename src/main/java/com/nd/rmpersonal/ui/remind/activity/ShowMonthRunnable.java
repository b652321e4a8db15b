/*
 * Runnable posted by CalendarTransListener that switches the home screen back to the month view.
 */
package com.nd.rmpersonal.ui.remind.activity;

class ShowMonthRunnable implements Runnable {

    final CalendarTransListener listener;

    ShowMonthRunnable(CalendarTransListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.showMonthView();
    }
}
