package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.rmpersonal.dao.model.ToDoModel;

/**
 * 话语管家数据同步任务--用户待办数据
 *
 */
public class ToDoSyncTask extends EncSyncTableTask<ToDoModel> {

    /**
     *
     * @param maxVersion 本地数据库中该表的最大cur_version字段值
     */
	public ToDoSyncTask(Context context,
			long maxVersion, String entryId) {
		
		super(	context, "t_todo",
				 ToDoModel.class, maxVersion, entryId);
	}
}
