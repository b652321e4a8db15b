/*
 * Row-click handler that marks the edit as coming from this list by setting newIndex to the row
 * and oldIndex to -1, then opens the contact editor.
 */
package com.nd.rmpersonal.ui.event.activity;

import android.view.View;
import android.widget.AdapterView;

class PerfectInfoItemClickListener implements AdapterView.OnItemClickListener {
    final PerfectInfoActivity activity;

    PerfectInfoItemClickListener(PerfectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.oldIndex = -1;
        this.activity.newIndex = position;
        // oldInfoPages and newContacts are read at the same position, so both must hold at least
        // position+1 entries.
        this.activity.launchContactEditor(this.activity.oldInfoPages.get(position), this.activity.newContacts.get(position).getId());
    }
}
