/*
 * Synchronizes the t_event table as EventModel rows through EncSyncTableTask. After the inherited
 * sync it removes duplicate rows and posts a finish event.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.model.EventModel;

public class EventSyncTask extends EncSyncTableTask<EventModel> {

	/**
	 * Event name posted on EventBus2 when an event sync finishes.
	 */
	public static final String SYNC_EVENT_FINISH = "syncEventObj" ;

	public EventSyncTask(Context context, long userId, String userKey) {
		super(context, "t_event", EventModel.class, userId, userKey);
	}

	@Override
	protected void doSync() {
		super.doSync();
		// Duplicates are removed before the finish event is posted, so listeners see the
		// deduplicated table.
		removeDuplicates();
		EventBus2.postEvent(SYNC_EVENT_FINISH);
	}
}
