/*
 * Maps integer service IDs to DAO instances that are used throughout the data layer. Callers pass
 * an ID constant to getService and cast the returned BaseDao to the concrete type they expect, as
 * DatabaseInitializer does. Every ID except SERVICE_FREQUENCY gets a new DAO bound to the caller's
 * context. The frequency manager is created once and kept in a static field.
 */
package com.nd.rmpersonal.dao;

import android.content.Context;

import com.nd.rmpersonal.dao.alarm.AlarmInfoDao;
import com.nd.rmpersonal.dao.alarm.AttachmentDao;
import com.nd.rmpersonal.dao.alarm.AudioDao;
import com.nd.rmpersonal.dao.alarm.BaseDao;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.DictionaryDao;
import com.nd.rmpersonal.dao.alarm.EntityDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.alarm.LocalFileDao;
import com.nd.rmpersonal.dao.alarm.LocationDao;
import com.nd.rmpersonal.dao.alarm.MaxVersionDao;
import com.nd.rmpersonal.dao.alarm.MessageBlessRepository;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.alarm.TodoDao;
import com.nd.rmpersonal.dao.alarm.UsingTimeRecordDao;
import com.nd.rmpersonal.dao.frequency.FrequencyManager;

public class ServiceFactory {

	public static final int SERVICE_ALARM = 10;
	public static final int SERVICE_ATTACHMENT_LOG = 6;
	public static final int SERVICE_AUDIO = 14;
	public static final int SERVICE_DICTIONARY = 5;
	public static final int SERVICE_EVENT = 2;
	public static final int SERVICE_LABEL = 3;
	public static final int SERVICE_MAX_VERSION = 4;
	public static final int SERVICE_TODO = 13;
	public static final int SERVICE_LOCATION = 7;
	public static final int SERVICE_LOCAL_FILE = 8;
	public static final int SERVICE_CONTACT = 1;	//联系人相关
	public static final int SERVICE_ENTITY = 9;		//实体相关
	public static final int SERVICE_MESSAGE = 11;
	public static final int SERVICE_FREQUENCY = 12;
	public static final int SERVICE_USING_TIME_RECORD = 15;
	
	/**
	 * The cached frequency manager, shared by every SERVICE_FREQUENCY caller for the life of the
	 * process.
	 */
	static FrequencyManager frequencyService;
	
	/**
	 * The returned object must be cast by the caller. A cast that does not match the ID, such as
	 * casting SERVICE_DICTIONARY to MaxVersionDao, fails at run time with ClassCastException.
	 */
	public static BaseDao getService(Context paraContext, int paraServiceID) {
		BaseDao serviceObject = null;
		switch (paraServiceID) {
		case SERVICE_CONTACT:
			serviceObject = new ContactDao(paraContext);
			break;
		case SERVICE_EVENT:
			serviceObject = new EventDao(paraContext);
			break;
		case SERVICE_LABEL:
			serviceObject = new TagDao(paraContext);
			break;
		case SERVICE_MAX_VERSION:
			serviceObject = new MaxVersionDao(paraContext);
			break;
		case SERVICE_DICTIONARY:
			serviceObject = new DictionaryDao(paraContext);
			break;
		case SERVICE_ATTACHMENT_LOG:
			serviceObject = new AttachmentDao(paraContext);
			break;
		case SERVICE_LOCATION:
			serviceObject = new LocationDao(paraContext);
			break;
		case SERVICE_LOCAL_FILE:
			serviceObject = new LocalFileDao(paraContext);
			break;
		case SERVICE_ENTITY:	//实体Dao
			serviceObject = new EntityDao(paraContext);
			break;
		case SERVICE_ALARM:	//警报相关
			serviceObject = new AlarmInfoDao(paraContext);
			break;
		case SERVICE_MESSAGE:	//通知相关
			serviceObject = new MessageBlessRepository(paraContext);
			break;
		case SERVICE_FREQUENCY: // 频率
			// It is built from the application context, so the long-lived cached instance does not
			// hold on to the context of whichever caller came first.
			if (frequencyService == null) {
				frequencyService = new FrequencyManager(paraContext.getApplicationContext());
			}
			serviceObject = frequencyService;
			break;
		case SERVICE_TODO: // 待办
			serviceObject = new TodoDao(paraContext);
			break;
		case SERVICE_AUDIO: // 语音
			serviceObject = new AudioDao(paraContext);
			break;
		case SERVICE_USING_TIME_RECORD:
			serviceObject = new UsingTimeRecordDao(paraContext);
			break;
		// An unknown ID returns null, so callers that cast and use the result at once will get a
		// NullPointerException.
		default:
			break;
		}
		return serviceObject;
	}

}
