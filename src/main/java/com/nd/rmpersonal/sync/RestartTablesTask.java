/*
 * Cancels every table sync task, then rebuilds and resubmits them; the service runs it on its
 * 30-minute timer.
 */
package com.nd.rmpersonal.sync;

class RestartTablesTask implements Runnable {
    final ImmediatelySyncService service;
    RestartTablesTask(ImmediatelySyncService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.cancelSyncTasks();
        service.startSyncTasks(null);
    }
}
