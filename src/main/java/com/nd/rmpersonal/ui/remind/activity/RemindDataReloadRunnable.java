/*
 * Runs on the UI thread after assembly and hands the activity's current remindDatas to the list
 * adapter's reload.
 */
package com.nd.rmpersonal.ui.remind.activity;

class RemindDataReloadRunnable implements Runnable{

	final RemindDataAssembleRunnable task;
	
	RemindDataReloadRunnable(RemindDataAssembleRunnable task){
		this.task = task;
	}
	
	@Override
	public void run() {
		task.activity.listAdapter.reload(task.activity.remindDatas);		
	}

}
