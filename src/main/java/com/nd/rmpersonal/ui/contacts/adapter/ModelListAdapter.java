/*
 * Adapter contract that exposes the backing model list for reading and replacing.
 */
package com.nd.rmpersonal.ui.contacts.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class ModelListAdapter<E> extends BaseAdapter {
	public abstract List<E> getModels();

	public abstract void setModels(List<E> models);
}
