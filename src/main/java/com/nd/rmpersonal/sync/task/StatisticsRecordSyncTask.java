/*
 * Syncs the "t_statistics_record" table with StatisticsRecordModel on both sides. Outgoing records
 * go to the server unchanged, and incoming ones pass through the same model-version upgrade as the
 * content-based tables. doSync pulls from a version-based URL and then pushes to the batch URL.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.rmpersonal.dao.upgrade.ModelUpgradeManager;
import com.nd.rmpersonal.dao.model.BaseEntity;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.dao.util.BeanUtil;
import com.nd.rmpersonal.sync.SyncConstants;
import com.nd.rmpersonal.sync.model.ContentModel;
import com.nd.rmpersonal.utils.FastJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话语管家数据同步任务--统计数据
 *
 */
public class StatisticsRecordSyncTask extends SyncTask {

	@Override
	protected BaseEntity fromServerModel(Object targetEntity) {
		return toEntityFromServer((StatisticsRecordModel)targetEntity);
	}

	@Override
	protected Object toServerModel(BaseEntity sourceEntity) {
		return identityForServer((StatisticsRecordModel)sourceEntity);
	}
	
	/**
	 * 
     * @param maxVersion 本地数据库中该表的最大cur_version字段值
     */
	public StatisticsRecordSyncTask(Context context,
			long maxVersion, String entryId) {
		
		super(	context, "t_statistics_record",
				StatisticsRecordModel.class, StatisticsRecordModel.class,
				"t_statistics_record" ,maxVersion, entryId);
	}
	
	@Override
	protected String getSyncUrl(){
		long topVersion = getMaxVersion();
        // Example: max version 120 and pageSize 20 give "/v0.1/stats/sync/120?size=20" after the
        // base URL. No entry_id is ever appended here.
        String url =  SyncConstants.DEV_SERVER_URL + "/v0.1/stats/sync/" + topVersion + "?size=" + pageSize;
		return url;
	}
	
	@Override
	protected String getBatchUrl(){
		String url =  SyncConstants.DEV_SERVER_URL + "/v0.1/stats/batch";
		return url;
	}

	protected StatisticsRecordModel identityForServer(StatisticsRecordModel serverModel) {
		return serverModel;
	}

	protected StatisticsRecordModel toEntityFromServer(StatisticsRecordModel serverModel) {
		// The record is turned into JSON and wrapped in a ContentModel because the upgrade manager
		// works on that wrapper. The record is then rebuilt from the wrapper's content after the
		// upgrade.
		String serverJson = FastJsonUtils.toJson(serverModel);
		JSONObject contentJson;
		// This starts as the incoming record, so on a JSONException the record is returned as
		// received, with no upgrade.
		StatisticsRecordModel clientRecord = serverModel;
		try {
			contentJson = new JSONObject(serverJson);
			ContentModel connModel = new ContentModel();
			connModel.setId(serverModel.getId());
			connModel.setContent(contentJson.toString());
			connModel.setCurVersion(serverModel.getCurVersion());
			connModel.setOperateTime(serverModel.getModifyTime());
			ModelUpgradeManager.getInstance(context)
					.compareModelVersionSync(entityClass, connModel);
			contentJson = new JSONObject(connModel.getContent());
			clientRecord = BeanUtil.injectJsonobjectVaule(
					StatisticsRecordModel.class, contentJson);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return clientRecord;
	}

	@Override
	protected void doSync() {
		super.pullData(getSyncUrl());
		// getBatchUrl is evaluated, and the push starts, only after pullData returns.
		super.pushData(getBatchUrl());
	}
}
