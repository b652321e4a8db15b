/*
 * Syncs custom tags between the local t_tag table and the server, using the sync name
 * t_tag_custom. doSync first pulls pages newer than the highest local version and then pushes
 * local changes to the batch endpoint. TagModel is both the local and the server model, so the two
 * conversion hooks return the same object unchanged.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.BaseEntity;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.sync.SyncConstants;

public class CustomTagSyncTask extends SyncTask {

	public CustomTagSyncTask(Context context, long userId, String userKey) {
		super(context, "t_tag", TagModel.class, TagModel.class, "t_tag_custom", userId, userKey);
	}
	
	@Override
	protected BaseEntity fromServerModel(Object tagModel) {
		return fromTagModel((TagModel)tagModel);
	}
	
	@Override
	protected Object toServerModel(BaseEntity tagModel) {
		return toTagModel((TagModel) tagModel);
	}
	
	@Override
	protected String getSyncUrl() {
		// The request starts from the highest local version. For example, max version 42 and page
		// size 20 give .../tag/custom/42?size=20.
		long version = getMaxVersion();
		StringBuilder url = new StringBuilder(SyncConstants.DEV_SERVER_URL + "/v0.1/tag/custom");
		url.append("/");
		url.append(version);
		url.append("?size=");
		url.append(pageSize);

		// entry_id is appended only when an entry is selected; otherwise the URL carries no entry
		// scope.
		if (!TextUtils.isEmpty(entryId)) {
			url.append("&entry_id=");
			url.append(entryId);
		}

		return url.toString();
	}

	@Override
	protected String getBatchUrl() {
		StringBuilder url = new StringBuilder(SyncConstants.DEV_SERVER_URL + "/v0.1/tag/batch");

		// Here entry_id opens the query string with "?" because the batch URL has no other
		// parameter.
		if (!TextUtils.isEmpty(entryId)) {
			url.append("?entry_id=");
			url.append(entryId);
		}

		return url.toString();
	}
	
	protected TagModel toTagModel(TagModel localTagModel) {
		return localTagModel;
	}
	
	protected TagModel fromTagModel(TagModel tagModel) {
		return tagModel;
	}

	@Override
	protected void doSync() {
		super.pullData(getSyncUrl());
		super.pushData(getBatchUrl());
	}
}
