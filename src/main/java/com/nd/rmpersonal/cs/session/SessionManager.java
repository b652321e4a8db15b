/*
 * Caches one session in a lazily created singleton and serves it while it is unexpired. On a miss
 * or a forced refresh, it logs in with the saved account when no user is signed in and retries
 * through SessionLoginCallback. Otherwise it runs SessionFetchTask on AsyncExecutor, and that task
 * writes session and expireTime back here.
 */
package com.nd.rmpersonal.cs.session;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nd.rmpersonal.constant.Server;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.ui.login.widget.LoginAccount;
import com.nd.rmpersonal.utils.AsyncExecutor;
import com.nd.rmpersonal.utils.Logger;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Session获取与管理
 */
public class SessionManager {

	public static final String SESSION_API = Server.CURRENT_CONTACTS_SERVER_HOST + "/v0.1/cs/session";

	private static SessionManager instance;

	public static SessionManager getInstance() {
		if (null == instance) {
			instance = new SessionManager();
		}

		return instance;
	}

	SessionInfo session;
	/**
	 * Absolute expiry in epoch milliseconds; the initial -1 counts as expired.
	 */
	long expireTime = -1l;

	/**
	 * Forces a fetch with no callback, and the broadcast does not wait for any result.
	 */
	public void refreshSessionGlobal(Context context) {
		getSession(true, null);

		context.sendBroadcast(new Intent("action_refresh_session"));
	}
	
	public void getSession() {
	    String entryId = EntryManager.getInstance().getCurrentEntryId();
	    Log.i("Robin", "getSession :: CurrentEntryId-->" + entryId);
	    getSession(entryId, false, null);
	}

	public void getSession(SessionCallback callback) {
		String entryId = EntryManager.getInstance().getCurrentEntryId();
		Log.i("Robin", "getSession :: CurrentEntryId-->" + entryId);
		getSession(entryId, false, callback);
	}
	
	public void getSession(boolean forceRefresh, SessionCallback callback) {
	    String entryId = EntryManager.getInstance().getCurrentEntryId();
        Log.i("Robin", "getSession :: CurrentEntryId-->" + entryId);
        getSession(entryId, forceRefresh, callback);
	}

	/**
	 * entryId is only carried into SessionLoginCallback; the fetch task does not use it. On a
	 * cache hit the callback runs at once on the calling thread.
	 */
	public void getSession(final String entryId, final boolean forceRefresh, final SessionCallback callback) {
		if (null != session && !forceRefresh && !isSessionExpired()) {
			if (null != callback) {
				callback.obtain(session);
			}
		} else {
			CurrentUser currentUser = UCManager.getInstance().getCurrentUser();

			Logger.e("session curren" + currentUser);

			if (null == currentUser) {
				AccountPrefs prefs = new AccountPrefs(AppContextUtils.getContext());
				LoginAccount loginAccount = prefs.getAccountData();

				// log in with the saved account first, then retry fetching the session
				UCManager.getInstance().login(loginAccount.getUsername(), loginAccount.getPwd(), "rm", new SessionLoginCallback(this, entryId, forceRefresh, callback));
			} else {
				AsyncExecutor.executeMore(new SessionFetchTask(this, callback));
			}
		}
	}

	private boolean isSessionExpired() {
		// With expireTime 5,000, a current time of 5,000 gives 0 > 0, which is false, so the
		// session is still valid; at 5,001 it has expired.
		return expireTime <= 0 || (System.currentTimeMillis() - expireTime) > 0;
	}

	public static interface SessionCallback {
		public void obtain(SessionInfo sessionInfo);
	}
}
