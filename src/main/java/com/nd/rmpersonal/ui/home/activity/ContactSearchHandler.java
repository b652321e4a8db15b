/*
 * Switches the contact search screen between its result layout and its empty-state layout when
 * message 1 is handled, based on whether the adapter has any rows.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.nd.rmpersonal.R;

class ContactSearchHandler extends Handler {
    final ContactSearchActvity activity;

    ContactSearchHandler(ContactSearchActvity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message 1 is acted on; every message still reaches the base Handler afterwards.
        if (msg.what == 1) {
            if (activity.adapter.getCount() <= 0) {
                activity.dataLayout.setVisibility(View.GONE);
                activity.noDataLayout.setVisibility(View.VISIBLE);
                // With no keyword the plain no-data tip is shown; otherwise the keyword fills the
                // placeholder of the second tip, so "abc" appears inside the message.
                if (TextUtils.isEmpty(activity.keyword)) {
                    activity.noDataText.setText(activity.context.getString(R.string.event_search_no_data_tip));
                } else {
                    activity.noDataText.setText(String.format(activity.context.getString(R.string.event_search_no_data_tip2), activity.keyword));
                }
            } else {
                activity.dataLayout.setVisibility(View.VISIBLE);
                activity.noDataLayout.setVisibility(View.GONE);
            }
        }
        super.handleMessage(msg);
    }
}
