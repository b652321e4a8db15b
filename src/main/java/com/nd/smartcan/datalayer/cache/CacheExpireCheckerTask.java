/*
 * Re-sends a CacheProxy's request and reports results through two optional callbacks. trigger
 * first merges the given parameters into the proxy's post body and sets its force flag. It then
 * loops: for a list cache, a page whose count exceeds the page size goes to mOnRequestSuccess, the
 * proxy moves to the next page, and the loop repeats. The final successful page also reaches
 * mOnRequestSuccess, and only then does mOnComplete run.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.interfaces.ICallBackBlock;

import java.util.Map;

import org.json.JSONException;

/**
 * 缓存更新检测器任务
 */
public class CacheExpireCheckerTask {

	/**
	 * 创建后是否立即触发
	 */
	boolean mTriggerAtStart;

	/**
	 * 缓存代理
	 */
	CacheProxy mCacheProxy;

	/**
	 * 每次请求成功时需要执行的回调函数
	 */
	CacheProxy.CacheProxyCallBackResult mOnRequestSuccess;

	/**
	 * 当查询完成时需要执行的回调函数
	 */
	ICallBackBlock.IVoidBlock mOnComplete;

	public boolean isTriggerAtStart() {
		return mTriggerAtStart;
	}

	public void setTriggerAtStart(boolean triggerAtStart) {
		mTriggerAtStart = triggerAtStart;
	}

	/**
	 * 构造函数
	 *
	 * @param proxy 缓存代理
	 */
	public CacheExpireCheckerTask(CacheProxy proxy) {
		mCacheProxy = proxy;
	}

	public CacheExpireCheckerTask(CacheProxy proxy, CacheProxy.CacheProxyCallBackResult onRequestSuccess, ICallBackBlock.IVoidBlock onComplete) {
		mCacheProxy = proxy;
		mOnRequestSuccess = onRequestSuccess;
		mOnComplete = onComplete;
	}

	/**
	 * 获取apiNs
	 *
	 * @return apiNs
	 */
	public String getApiNs() {
		// Returns "" with no proxy, so inform in the checker matches such a task only when a
		// notification has an empty namespace.
		return (mCacheProxy != null) ? mCacheProxy.getApiNs() : "";
	}

	/**
	 * 获取apiName
	 *
	 * @return apiName
	 */
	public String getApiName() {
		return (mCacheProxy != null) ? mCacheProxy.getApiName() : "";
	}

	/**
	 * 触发
	 *
	 * @param param 触发参数
	 * @return 是否成功触发
	 */
	public boolean trigger(Map<String, Object> param) {
		return trigger(param, false);
	}

	/**
	 * 触发
	 *
	 * @param param 触发参数
	 * @param force 是否强制刷新
	 * @return 是否成功触发
	 */
	public boolean trigger(Map<String, Object> param, boolean force) {
		// A null param leaves the post body untouched. A JSON failure is only logged, and the
		// request is still sent.
		if (param != null) {
			try {
				mCacheProxy.httpClient().addPostDictionary(param);
			} catch (JSONException e) {
				Logger.w(getClass(), "" + e.getMessage());
			}
		}

		mCacheProxy.setForceRequest(force);
		boolean succeed = false;
		while (true) {
			CacheProxyResult result = mCacheProxy.sendRequestWithRefreshCallBack(null);
			if (result.success()) {
				// Example with page size 20: a count of 21 fires the callback, advances a page and
				// loops. A count of 20 fires the callback and ends as success.
				if (mCacheProxy.getCacheMode() == CacheMode.listCache && result.count() > mCacheProxy.getPageSize()) {
					if (mOnRequestSuccess != null) {
						mOnRequestSuccess.CallBackResult(result);
					}
					mCacheProxy.nextPage();
					continue;
				} else {
					if (mOnRequestSuccess != null) {
						mOnRequestSuccess.CallBackResult(result);
					}
					succeed = true;
				}
			}
			// A failed request ends the loop with succeed false, even if earlier pages succeeded,
			// so mOnComplete does not run.
			break;
		}
		if (succeed && mOnComplete != null) {
			mOnComplete.triggerBlock();
		}
		return succeed;
	}

}
