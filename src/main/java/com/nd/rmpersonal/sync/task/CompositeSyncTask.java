/*
 * Runs the contact table sync and then the event sync, one after the other on the calling thread.
 * The event sync starts only after the contact task's run has returned.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

public class CompositeSyncTask implements Runnable {

	private Context context;
	private ContactTableSyncTask contactTask;
	private EventSyncTask eventTask;

	public CompositeSyncTask(Context context, long userId, String userKey) {
		this.context = context;
		contactTask = new ContactTableSyncTask(context, userId, userKey);
		eventTask = new EventSyncTask(context, userId, userKey);
	}

	@Override
	public void run() {
		contactTask.run();
		eventTask.run();
	}
}
