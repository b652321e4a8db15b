/*
 * Binds the encrypting table sync to the "t_using_time_record" table and UsingTimeRecordModel. All
 * conversion, prefixing and encryption come from EncSyncTableTask.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.rmpersonal.dao.model.UsingTimeRecordModel;

/**
 * 话语管家数据同步任务--用户时光轴数据
 *
 */
public class UsingTimeRecordSyncTask extends EncSyncTableTask<UsingTimeRecordModel> {
	/**
	 * 
	 * @param maxVersion 本地数据库中该表的最大cur_version字段值
	 */
	public UsingTimeRecordSyncTask(Context context,
			long maxVersion, String entryId) {
		super(	context, "t_using_time_record",
				UsingTimeRecordModel.class, maxVersion, entryId);
	}
	
}
