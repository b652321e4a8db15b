/*
 * Handles the search-finished message (what == 1) by choosing which result views to show from the
 * event and contact adapter counts; other message codes go straight to the base Handler.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.nd.rmpersonal.R;

class SearchResultHandler extends Handler{
    final SearchResultActvity activity;

    SearchResultHandler(SearchResultActvity searchResultActvity) {
        this.activity = searchResultActvity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // When both adapters are empty, the no-data layout shows a generic tip if there is no
            // keyword and a keyword-specific tip otherwise.
            if (activity.eventAdapter.getCount() <= 0 && activity.contactAdapter.getCount() <= 0) {
                activity.dataLayout.setVisibility(View.GONE);
                activity.noDataLayout.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(activity.keyword)) {
                    activity.noDataText.setText(activity.context.getString(R.string.event_search_no_data_tip));
                } else {
                    activity.noDataText.setText(String.format(activity.context.getString(R.string
                            .event_search_no_data_tip2), activity.keyword));
                }
            } else {
                activity.dataLayout.setVisibility(View.VISIBLE);
                activity.noDataLayout.setVisibility(View.GONE);

                // Events only: the events list is shown and the contacts list hidden. Contacts
                // only: tabIndicator(false) is called and the events list hidden. Both: the events
                // list is shown and tabIndicator(false) is called.
                if (activity.eventAdapter.getCount() > 0 && activity.contactAdapter.getCount() <= 0) {
                    activity.eventListView.setVisibility(View.VISIBLE);
                    activity.contactListView.setVisibility(View.GONE);
                } else if (activity.eventAdapter.getCount() <= 0 && activity.contactAdapter.getCount() > 0) {
                    activity.tabIndicator(false);
                    activity.eventListView.setVisibility(View.GONE);
                } else {
                    activity.eventListView.setVisibility(View.VISIBLE);
                    activity.tabIndicator(false);
                }
            }
        }

        super.handleMessage(msg);
    }
}
