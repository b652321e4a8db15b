/*
 * Task that writes an event's contact persons into its contact_persons column by event id, through
 * the cache's eventDao; a null or empty list writes nothing.
 */
package com.nd.rmpersonal.ui.home;

import com.nd.rmpersonal.dao.model.EventModel;

class EventContactUpdater implements Runnable {
	
	final ContactCache cache;
	final EventModel event;

	EventContactUpdater(ContactCache contactCache, EventModel event) {
		cache = contactCache;
		this.event = event;

	}
	@Override
	public void run() {
		if (event.getContactPersons() != null && event.getContactPersons().size() > 0) {
			String[] updateColumns = new String[] { "contact_persons" };
			cache.eventDao.updateEventColumnsById(updateColumns, new Object[] { event.getContactPersons() }, event.getId());
		}
	}
}
