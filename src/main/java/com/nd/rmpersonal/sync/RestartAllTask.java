/*
 * Runnable that cancels the sync service's table tasks and triggers, then rebuilds and submits all
 * of them.
 */
package com.nd.rmpersonal.sync;

class RestartAllTask  implements Runnable {
    final ImmediatelySyncService service;
    RestartAllTask(ImmediatelySyncService service) {
        this.service = service;
    }
    @Override
    public void run() {
        service.cancelSyncTasks();
        service.startSyncTasks(null);
    }
}
