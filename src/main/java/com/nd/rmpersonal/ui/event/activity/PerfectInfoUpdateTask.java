/*
 * UI-thread step that runs after loading. When newInfoModels has entries, it shows them in
 * oldInfoListView and wires row clicks to PerfectInfoSelectListener; when both lists are null or
 * empty, it moves straight on to the event detail.
 */
package com.nd.rmpersonal.ui.event.activity;

import com.nd.rmpersonal.ui.event.adapter.ContactAdapter;

class PerfectInfoUpdateTask implements Runnable {
    final PerfectInfoLoadTask task;

    PerfectInfoUpdateTask(PerfectInfoLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task.activity.newInfoModels == null || this.task.activity.newInfoModels.size() <= 0) {
            // If newInfoModels is empty but newContacts is not, nothing is done here.
            if (this.task.activity.newContacts == null || this.task.activity.newContacts.size() == 0) {
                this.task.activity.launchEventDetail();
            }
        } else {
            this.task.activity.oldAdapter = new ContactAdapter(this.task.activity.context, this.task.activity.newInfoModels);
            this.task.activity.oldInfoListView.setAdapter(this.task.activity.oldAdapter);
            this.task.activity.oldInfoListView.setOnItemClickListener(new PerfectInfoSelectListener(this));
        }
    }
}
