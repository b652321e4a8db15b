/*
 * Syncs the "t_message" template table, using MessageBlessModel as both the local and the server
 * model, so both conversion hooks return their argument unchanged. doSync only pulls the "common"
 * channel and pushes nothing.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.BaseEntity;
import com.nd.rmpersonal.dao.model.MessageBlessModel;
import com.nd.rmpersonal.sync.SyncConstants;

/**
 * 话语管家数据同步任务--短信数据
 *
 */
public class MessageBlessSyncTask extends SyncTask {

	@Override
	protected BaseEntity fromServerModel(Object targetEntity) {
		return identityForCustom((MessageBlessModel)targetEntity);
	}

	@Override
	protected Object toServerModel(BaseEntity sourceEntity) {
		return identityForServer((MessageBlessModel)sourceEntity);
	}

	/**
	 * 
     * @param maxVersion 本地数据库中该表的最大cur_version字段值
     */
    public MessageBlessSyncTask(Context context,
                                long maxVersion) {
		
		super(	context, "t_message", 
				MessageBlessModel.class, MessageBlessModel.class,
				"t_message" ,maxVersion, null);
	}

    /**
     * 生成拉取指定频道短信模板数据的URL
     */
    protected String findToBeUpdated(String channel){
        // Example: channel "common", max version 120 and pageSize 20 give
        // "/v0.1/msg_tpl/common/120?size=20" after the base URL, and "&entry_id=" is appended when
        // entryId is set.
        long topVersion = getMaxVersion();
        String url = SyncConstants.DEV_SERVER_URL + "/v0.1/msg_tpl/" + channel + "/" + topVersion + "?size=" + pageSize;
        if(!TextUtils.isEmpty(entryId))
            url += "&entry_id=" + entryId;
        return url;
    }

    @Override
    protected String getBatchUrl(){
        String url = SyncConstants.DEV_SERVER_URL + "/v0.1/tag/batch";

        // This uses "?" rather than "&" because the batch URL has no other query parameter.
        if(!TextUtils.isEmpty(entryId))
			url = url + "?entry_id=" + entryId;

		return url;
    }

	
	protected MessageBlessModel identityForServer(MessageBlessModel serverModel) {
		return serverModel;
	}

	protected MessageBlessModel identityForCustom(MessageBlessModel serverModel) {
		return serverModel;
	}

	@Override
	protected void doSync() {
		super.pullData(findToBeUpdated("common"));
	}
}
