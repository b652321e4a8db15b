/*
 * Static hooks for updating all contacts or one contact; both return immediately.
 */
package com.nd.rmpersonal.ui.contacts.update;

public class ContactUpdateTasks {

	public static void startCloselyUpdateAllTask() {
	}

	public static void startCloselyUpdateSingleTask(String contactId) {
	}
}
