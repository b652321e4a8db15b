/*
 * Moves the statistics pager forward one page each time the indicator is tapped, reading the pager
 * through the activity's package-private field.
 */
package com.nd.rmpersonal.ui.statistics.statistics.activity;

import android.view.View;

class IndicatorClickListener implements View.OnClickListener {

    final ContactsStatisticsActivity activity;

    IndicatorClickListener(ContactsStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1);
    }
}
