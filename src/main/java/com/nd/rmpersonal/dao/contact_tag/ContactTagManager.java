/*
 * Lazily builds one shared ContactTagService using double-checked locking on a volatile field.
 * clearInstance drops it, so the next getInstance call builds a fresh one from the context passed
 * at that time.
 */
package com.nd.rmpersonal.dao.contact_tag;

import android.content.Context;

public class ContactTagManager {

	private static volatile ContactTagApi instance = null;

	public static ContactTagApi getInstance(Context context) {

		if (instance == null) {
			synchronized (ContactTagApi.class) {
				if (instance == null) {
					instance = new ContactTagService(context);
				}
			}
		}
		return instance;
	}

	public static void clearInstance() {
		synchronized (ContactTagApi.class) {
			instance = null;
		}
	}
}
