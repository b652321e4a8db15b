/*
 * Syncs the shared common tags into the local t_tag table, using the sync name t_tag_common.
 * doSync pulls pages above the highest local version and then pushes to the batch endpoint.
 * Neither URL carries entry_id, and TagModel passes through both conversion hooks unchanged.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.rmpersonal.dao.model.BaseEntity;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.sync.SyncConstants;

public class TagCommonSyncTask extends SyncTask {

	public TagCommonSyncTask(Context context, long userId) {
		// The user key is passed as null, so this task takes only a user id.
		super(context, "t_tag", TagModel.class, TagModel.class, "t_tag_common", userId, null);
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
		// For example, max version 7 and page size 50 give .../tag/common/7?size=50.
		long version = getMaxVersion();
		StringBuilder url = new StringBuilder(SyncConstants.DEV_SERVER_URL + "/v0.1/tag/common");
		url.append("/");
		url.append(version);
		url.append("?size=");
		url.append(pageSize);
		return url.toString();
	}

	@Override
	protected String getBatchUrl() {
		return SyncConstants.DEV_SERVER_URL + "/v0.1/tag/batch";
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
