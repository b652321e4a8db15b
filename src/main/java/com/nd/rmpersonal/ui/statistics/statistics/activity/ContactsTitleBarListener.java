/*
 * Routes title-bar clicks for ContactsStatisticsActivity: index 0 acts as back, index 1 opens the
 * month report, and any other index does nothing.
 */
package com.nd.rmpersonal.ui.statistics.statistics.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.statistics.month_report.activity.MonthReportActivity;

class ContactsTitleBarListener implements CommonTitleBar.ButtonClickCallback {

    final ContactsStatisticsActivity activity;

    ContactsTitleBarListener(ContactsStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int buttonIndex) {
        if (buttonIndex == 0) {      //返回键
            activity.onBackPressed();
        } else if (buttonIndex == 1) { //查看月报
            MonthReportActivity.launch(activity);
        }
    }
}
