/*
 * Runnable that, when run, passes the models captured at construction to the activity's
 * persistModels; it does no threading itself, so whoever runs it picks the thread.
 */
package com.nd.rmpersonal.ui.event.activity;

import com.nd.rmpersonal.ui.event.entities.EventDetailModels;

class EventEditorSaveTask implements Runnable {
    final EventEditorActivity activity;
    final EventDetailModels models;

    EventEditorSaveTask(EventEditorActivity activity, EventDetailModels models) {
        this.activity = activity;
        this.models = models;
    }

    @Override
    public void run() {
        this.activity.persistModels(this.models);
    }
}
