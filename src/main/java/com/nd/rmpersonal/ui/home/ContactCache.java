/*
 * Holds one shared cache of contacts keyed by id, plus a color remembered for each tag.
 * initContactList fetches both DAOs and loads every contact into the map. getBasicInfoModelById
 * then answers from the map and fills misses from the contact DAO. EventContactUpdater reads the
 * eventDao field directly, so initContactList or getEventDao must have run before
 * updateEventContactInfo.
 */
package com.nd.rmpersonal.ui.home;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.utils.AsyncExecutor;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactCache {


	private static ContactCache	instance;
	/**
	 * Package-visible so EventContactUpdater can use it; it stays null until getEventDao or
	 * initContactList sets it.
	 */
	EventDao					eventDao;
	private ContactDao			contactDao;
	private HashMap<String, BasicInfoModel> contactMap;
	
	private ContactCache() {
	}

	/**
	 * Palette for getColor; getRandomColor picks one entry uniformly at random.
	 */
	private int[] colors = new int[] { -812133, -744086, -535217, -4727695, -9839646, -7416334, -2903318 };
	private SecureRandom random;
	private Map<String, Integer> colorMap = new HashMap<String, Integer>();

	{
		random = new SecureRandom();
	}

	/**
	 * Created on first call; the static synchronized lock makes concurrent first calls get the
	 * same instance.
	 */
	public synchronized static ContactCache getInstance() {
		if (instance == null)
			instance = new ContactCache();
		return instance;
	}
	
	protected ContactDao getContactDao(){
		if(contactDao == null){
			contactDao = (ContactDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_CONTACT);
		}
		return contactDao;
	}
	protected EventDao getEventDao(){
		if(eventDao == null){
			eventDao = (EventDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_EVENT);
		}
		return eventDao;
	}
	
	/**
	 * Rebuilds the map from getAllContact: null entries are skipped, and a later entry with an id
	 * already seen replaces the earlier one.
	 */
	public void initContactList(){
		eventDao = getEventDao();
		contactDao = getContactDao();
		
		if(contactMap == null){
			contactMap = new HashMap<String, BasicInfoModel>();
		}
		contactMap.clear();
		List<BasicInfoModel> list = contactDao.getAllContact();
		if(list!=null && list.size()>0){
			int size=list.size();
			BasicInfoModel info;
			for(int i=0;i<size;i++){
				info = list.get(i);
				if(info!=null){
					contactMap.put(info.getId(), info);
				}
			}
		}
	}

	public BasicInfoModel getBasicInfoModelById(String personId){
		BasicInfoModel info = null; 
		// Returns null without asking the DAO while the map is null or empty. On a miss the DAO
		// result is stored even when it is null, and a stored null reads as a miss, so that id is
		// queried again next time.
		if(contactMap!=null && contactMap.size()>0){
			info = contactMap.get(personId);
			if(info ==null){
				info = getContactDao().getBasicInfoModel(personId);
				contactMap.put(personId, info);
			}
		}
		return info;
	}
	
	public void addOrUpdate(BasicInfoModel p_contact) {
		if (contactMap == null) {
			contactMap = new HashMap<String, BasicInfoModel>();
		}
		contactMap.put(p_contact.getId(), p_contact);
	}

	/**
	 * 更新事件日程联系人
	 * 
	 * @param event
	 */
	public void updateEventContactInfo(EventModel event) {
		// The column write happens when AsyncExecutor.executeMore runs the updater, which uses
		// whatever eventDao holds at that point.
		AsyncExecutor.executeMore(new EventContactUpdater(this, event));
	}

	/**
	 * 释放联系人缓存
	 */
	public void clearContacts() {
		// Keeps the map object itself, so lookups return null until initContactList or addOrUpdate
		// adds entries again.
		if (contactMap != null) {
			contactMap.clear();
		}
	}

	/**
	 * The first call for a tag picks a random palette color and later calls reuse it; with seven
	 * colors, different tags can end up with the same one.
	 */
	public int getColor(String tag) {
		if (colorMap.get(tag) == null) {
			colorMap.put(tag, getRandomColor());
		}
		return colorMap.get(tag);
	}

	public int getRandomColor() {
		int n = colors.length;
		return colors[random.nextInt(n)];
	}

}
