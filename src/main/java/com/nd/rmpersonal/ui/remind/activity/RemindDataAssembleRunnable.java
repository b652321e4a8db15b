/*
 * Assembles the remind entries for one day from the activity's contact and event DAOs and stores
 * them in remindDatas. Unless the activity is finishing, it then posts RemindDataReloadRunnable to
 * the UI thread to refresh the list.
 */
package com.nd.rmpersonal.ui.remind.activity;

import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.ui.remind.helper.RemindAssembler;
import com.nd.rmpersonal.utils.Logger;

class RemindDataAssembleRunnable implements Runnable{

	final RemindHomeActivity activity;
	final int year;
	final int month;
	final int day;
	
	RemindDataAssembleRunnable(RemindHomeActivity act,int year,int month,int day){
		activity = act;
		this.year = year;
		this.month = month;
		this.day = day;
	}
	
	@Override
	public void run() {
		try {
			Logger.d("RemindHomeActivity", "asyncAssembleRemindDatas run ");
			ContactDao contactDao = activity.getContactService();
			EventDao eventDao = activity.getEventService();
			// Only the list field of the assembler's result is kept; the last argument is passed
			// as 0.
			activity.remindDatas = RemindAssembler.assembleRemindDatas(
					contactDao,
					eventDao,
					year,
					month,
					day,
					0).list;
		} catch (Exception e) {
			// On failure remindDatas keeps its previous value, and the reload below still runs
			// with it.
			e.printStackTrace();
		}
		
		// Skipping the post avoids touching the list adapter of an activity that is closing.
		if (activity.isFinishing()) {
			return;
		}
		activity.runOnUiThread(new RemindDataReloadRunnable(this));
		
	}

}
