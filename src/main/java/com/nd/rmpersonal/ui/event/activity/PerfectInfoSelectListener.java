/*
 * Row click on oldInfoListView, whose adapter shows newInfoModels. It sets oldIndex to the row and
 * newIndex to -1, then opens the editor with the same-position newInfoPages entry and
 * newInfoModels id.
 */
package com.nd.rmpersonal.ui.event.activity;

import android.view.View;
import android.widget.AdapterView;

class PerfectInfoSelectListener implements AdapterView.OnItemClickListener {
    final PerfectInfoUpdateTask task;

    PerfectInfoSelectListener(PerfectInfoUpdateTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The activity is reached through the update task and then its load task.
        this.task.task.activity.newIndex = -1;
        this.task.task.activity.oldIndex = position;
        this.task.task.activity.launchContactEditor(this.task.task.activity.newInfoPages.get(position), this.task.task.activity.newInfoModels.get(position).getId());
    }
}
