/*
 * Keeps a registry of components keyed by id and an event bus that maps each event name to an
 * ordered list of handler entries, then dispatches events to components by method name. The
 * expected lifecycle is registerComponent, then initialize (context, per-component JSON, app
 * config, id, onInit), then afterBuild (auto-registration of configured events, then afterInit),
 * and finally onDestroy, which empties both maps. triggerEvent, triggerEventSync and
 * triggerEventAsync all pass through distributionEvent. That method first broadcasts three
 * built-in event names to every component, and otherwise walks the event's handler list and calls
 * each handler through sendEvent. Event registration, dispatch and the final clearing share one
 * lock on the class object, while registerComponent and getComponent take no lock.
 */
package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 组件管理器。该类主要是提供对plugin对象的统一管理、事件的统一注册与派发并且对事件进行归档、管理
 * 
 */
public final class ComponentManager implements IResourceProtocol{

	private static final String TAG = "ComponentManager";

	/**
	 * 使用一个hashMap 保存已经注册的插件。 key 值是插件的唯一标识 value 是对应的插件对象
	 */
	private Map<String, ComponentBase> mComponents;

	/**
	 * 内部类，事件信息的一个封装 事件信息 （内部使用）
	 */
	class EventInfo {
		/**
		 * The id is resolved against mComponents only at dispatch time, so a handler may be
		 * registered before its component exists; a missing component is then only logged.
		 */
		String componentId;
		/**
		 * 想用反射机制响应事件的方法名
		 */
		String responseMethodName;
		/**
		 * true appends the entry to the list tail and always collects its result; false puts it at
		 * the head, and under triggerEvent it runs on the executor with its result dropped.
		 */
		boolean isSyn = true;

		public EventInfo(String componentId, String responseMethodName,
				boolean isSyn) {
			super();
			this.componentId = componentId;
			this.responseMethodName = responseMethodName;
			this.isSyn = isSyn;
		}
	}

	/**
	 * 事件总线 使用hashMap进行归档
	 * map 对应的key 是事件名称
	 * map 对应的value 是
	 * LinkedList<EventInfo> 事件的处理者信息。当事件触发会遍历该链表对事件进行分发
	 */
	private Map<String, LinkedList<EventInfo>> mEventBus;
	/**
	 * Provides mTaskExecutor for asynchronous dispatch, and the context that is handed to
	 * components in initialize and in auto-registration.
	 */
	private AppFactoryConfig configuration;
	/**
	 * 组件管理器的构造函数
	 */
	public ComponentManager(AppFactoryConfig cfg ) {
		super();
		mComponents = new HashMap<String, ComponentBase>();
		mEventBus = new HashMap<String, LinkedList<EventInfo>>();
		configuration = cfg;
	}

	/**
	 * 通过插件的唯一标识将第三方插件注册到
	 * {@link ComponentManager}中
	 * @param key
	 *            第三方插件的唯一标识
	 * @param com
	 *            第三方插件
	 * @return 是否注册成功，<b>false</b>是因为已经注册了一个相同名字的插件
	 */
	@Override
	public boolean registerComponent(String key, ComponentBase com) {
		// For a duplicate key the first registered component is kept and the new one is ignored.
		boolean result = true;
		if (mComponents.containsKey(key)) {
			result = false;
		} else {
			mComponents.put(key, com);
		}

		return result;
	}

	/**
	 * 根据插件的唯一标识返回对应的插件实例
	 */
	public ComponentBase getComponent(String key) {
		// Returns null for an unknown key, which getPage, haveRegister and distributionEvent use
		// as the "not registered" signal.
		ComponentBase result = null;
		if (mComponents.containsKey(key)) {
			result = mComponents.get(key);
		}
		return result;
	}

	/**
	 * 异步触发事件
	 */
	@Override
	public void triggerEventAsync(final Context context,final String event, final MapScriptable param) {
		// The whole dispatch runs on one executor task with isForceAsync false, so all handlers
		// run in turn on that worker and every result is discarded.
		configuration.mTaskExecutor.execute(new Runnable() {
			public void run() {
				distributionEvent(context,"triggerEventAsync", event, param, false);
			}
		});
	}

	/**
	 * 同步触发事件 调用者等待事件处理的结果
	 */
	@Override
	public MapScriptable[] triggerEventSync(Context context, String event, MapScriptable param) {
		// isForceAsync is false, so non-sync entries also run on the calling thread and their
		// results are included; returns null when no handler returned a value.
		return distributionEvent(context,"triggerEventSync", event, param, false);
	}

