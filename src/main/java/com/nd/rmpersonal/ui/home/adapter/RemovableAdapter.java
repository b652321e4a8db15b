/*
 * List adapter base whose subclasses remove an item passed in as a plain object.
 */
package com.nd.rmpersonal.ui.home.adapter;

import android.widget.BaseAdapter;

public abstract class RemovableAdapter extends BaseAdapter {

	public abstract void  removeItem(Object obj);
	
}
