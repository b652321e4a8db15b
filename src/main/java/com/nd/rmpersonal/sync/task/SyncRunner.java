package com.nd.rmpersonal.sync.task;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SyncRunner implements Runnable{
	
	private CustomTagSyncTask fileSyncTask;
	
	private TagCommonSyncTask metaSyncTask;
	
	public SyncRunner(Context context, long maxVersion, String userKey){
		fileSyncTask = new CustomTagSyncTask(
				context, maxVersion, userKey);
		metaSyncTask = new TagCommonSyncTask(
				context, maxVersion);
	}

	@Override
	public void run() {
		// A fresh executor per run: the runner is resubmitted on every sync, and the executor is
		// shut down once both tasks are queued, so its thread ends when they finish.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(metaSyncTask);
		executor.execute(fileSyncTask);
		executor.shutdown();
	}
	
	
}
