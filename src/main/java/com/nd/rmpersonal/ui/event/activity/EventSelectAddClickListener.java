/*
 * Click handler for the add control that opens EventEditorActivity with no event id and no second
 * argument, forwarding the activity's extraBundle.
 */
package com.nd.rmpersonal.ui.event.activity;

import android.view.View;

class EventSelectAddClickListener implements View.OnClickListener {
    final EventSelectActivity activity;

    EventSelectAddClickListener(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventEditorActivity.launch(this.activity, null, null, this.activity.extraBundle);
    }
}