	/**
	 * 触发事件。非同步注册的事件处理者会在线程池中异步处理
	 */
	@Override
	public void triggerEvent(Context context, String event, MapScriptable param) {
		// isForceAsync is true: non-sync entries are posted to the executor, sync entries run
		// inline, and the collected results are discarded.
		distributionEvent(context, "triggerEvent",event, param, true);
	}

	/**
	 * 注册事件，当前事件会被放置到链表末位
	 */
	@Override
	public void registerEvent(Context context,String event, String key, String method) {
		registerEvent(context,event, key, method, true);
	}

	/**
	 * 注册事件，同步注册的放到链表末位，否则放到链表首位
	 */
	@Override
	public void registerEvent(Context context,String event, String key,
			String method, boolean isSyn) {
		// A null or empty event, key or method is rejected with a warning and nothing is stored.
		if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(key)
				&& !TextUtils.isEmpty(method)) {
			// Locking on the class object means every ComponentManager instance shares this lock
			// with distributionEvent and onDestroy.
			synchronized (ComponentManager.class) {
				LinkedList<EventInfo> infos = mEventBus.get(event);
				if (infos == null) {
					infos = new LinkedList<ComponentManager.EventInfo>();
					mEventBus.put(event, infos);
				}

				EventInfo info = new EventInfo(key, method, isSyn);
				// Order example: registering A sync, B async, C sync gives [B, A, C]; a later
				// async D gives [D, B, A, C]. Duplicates are not filtered, so the same handler
				// registered twice is called twice.
				if (isSyn) {
					infos.addLast(info);
				} else {
					infos.addFirst(info);
				}
				Log.i(TAG,
						"registerEvent  event is " + event + " componentId is "
								+ key + " responseMethodName is " + method);
			}
		} else {
			Log.w(TAG,
					"registerEvent param invalid event is " + event
							+ " componentId is " + key
							+ " responseMethodName is " + method);
		}

	}

	/**
	 * 页面跳转并且等待返回
	 * @param listener
	 * 			返回结果回调
	 */
	@Override
	public void goPageForResult(PageUri pageUri,ICallBackListener listener) {
		ComponentBase component = getComponent(pageUri.getPlugin());
		component.goPageForResult(pageUri,listener);
	}
	/**
	 * 查询组件是否已注册
	 * @return
	 * 		<b>true</b>表示已注册，否则表示未注册
	 */
	@Override
	public boolean haveRegister(String component) {
		return this.getComponent(component)==null? false:true;
	}

	/**
	 * 页面跳转
	 */
	@Override
	public void goPage(Context context, PageUri pageUri) {
		ComponentBase component = getComponent(pageUri.getPlugin());
		component.goPage(context, pageUri);
	}

	/**
	 * 获取页面内容
	 */
	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		PageWrapper pageWrapper = null;
		ComponentBase component = getComponent(pageUri.getPlugin());
		//外部调用需要对返回值空指针做处理
		if(getComponent(pageUri.getPlugin())!= null) {
			pageWrapper = component.getPage(context, pageUri);
		}
		return pageWrapper;
	}

    @Override
    public void initialize(List<ComponentEntry> componentEntrys,JSONObject jsonObject) {
		Set<String> keySet = mComponents.keySet();
		for (String key : keySet) {
		    	ComponentBase componentBase = getComponent(key);
			if (componentBase != null) {
			    // Each component's setup is wrapped separately, so an exception in one onInit is
			    // logged and the remaining components still initialize.
			    try {
					componentBase.setContext(configuration.context);
					// Gets the entry whose namespace and name form this key; null when no entry
					// matches.
					componentBase.setJson(getParam(key,componentEntrys));
					componentBase.setAppConfigJson(jsonObject);
					componentBase.setId(key);
					Log.i(TAG, key+"组件开始执行 onInit---------begin--------");
					componentBase.onInit();
					Log.i(TAG, key+"组件开始执行 onInit---------end--------");
			    } catch (Exception e) {
				Logger.e(TAG, "initialize error " +
					"the key is " + key + 
					" the error message is " + e.getMessage());
			    }
			}
		}
    }
    @Override
    public void afterBuild(List<ComponentEntry> componentEntrys) {
			
		// Auto-registration runs before any afterInit, so events triggered from afterInit already
		// reach the configured handlers.
		autoRegisterEvent(componentEntrys);
		
		Set<String> keySet = mComponents.keySet();
		for (String key : keySet) {
		    ComponentBase componentBase = getComponent(key);
			if (componentBase != null) {
			    try {
					Log.i(TAG, key+"组件开始执行 afterInit---------begin--------");
					componentBase.afterInit();
					Log.i(TAG, key+"组件开始执行 afterInit--------- end--------");
			    } catch (Exception e) {
				Logger.e(TAG, "afterBuild error " +
					"the key is " + key + 
					" the error message is " + e.getMessage());
			    }
			}
		}
    }
    @Override
    public void onDestroy() {
		// Every component's onDestroy runs before the maps are cleared, so components can still
		// look each other up or trigger events while shutting down.
		Set<String> keySet = mComponents.keySet();
		for (String key : keySet) {
			ComponentBase componentBase = getComponent(key);
			if (componentBase != null) {
			    try {
					LogHandler.i(TAG, "begin  onDestroy the key is " + key + " ");
					componentBase.onDestroy();
					LogHandler.i(TAG, "end onDestroy the key is " + key + " ");
			    } catch (Exception e) {
					LogHandler.w(TAG, "onDestroy error " +
						"the key is " + key + 
						" the error message is " + e.getMessage());
			    }
			}
		}
		
		synchronized (ComponentManager.class) {
			mComponents.clear();
			mEventBus.clear();
		}
    }
    
	/**
	 * 根据组件配置中的事件处理信息自动注册事件
	 */
    private void autoRegisterEvent(List<ComponentEntry> componentEntrys){
    	try {
			// No entries means no events are auto-registered.
			if (componentEntrys==null || componentEntrys.size()==0) {
				return;
			}
			Iterator<ComponentEntry> iterator = componentEntrys.iterator();
			while (iterator.hasNext()) {
				ComponentEntry entrty = iterator.next();
				List<HandlerEventInfo> mHandlerEventInfo = entrty.mHandlerEventInfo;
				if (mHandlerEventInfo!=null && mHandlerEventInfo.size() > 0) {
					Iterator<HandlerEventInfo> it = mHandlerEventInfo.iterator();
					while (it.hasNext()) {
						 HandlerEventInfo info = it.next();
						 LogHandler.d(TAG, "autoRegisterEvent "+info.toString());
						 // Entries with empty fields are dropped by the validation in
						 // registerEvent; isSyncRegister decides head or tail placement.
						 registerEvent(configuration.context,info.getmWantReristerEventName(),
								 info.getWantReristerId(), 
								 info.getHandlerEventDealWithMethod(), 
								 info.isSyncRegister());
					}
				}
			}
		} catch (Exception e) {
			// The try wraps the whole loop, so one failing entry stops registration of all entries
			// after it.
			LogHandler.d(TAG, "autoRegisterEvent "+"error "+e.getMessage());
		}
    	
    }
    /**
	 * 根据组件id 获得组件id对应的静态配置信息
	 */
    private JSONObject getParam(String key,List<ComponentEntry> componentEntrys) {
    	 JSONObject param = null;
         ComponentEntry componentEntrty = getComponentEntrty(key, componentEntrys);
         if (componentEntrty != null) {
    	   	 // mProperty becomes the component's JSON through setJson in initialize.
    	   	 param = componentEntrty.mProperty;
         }
         return param;
    }
    /**
	 * 根据静态配置信息和componentId 获取到对应的配置项
	 */
	private ComponentEntry getComponentEntrty(String key,List<ComponentEntry> componentEntrys) {
		ComponentEntry entry = null;
		if (componentEntrys==null || componentEntrys.size()==0) {
			return entry;
		}
		if (key==null) {
			return entry;
		}
		 
		Iterator<ComponentEntry> iterator =  componentEntrys.iterator();
		while (iterator.hasNext()) {
			entry = iterator.next();
			// The component id is built from namespace and name by ProtocolUtils.getComId, and the
			// first matching entry wins.
			String comId = ProtocolUtils.getComId(entry.mNamespace, entry.mName);
			if(key.equals(comId)) {
		   	 break;
			}else{
		  		 // Reset on a mismatch, so that if no entry matches, the loop ends with null
		  		 // rather than with the last entry.
		  		 entry=null;
			}
		}
		return entry;
	}
    /**
	 * 根据当前请求的事件来派发事件
	 * @param isForceAsync
	 *            标记是否对非同步注册的事件处理者进行异步发送
	 */
	final MapScriptable[] distributionEvent(final Context context,String caller,final String event, final MapScriptable param,
			boolean isForceAsync) {
		// Inline handlers run while this lock is held, so registrations and dispatches from other
		// threads wait until all of them return. The lock is reentrant, so a handler may trigger
		// events on the same thread.
		synchronized (ComponentManager.class) {
			MapScriptable[] result = null;
			// Built-in events stop here: handlers registered on the bus under these names are
			// never called, and the caller gets null.
			if(defaultEventDealWith(event,param)){
				       return result;
			}
			LinkedList<EventInfo> infos = mEventBus.get(event);
			if (null == infos || infos.size() == 0) {
				Log.w(TAG, caller + " not find the have register component the event is " + event);
			} else {
				List<MapScriptable> tmepResult = new ArrayList<MapScriptable>();
				for (EventInfo info : infos) {
					// Example under triggerEvent with [B async, A sync]: B is posted to the
					// executor and A runs inline, so only A's result is collected.
					boolean ignoreReturn = (!info.isSyn && isForceAsync) ;
					final String componentId = info.componentId;
					final ComponentBase component = getComponent(componentId);
					final String responseMethodName =info.responseMethodName;
					if (component == null) {
						Logger.e(TAG, caller+" not find the component the key is " + componentId);
					} else if(ignoreReturn){
						
						// The posted task runs after this method has returned and outside the
						// lock.
						configuration.mTaskExecutor.execute(new Runnable() {
							@Override
							public void run() {
								sendEvent(context,componentId, component, responseMethodName, param, event, caller + " from Thread ");
							}
						});
					} else {
						MapScriptable temp = sendEvent(context,componentId, component, responseMethodName, param, event, caller);
						if (temp != null) {
							tmepResult.add(temp);
						}
					}
				}

				// An empty collection is reported as null, not as an empty array.
				if (tmepResult.size() == 0) {
					result = null;
				} else {
					result = tmepResult.toArray(new MapScriptable[0]);
				}
			}

			return result;
		}
	}
	/**
	 * 根据EventInfo 派送事件
	 */
	final MapScriptable sendEvent(Context context,
			String key,
			ComponentBase component, 
			String responseMethodName,
			MapScriptable param,
			String event,
			String callerInfo){
		MapScriptable result = null;
		try {
			LogHandler.d(TAG,"开始派发一个事件,响应组件是 key= "+key+"反射的函数是 "+responseMethodName);
			// The component resolves responseMethodName itself. Any exception is logged with the
			// caller and event name, and the result stays null.
			result = component.receiveEvent(context,responseMethodName, param);
			LogHandler.d(TAG,"结束派发一个事件,响应组件是 key= "+key+"反射的函数是 "+responseMethodName+" 返回结果是否为null "+(result==null));
		} catch (Exception e) {
			Logger.e( TAG, callerInfo + "receiveEvent error " +
					"the key is " + key+""+
					" event is "+event+
					" the error message is " + e.getMessage());
		} 
		return result;
	}
	
	/**
	 * 默认的事件处理逻辑。处理网络变化、登录、登出事件并通知所有组件
	 * @return 是否已作为默认事件处理
	 */
	private boolean defaultEventDealWith(String event,MapScriptable param){
		boolean isNetWorkChange = false;
		boolean isLogIn = false;
		boolean isLogOut = false;
		boolean isHave = false;
		// Only these three exact event names are handled here; any other name returns false and
		// goes to the bus.
		if("android.net.conn.CONNECTIVITY_CHANGE".equals(event)){
			isNetWorkChange = (true);
			isHave = true;
		}else if("KEY_ADAPTER_LONIN_EVENT".equals(event)){
			isLogIn = (true);
			isHave = true;
		}else if("KEY_ADAPTER_LONIN_OUT_EVENT".equals(event)){
			isLogOut = (true);
			isHave = true;
		}
		 if(isHave){
			        // Each registered component gets the callback that matches the event.
			        // Exceptions are not caught here, so a throwing callback propagates out of
			        // distributionEvent.
			        if(this.mComponents != null && this.mComponents.size() >0){
			        	 Set<String> keySet = mComponents.keySet();
			       		Iterator<String> iterator = keySet.iterator();
			       		while(iterator.hasNext()){
			       		    String not_null_key = iterator.next();
			       		    ComponentBase componentBase = getComponent(not_null_key);
			       			if(componentBase!=null){
			       				if(isNetWorkChange){
			       					componentBase.onNetWorkChange(param);
			       				}else if(isLogIn){
			       					componentBase.loginInEvent(param);
			       				}else if(isLogOut){
			       					componentBase.logOutEvent(param);
			       				}
			       			}
			       		}
			       }
		 }
		
		 return isHave;
	}
}
