/*
 * Keeps one shared map from notification names to lists of registered actions, and runs the
 * actions for a name on a new thread when that name is posted. The first register creates the map.
 * Until then, posts are dropped. register, remove and the copy of the list taken during a post all
 * lock on the single instance.
 */
package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.datalayer.interfaces.IActionInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationCenter {
	private static volatile NotificationCenter mSelf;
	volatile Map<String, List<IActionInterface>> mNotificationMap;		//通知消息对于接口的映射，key为消息名，object为对应通知的执行task列表	
	
	private NotificationCenter()
	{
	}
	
	/**
	 * The first check runs without the lock. The second check inside the class lock stops two
	 * threads that both saw null from each building an instance.
	 */
	public static NotificationCenter instance(){
		if(mSelf == null)
		{
			synchronized(NotificationCenter.class)
			{
				if(mSelf == null)
				{
					mSelf = new NotificationCenter();
				}		
			}			
		}
		
		return mSelf;
	}
	
	/**
	 * 注册对应通知的执行方法.
	 * 
	 * @param notificationName  
	 * 					通知ID号
	 * @param actionPointer     
	 *          		通知的执行方法			
	 */
	public synchronized void register(String notificationName, IActionInterface actionPointer)
	{	
		if(null == mNotificationMap){
			mNotificationMap = new HashMap<String, List<IActionInterface>>();
		}
		List<IActionInterface> listTask = mNotificationMap.get(notificationName);

		if(null == listTask)
		{
			listTask = new ArrayList<IActionInterface>();
			mNotificationMap.put(notificationName, listTask);
		}			
		// Duplicates are kept. An action registered twice for one name runs twice per post.
		listTask.add(actionPointer);		
	}
	
	/**
	 * 移除对应通知的执行方法.
	 * 
	 * @param notificationName  
	 * 						要移除执行方法的通知ID号
	 */
	public synchronized void remove(String notificationName)
	{	
		if(mNotificationMap!=null){
			// Drops every action registered under the name at once, not a single one.
			mNotificationMap.remove(notificationName);
		}
	}
	
	
	/**
	 * 发布通知，并传递数据.
	 * 
	 * @param notificationName  
	 * 					通知ID号
	 * @param param			
	 * 					传递给执行方法的参数
	 */
	public void postNotification(final String notificationName, final Map<String, Object> param)
	{
		if(mNotificationMap != null)
		{
			// Each post gets its own thread, so actions run off the caller's thread and two posts
			// may run at the same time.
			new Thread(){
				@Override
				public void run() {
					List<IActionInterface> listTask;
					synchronized(NotificationCenter.this){
						List<IActionInterface> registered = mNotificationMap.get(notificationName);
						// The list is copied under the lock so actions run without holding it. An
						// action can then call register or remove without changing the list being
						// looped over.
						listTask = registered == null ? null : new ArrayList<IActionInterface>(registered);
					}
					if(listTask == null || listTask.size() == 0){
						return;
					}
					for(int i = 0; i < listTask.size(); i++)
					{
						IActionInterface action = listTask.get(i);
						action.doAction(param);
					}
				}
		    }.start();
		}
	}
}
