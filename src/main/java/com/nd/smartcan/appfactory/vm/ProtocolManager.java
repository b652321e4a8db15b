/*
 * Registry of IResourceProtocol handlers keyed by protocol name, such as cmp or http, that passes
 * lifecycle calls to every registered handler. Handlers must be added before initialize, because
 * it runs only once until onDestroy resets it; afterBuild runs on every call. The three lifecycle
 * methods lock on the class object, so they serialize across all instances. Each catches a
 * handler's exception so the remaining handlers still run.
 */
package com.nd.smartcan.appfactory.vm;

import android.util.Log;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ProtocolManager {


	private final static String TAG = "ProtocolManager";

	private boolean haveInitialize = false;
	private AppFactoryConfig mConfiguration;
	/**key自定义的协议类型，比如 cmp,http， 或者其它任何协议*/
	private Map<String, IResourceProtocol> mProtocols = new HashMap<String, IResourceProtocol>();


	public ProtocolManager(AppFactoryConfig aConfiguration){
		mConfiguration = aConfiguration;
	}

	/**
	 * 添加协议，key 已存在时不添加
	 * 
	 * @param key
	 * @param resProtocol
	 * @return true success
	 */
	public boolean addProtocol(String key, IResourceProtocol resProtocol) {
		boolean result = false;
		// The first registration wins: a second add with the same key returns false and keeps the
		// original. A null handler can still be stored under a new key.
		if (mProtocols.containsKey(key)) {
			result = false;
		} else {
			mProtocols.put(key, resProtocol);
			result = true;
		}
		return result;
	}

	public IResourceProtocol getProtocol(String key) {
		return mProtocols.get(key);
	}

	public boolean existProtocol(String key){
		// This also returns false for a key that was added with a null handler.
		return (null== mProtocols.get(key))?false:true;
	}


	/**
	 * 初始化所有协议，只执行一次
	 */
	public void initialize(final List<ComponentEntry> components, JSONObject aExtraConfig) {
		synchronized (ProtocolManager.class) {
			if (!haveInitialize) {
				if (mProtocols != null) {
					for (String key : mProtocols.keySet()) {
						try {
							IResourceProtocol aResourceProtocol = mProtocols.get(key);
							if (aResourceProtocol != null) {
								aResourceProtocol.initialize(components, aExtraConfig);
							} else {
								Log.d(TAG, "initialize IResourceProtocol is null key is " + key);
							}
						} catch (Exception e) {
							Logger.e(TAG, "initialize IResourceProtocol error key is " + key + " the error message is " + e.getMessage());
						}
					}
				}
				// The flag is set even when handlers threw, so a failed handler is not initialized
				// again until onDestroy resets it.
				haveInitialize = true;
			}
		}
	}

	/**
	 * 通知所有协议构建完成
	 * @param components
	 */
	public void afterBuild(final List<ComponentEntry> components) {
		synchronized (ProtocolManager.class) {
			if (mProtocols != null) {
				for (String key : mProtocols.keySet()) {
					try {
						IResourceProtocol aResourceProtocol = mProtocols.get(key);
						if (aResourceProtocol != null) {
							aResourceProtocol.afterBuild(components);
						} else {
							Log.d(TAG, "afterBuild IResourceProtocol is null key is " + key);
						}
					} catch (Exception e) {
						Logger.e(TAG, "afterBuild IResourceProtocol error key is " + key + " the error message is " + e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Destroy all registered protocols.
	 */
	public void onDestroy() {
		synchronized (ProtocolManager.class) {
			if (mProtocols != null) {
				for (String key : mProtocols.keySet()) {
					try {
						IResourceProtocol aResourceProtocol = mProtocols.get(key);
						if (aResourceProtocol != null) {
							aResourceProtocol.onDestroy();
						} else {
							Log.d(TAG, "onDestroy IResourceProtocol is null key is " + key);
						}
					} catch (Exception e) {
						Logger.e(TAG, "onDestroy IResourceProtocol error key is " + key + " the error message is " + e.getMessage());
					}
				}
				// After the clear, handlers must be added again before a later initialize has
				// anything to run.
				mProtocols.clear();
			}
			haveInitialize = false;
		}
	}


}
