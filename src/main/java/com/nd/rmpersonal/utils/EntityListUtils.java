/*
 * Finds or removes BaseEntity items in a list by exact id match, skipping items whose id is null
 * or empty.
 */
package com.nd.rmpersonal.utils;

import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.BaseEntity;

import java.util.Iterator;
import java.util.List;

public final class EntityListUtils {

	/**
	 * local data
	 * 
	 * @param list
	 * @param id
	 * @return model
	 */
	public final static <M extends BaseEntity> M findEntityFromListByID(
            List<M> list, String id) {
		// A null or empty list, or an empty id, returns null without scanning.
		if (list == null || list.isEmpty() || TextUtils.isEmpty(id)) {
			return null;
		}
		M mModel = null;
		for (M model : list) {
			if (TextUtils.isEmpty(model.getId())) {
				continue;
			}
			if (model.getId().equals(id)) {
				mModel = model;
				// Stops at the first match, so when ids are duplicated the earliest item is
				// returned.
				break;
			}
		}
		return mModel;
	}

	/**
	 * delete data
	 * 
	 * @param list
	 * @param id
	 * @return boolean
	 */
	public final static <M extends BaseEntity> boolean removeEntityFromListByID(
            List<M> list, String id) {
		boolean removed = false;
		if (list == null || list.isEmpty() || TextUtils.isEmpty(id)) {
			return removed;
		}
		// Iterator removal allows deleting during the loop. The loop does not stop at a match, so
		// every item with the id is removed, and the result is true if at least one was.
		for (Iterator<M> it = list.iterator(); it.hasNext();) {
			M model = it.next();
			if (TextUtils.isEmpty(model.getId())) {
				continue;
			}
			if (model.getId().equals(id)) {
				it.remove();
				removed = true;
			}
		}
		return removed;
	}

}
