package com.nd.rmpersonal.sync;

import android.content.Context;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.DictionaryDao;
import com.nd.rmpersonal.dao.model.DictionaryModel;

import java.math.BigDecimal;

/**
 * 数据同步进度条
 */
public class TaskProgress {

	/** 参与同步进度计算的表 */
	private static final String[] syncTables = {"t_event", "t_contact",
			"t_gift", "t_family", "t_diet", "t_hobbies", "t_character",
			"t_birthday", "t_alarm", "t_cigarettes_wine", "t_attachment_log",SyncConstants.TABLE_TAG_COMMOM,
			SyncConstants.TABLE_TAG_CUSTOM,"t_todo","t_statistics_count","t_audio","t_message","t_contact_tag_map","t_contact_tag"
			,"t_statistics_record","t_using_time_record"};
	
	private DictionaryDao dictionaryService;
	
	/**
	 * 初始化 dictionaryService接口
	 * @param context
	 */
	public TaskProgress(Context context) {
		// The cast only holds if SERVICE_DICTIONARY maps to a DictionaryDao.
		this.dictionaryService = (DictionaryDao) ServiceFactory.getService(
				context, ServiceFactory.SERVICE_DICTIONARY);
	}

	/**
	 * 获取当前进度百分比
	 */
	public double getCurrentPercent() {
		// Each table stores 0..100, so with 21 tables the sum is at most 2100.
		int percent = 0;
		for (int i = 0; i < syncTables.length; i++) {
			// A stored value that is not an integer throws NumberFormatException here and aborts
			// the whole calculation.
			percent += Integer.valueOf(dictionaryService.findDictionary(SyncConstants.getDictionaryKeyByEntityId(syncTables[i]), "0"));
		}
		// Returns a 0..1 fraction, not a percentage, rounded to two places, e.g. 1050 / 2100 =
		// 0.5.
		return BigDecimal.valueOf((double) percent / (syncTables.length * 100)- 0.0)
				.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * 清空create syncTable 任务时候的进度记录
	 */
	public void resetTaskPercent() {
		for (int i = 0; i < syncTables.length; i++) {
			// Writes under the same entry-scoped key read by getCurrentPercent.
			dictionaryService.saveOrUpdateDictionary(new DictionaryModel(SyncConstants.getDictionaryKeyByEntityId(syncTables[i]),"0"));
		}
	}
	
	
	/**
	 * 设置当前任务进度
	 * @param syncTab
	 * @param percent
	 */
	public void setTaskPercent(String syncTab,int percent) {
		// An empty table name is ignored.
		if (!TextUtils.isEmpty(syncTab)) {
			dictionaryService.saveOrUpdateDictionary(new DictionaryModel(syncTab,String.valueOf(percent)));
		}
	}
	
	/**
	 * 获取当前进度错误信息
	 * @param syncTab
	 */
	public String getErrorMsg(String syncTab) {
		if (TextUtils.isEmpty(syncTab)) {
			return "";
		}
		// Kept apart from the percent that setTaskPercent writes under syncTab.
		return dictionaryService.findDictionary(syncTab + "_error", "");
	}
	
	/**
	 * 设置当前进度错误信息
	 * @param syncTab
	 * @param msg
	 */
	public void setErrorMsg(String syncTab,String msg) {
		// A null or empty message is never stored, so an earlier message is kept.
		if (!TextUtils.isEmpty(syncTab) && !TextUtils.isEmpty(msg)) {
			dictionaryService.saveOrUpdateDictionary(new DictionaryModel(syncTab + "_error", msg));
		}
	}
}
