/*
 * Opens the event detail screen for a tapped row of the search results event list.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.event.activity.EventDetailActivity;

class EventItemClickListener implements AdapterView.OnItemClickListener {
    final SearchResultActvity activity;

    EventItemClickListener(SearchResultActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        if (id != -1L) {
            // The list header holds position 0 and reports id -1, so real rows map to adapter
            // index i - 1.
            EventModel event = activity.eventAdapter.getItem(i - 1);
            EventDetailActivity.launch(activity.context, event.getId());
        }
    }
}
