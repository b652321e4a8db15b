/*
 * Holds the shared strings of the sync module: the server address and API paths, dictionary keys,
 * server result codes, bus event ids and tag table names. It also builds dictionary keys scoped to
 * the current entry. TaskProgress uses that helper so each entry keeps its own progress records,
 * and SyncServiceEventListener matches incoming event ids against the event constants here.
 */
package com.nd.rmpersonal.sync;

import android.text.TextUtils;

import com.nd.rmpersonal.constant.Server;
import com.nd.rmpersonal.ui.entry.EntryManager;

public class SyncConstants {

	/**  基础服务器地址 */
	public static final String DEV_SERVER_URL = Server.CURRENT_CONTACTS_SERVER_HOST;
	
	/** 合法请求服务密钥接口 */
	public static final String API_GET_SECURITY_KEY = DEV_SERVER_URL + SyncConstants.VERSION +"/secret_key";
	
	/** API版本 */
	public static final String VERSION ="/v0.1";
	
	/**
	 * Unlike API_GET_SECURITY_KEY, this holds only a path fragment with no host or version prefix.
	 */
	public static final String API_GET_MODULE_VERSION = "/version/";
	
	/** 按模块获取同步内容 */
	public static final String API_GET_MODULE_SYNC_CONTENT = "/content/sync/";
	
	/** 同步内容--增加，修改*/
	public static final String API_PUT_CONTENT_BATCH = "/content/batch/";
	
	/** 同步标签--增加，修改*/
	public static final String API_PUT_TAG_BATCH = "/tag/batch";
	
	/**
	 * The stored dictionary key is the same string as the constant name.
	 */
	public static final String DICTIONARY_KEY_IS_SCRIPT_INIT = "DICTIONARY_KEY_IS_SCRIPT_INIT";
	
	/**
	 * The stored key string differs from the constant name. TaskProgress keeps the error message
	 * under this exact string plus "_error".
	 */
	public static final String DICTIONARY_KEY_PASSWORD_EXCEPTION = "sync_excpetion";
	
	/** 同步安全密钥 */
	public static final String DICTIONARY_KEY_SECURITY_KEY = "DICTIONARY_KEY_SECURITY_KEY";
	
	/** 同步安全密码 */
	public static final String DICTIONARY_KEY_SECURITY_PASSWORD = "DICTIONARY_KEY_SECURITY_PASSWORD";
	
	/** 同步安全密码提示语 */
	public static final String DICTIONARY_KEY_PASSWORD_TIP = "DICTIONARY_KEY_PASSWORD_TIP";
	
	/** 数据过期错误码*/
	public static final String SYNC_CODE_OUT_OF_DATA = "CONTACTS/OUT_OF_DATE";
	
	/** 密钥已经存在*/
	public static final String SYNC_CODE_SECRET_KEY_IS_REPEAT = "CONTACTS/SECRET_KEY_IS_REPEAT";
	
	/**
	 * Server result code for a missing secret key, compared against the code returned by the
	 * server like its neighbouring CONTACTS codes.
	 */
	public static final String SYNC_CODE_SECRET_KEY_NOT_EXIST = "CONTACTS/SECRET_KEY_NOT_EXIST";
	
	/** 数据冲突错误码*/
	public static final String SYNC_CODE_CONFIG = "CONTACTS/DATA_CONFLICT";
	
	/** 成功*/
	public static final String SYNC_CODE_SUCCESS = "OK";
	
	/** 共享人不存在 */
	public static final String INVALID_USER_ID = "CONTACTS/INVALID_USER_ID";
	
	/** 参数不合法 */
	public static final String INVALID_ARGUMENT = "WAF/INVALID_ARGUMENT";
	
	/** 分享已经存在 */
	public static final String SHARED_ENTRY_EXIST = "CONTACTS/SHARED_ENTRY_EXIST";
	
	/** 分享已经不存在 */
	public static final String SHARED_ENTRY_NOT_EXIST = "CONTACTS/SHARED_ENTRY_NOT_EXIST";
	
	/** 不能给自己分享 */
	public static final String SHARED_ENTRY_CAN_NOT_CREATE_FOR_YOURSELF = "CONTACTS/SHARED_ENTRY_CAN_NOT_CREATE_FOR_YOURSELF";
	
	/** 共享人URL*/
	public static final String SHARED_ENTRIES = "/shared_entries";
	
	/** 是否重设安全密码Event */
	public static final String EVENT_SET_PASSWORD = "EVENT_SET_PASSWORD";
	
	/** 主动弹出解锁密钥输入框 */
	public static final String EVENT_SET_PASS = "EVENT_SET_PASS";
	
	/** 联系人生日数据同步完成 */
	public static final String EVENT_BIRTHDAY_FINISH = "event_birthday_finish";
	
	/** 生日闹铃同步完成 */
	public static final String EVENT_ALARMINFO_FINISH = "event_alarminfo_finish";
	
	/** 重新计算生日闹铃同步完成 */
	public static final String EVENT_ALARMINFO_CALC_FINISH = "event_alarminfo_calc_finish";
	
	/** 生日闹铃数据改变 */
	public static final String EVENT_ALARMINFO_CHECK_UPDATE = "event_alarminfo_check_update";
	
	/** 生日闹铃数据改变 */
	public static final String EVENT_ALARMINFO_UPDATE = "event_alarminfo_update";
	
	/** 同步成功 */
	public static final String EVENT_SYNC_FINISH = "event_sync_finish";
	
	/** 解锁失败，重置后解锁event*/
	public static final String EVENT_RESET = "EVENT_RESET";
	
	/** 启动任务event*/
	public static final String EVENT_START_TASK = "EVENT_START_TASK";
	
	/** 取消任务*/
	public static final String EVENT_CANCLE_TASK = "EVENT_CANCLE_TASK";
	
	/**通讯类型tag*/
	public static final String TABLE_TAG_COMMOM = "t_tag_common";

	/**个人分类tag*/
	public static final String TABLE_TAG_CUSTOM = "t_tag_custom";
	
	/**
	 * Unlike TABLE_TAG_COMMOM and TABLE_TAG_CUSTOM, this table is not in the TaskProgress list, so
	 * it adds nothing to the progress percentage.
	 */
	public static final String TABLE_TAG_CONTACT_EVENT = "t_tag_contact_event";
	
	public static final String WORD_DE = "D_";
	public static final String WORD_EN = "E_";
	
	public static final String SECURITY_PASS = "1234567890";
	public static final String SECURITY_KEY = "asdfghjkl";

	/**
	 * Bus event id whose value is the same as its constant name.
	 */
	public static final String EVENT_DATABASE_DATA_CHANGED = "EVENT_DATABASE_DATA_CHANGED";
	
	/** 按当前条目ID生成字典键 */
	public static String getDictionaryKeyByEntityId(String baseKey) {
		// With an empty or null current entry id the base key is returned unchanged. Otherwise the
		// id is appended after an underscore: for base key "t_event" and entry id "42", the key
		// becomes "t_event_42".
		return TextUtils.isEmpty(EntryManager.getInstance().getCurrentEntryId()) ? baseKey : baseKey + "_"
				+ EntryManager.getInstance().getCurrentEntryId();
	}
}
