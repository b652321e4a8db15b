/*
 * Click handler that passes the tap straight to EventTimeSelectedView.selectToday, which handles
 * selecting today.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.view.View;

final class TimeActionClickListener implements View.OnClickListener {
    final EventTimeSelectedView timeView;

    TimeActionClickListener(EventTimeSelectedView timeView) {
        this.timeView = timeView;
    }

    @Override
    public void onClick(View view) {
        timeView.selectToday();
    }
}
