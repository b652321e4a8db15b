/*
 * Handles the search screen's cancel button: if a delete or bus event changed the data, it posts
 * an index refresh event, then closes the activity.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.view.View;

import com.nd.android.commons.bus.EventBus2;

class CancelClickListener implements View.OnClickListener {
    final SearchResultActvity activity;

    CancelClickListener(SearchResultActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.dataChanged) {
            EventBus2.postEvent("eventbus_message_refresh_index_data");
        }
        activity.finish();
    }
}
