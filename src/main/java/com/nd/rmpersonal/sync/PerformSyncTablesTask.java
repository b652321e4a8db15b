/*
 * Runnable that makes the sync service resubmit work only for tables with pending local edits.
 */
package com.nd.rmpersonal.sync;

class PerformSyncTablesTask implements Runnable {
    final ImmediatelySyncService service;

    PerformSyncTablesTask(ImmediatelySyncService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.runPendingTables();
    }
}
