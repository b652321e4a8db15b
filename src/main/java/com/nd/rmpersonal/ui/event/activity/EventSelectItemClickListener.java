/*
 * Row-click handler for the select list that opens the editor for a tapped event row, passing the
 * event id, the activity's afterSelectPage and its extraBundle.
 */
package com.nd.rmpersonal.ui.event.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.event.entities.HomeContactListData;

class EventSelectItemClickListener implements AdapterView.OnItemClickListener {
    final EventSelectActivity activity;

    EventSelectItemClickListener(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        HomeContactListData user = this.activity.adapter.getItem(position);
        // A position with no adapter item gives null and is ignored.
        if (user != null) {
            switch (user.type) {
                // Only a TYPE_EVENT row whose data is an EventModel with a non-empty id opens the
                // editor. If any of these checks fails, control falls through to default and
                // nothing happens, the same as for every other row type.
                case HomeContactListData.TYPE_EVENT:
                    if (!(user.data == null || !(user.data instanceof EventModel))) {
                        EventModel event = (EventModel) user.data;
                        if (!TextUtils.isEmpty(event.getId())) {
                            EventEditorActivity.launch(this.activity, event.getId(), this.activity.afterSelectPage, this.activity.extraBundle);
                            break;
                        }
                    }
                default:
                    break;
            }
        }
    }
}
