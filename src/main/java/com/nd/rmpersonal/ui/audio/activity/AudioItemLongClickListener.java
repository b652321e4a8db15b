/*
 * Turns a long press on a list row into the delete confirmation of AudioListActivity for that
 * row's position.
 */
package com.nd.rmpersonal.ui.audio.activity;

import android.view.View;
import android.widget.AdapterView;

class AudioItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AudioListActivity activity;

    AudioItemLongClickListener(AudioListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showDeleteDialog(position);
        // Reports the long click to the ListView as not consumed.
        return false;
    }
}
