package com.nd.rmpersonal.sync.task;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SyncRunner implements Runnable{
	
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	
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
		executor.execute(metaSyncTask);
		executor.execute(fileSyncTask);
	}
	
	
}
