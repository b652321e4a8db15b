/*
 * Keeps one registry of cache refresh tasks for the whole process, keyed by "apiNs:apiName", and
 * runs them on new threads when asked. The singleton is created lazily. Its constructor subscribes
 * to the cache-expire notification, so listening starts with the first getInstance call. Each
 * notification goes to inform, which starts a thread for every task whose namespace and name match
 * case-insensitively. It hands that task's forced trigger to CacheProxyInformChecker. triggerAll
 * starts one thread per task, whatever its API.
 */
package com.nd.smartcan.datalayer.cache;

import android.os.Message;

import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.datalayer.interfaces.ICallbackable;
import com.nd.smartcan.datalayer.tools.ActionCallBack;
import com.nd.smartcan.datalayer.tools.NotificationCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存更新检测器
 */
public class CacheExpireChecker {

	/**
	 * Volatile so that the double-checked null test in getInstance cannot see a partly built
	 * instance.
	 */
	private static volatile CacheExpireChecker mInstance;

	/**
	 * Registering a second task with the same key replaces the first. The concurrent map lets
	 * inform and triggerAll iterate while other threads register tasks.
	 */
	private final Map<String, CacheExpireCheckerTask> mTasks = new ConcurrentHashMap<>();

	public static CacheExpireChecker getInstance() {
		if (mInstance == null) {
			synchronized (CacheExpireChecker.class) {
				if (mInstance == null) {
					mInstance = new CacheExpireChecker();
				}
			}
		}
		return mInstance;
	}


	private CacheExpireChecker() {
		ICallbackable methodCallback = new ICallbackable() {
			@Override
			public Object handleCallBack(Message inputMessage, Message outputMessage) {
				// The payload arrives in outputMessage.obj as a map that inform reads for ApiNs,
				// ApiName and Param. The cast is unchecked.
				Map<String, Object> map = (Map<String, Object>) outputMessage.obj;
				inform(map);
				return null;
			}
		};

		ActionCallBack cb = new ActionCallBack(methodCallback, null);
		NotificationCenter.instance().register(CacheProxyInformChecker.kNdNotificationCacheExpire, cb);
	}

	/**
	 * 注册一个任务
	 *
	 * @param task 任务对象
	 */
	public void registerTask(CacheExpireCheckerTask task) {
		// Defaults to asynchronous triggering.
		registerTask(task, true);
	}

	/**
	 * 注册一个任务
	 *
	 * @param task  任务对象
	 * @param async 是否异步触发
	 */
	public void registerTask(final CacheExpireCheckerTask task, boolean async) {
		// Example: namespace "user" and name "list" give key "user:list". The key is
		// case-sensitive, but inform compares case-insensitively, so "User:list" is kept as a
		// separate task and both match.
		String key = task.getApiNs() + ":" + task.getApiName();
		mTasks.put(key, task);
		if (task.isTriggerAtStart()) {
			// The async path runs the first trigger on a fresh thread, so this method returns
			// before the request finishes. The synchronous path blocks the caller.
			if (async) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						task.trigger(null);
					}
				}).start();
			} else {
				task.trigger(null);
			}

		}
	}

	/**
	 * 触发所有任务
	 *
	 * @param param 传递给任务的参数
	 * @param force 是否强制刷新
	 */
	public void triggerAll(final Map<String, Object> param, final boolean force) {
		if (mTasks == null || mTasks.size() == 0) {
			return;
		}
		for (Map.Entry<String, CacheExpireCheckerTask> entry : mTasks.entrySet()) {
			final CacheExpireCheckerTask value = entry.getValue();
			// A new thread per task, with no pool, so this returns before any task completes.
			new Thread(new Runnable() {
				@Override
				public void run() {
					value.trigger(param, force);
				}
			}).start();
		}
	}

	/**
	 * 响应CacheProxyInformChecker监听到的同步请求
	 *
	 * @param map 包含ApiNs、ApiName和请求参数
	 */
	public void inform(Map<String, Object> map) {
		// Missing keys become "", which matches only tasks whose proxy reports empty names.
		final String apiNs = MapHelper.getStringValueByKey(map, "ApiNs", "");
		String apiName = MapHelper.getStringValueByKey(map, "ApiName", "");
		final Api api = new Api(apiNs, apiName);
		final Map<String, Object> mapByKey = MapHelper.getMapByKey(map, "Param");
		// Iterates over a snapshot, so tasks registered during the loop are not triggered.
		List<CacheExpireCheckerTask> tasks = new ArrayList<>(mTasks.values());
		int size = tasks.size();
		for (int i = 0; i < size; i++) {
			final CacheExpireCheckerTask task = tasks.get(i);
			if (task.getApiNs().equalsIgnoreCase(apiNs) && task.getApiName().equalsIgnoreCase(apiName)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The forced trigger runs as the block handed to dealInformWithApiNs, and
						// block() returns its success flag.
						CacheProxyInformChecker.getDaemonIntance().dealInformWithApiNs(api, new CacheProxy.VoidBlock() {
							@Override
							public boolean block() {
								return task.trigger(mapByKey, true);
							}
						});
					}
				}).start();

			}
		}
	}
}
